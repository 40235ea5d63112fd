/*
 * Holds the success flag and error text shared by server responses, and turns a failed result into
 * feedback for the user. One specific error text is taken as the account being signed in
 * elsewhere, which forces a logout through the app context. Any other error is shown as a short
 * toast.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

public class ResultBase {

    /**
     * isSuccessful : 1
     */

    private int isSuccessful;
    private String error;

    public int getIsSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(int isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }


    /**
     * Only a flag of exactly 1 counts as success; 0, a missing value (which defaults to 0) or any
     * other number reads as failure.
     */
    public boolean isSuccessful() {
        return isSuccessful == 1;
    }


    public static void handleError(final Context context, ResultBase resultBase){
        // Only a flag of 0 is handled here, and any other value does nothing. The error text must
        // be non-null on this path, because equals is called on it.
        if (resultBase.getIsSuccessful() == 0) {
            String error = resultBase.getError();
            if (error.equals("用户不存在")) {
                CustomDialog.alert(context, "你的名聊帐号已在其他设备登录。请留意这是不是你本人的操作。",
                        "确定", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Confirming the dialog calls quit(true), which logs out, clears
                                // the stored credentials and reopens the welcome screen marked as
                                // kicked.
                                YChatAppContext.getInstance().quit(true);
                            }
                        }).show();
            } else {
                ToastUtils.showShort(context, resultBase.getError());
            }
        }
    }
}
