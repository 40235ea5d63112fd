/*
 * Builds MaterialDialog instances for a loading spinner and for alerts with one or two buttons.
 * Only the positive button is wired to the callback.
 */
package com.cy.ychat.android.view;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Builds the app's dialogs. Nothing is shown here; callers call show().
 */
public class CustomDialog {

    public static MaterialDialog loading(Context context) {
        // Uses the default loading text.
        return loading(context, "加载中...");
    }

    public static MaterialDialog loading(Context context, String text) {
        // progress(true, 0) shows an indeterminate spinner. cancelable(false) stops back presses
        // and outside taps from closing it, so the caller has to dismiss it.
        return new MaterialDialog.Builder(context)
                .content(text)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    public static MaterialDialog alert(Context context, String text, MaterialDialog.SingleButtonCallback callback) {
        // Uses the standard confirm and cancel labels.
        return alert(context, text, "确定", "取消", callback);
    }

    /**
     * One button only; the callback (may be null) runs when it is pressed.
     */
    public static MaterialDialog alert(Context context, String text, String positive,
                                       MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .content(text)
                .positiveText(positive)
                .onPositive(callback)
                .build();
    }

    public static MaterialDialog alert(Context context, String text, String positive, String negative,
                                       MaterialDialog.SingleButtonCallback callback) {
        // The negative button has no callback of its own; only a positive press reaches the
        // callback.
        return new MaterialDialog.Builder(context)
                .content(text)
                .positiveText(positive)
                .negativeText(negative)
                .onPositive(callback)
                .build();
    }
}
