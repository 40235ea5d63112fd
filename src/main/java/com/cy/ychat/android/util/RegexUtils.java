/*
 * Checks whole strings against an 11-digit mobile pattern starting with 1 and then 3 to 9, and a
 * simple email pattern. null gives false.
 */
package com.cy.ychat.android.util;

public class RegexUtils {

    public static boolean isMobilePhoneNumber(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
