/*
 * Writes debug log lines under the tag "YChat", turning any object, null included, into text with
 * String.valueOf.
 */
package com.cy.ychat.android.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "YChat";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
