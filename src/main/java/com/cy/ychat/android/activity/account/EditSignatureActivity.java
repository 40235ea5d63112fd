/*
 * Signature editor. It prefills from the stored user, posts the trimmed text as a RequestUserInfo
 * to the user-info path, and after server success writes the same text into the stored user.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.view.CustomDialog;

/**
 * Edits the own signature on the server and in the stored user, then RESULT_OK.
 */
public class EditSignatureActivity extends BaseActivity {
    private EditText mEdtSignature;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_signature);
        mEdtSignature = findViewById(R.id.edt_signature);
        // The stored user is read without a null check, so a user must already be saved when this
        // screen opens.
        mEdtSignature.setText(DataManager.getInstance().getUserInfo(this, false, null).getSignature());
        mDlgLoading = CustomDialog.loading(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Empty text is not rejected and is sent as is.
        final String signature = mEdtSignature.getText().toString().trim();
        RequestUserInfo req = new RequestUserInfo(mActivity);
        req.setSignature(signature);
        // The stored user changes only after the server accepted the edit, so a failed post leaves
        // the local copy untouched.
        postAndFinish(Consts.MODIFY_USER_INFO_PATH, req, mDlgLoading, () -> {
            UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
            userInfo.setSignature(signature);
            DataManager.getInstance().saveUserInfo(mActivity, userInfo);
        });
    }
}
