/*
 * Formats cent amounts as yuan text, and masks accounts, phone numbers and emails by replacing
 * their middle characters with asterisks.
 */
package com.cy.ychat.android.common;

import java.math.BigDecimal;

public class FormatString {

    // 分转元，12345 -> "123.45"
    public static String formatMoney(long cents) {
        // valueOf(cents, 2) places the point two digits from the right, so 5 gives "0.05" and -150
        // gives "-1.50".
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    // 保留前后各三分之一，中间打星号
    public static String hideAccount(String account) {
        // For a 10-character account the head and tail are 3 each, leaving 4 stars. Under 3
        // characters both are 0, so every character is masked.
        return mask(account, account.length() / 3, account.length() / 3);
    }

    // 13812345678 -> 138****5678
    public static String hidePhoneNumber(String phone) {
        return mask(phone, 3, 4);
    }

    // abcdef@qq.com -> ab**ef@qq.com
    public static String hideEmail(String email) {
        int at = email.indexOf('@');
        return at < 0 ? hideAccount(email) : hideAccount(email.substring(0, at)) + email.substring(at);
    }

    private static String mask(String s, int head, int tail) {
        // A string no longer than the kept head plus tail comes back unmasked, such as a 7-digit
        // phone number or an empty account.
        if (s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }
}
