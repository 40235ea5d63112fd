/*
 * Password form after a code login. It checks the length, posts a SetLoginPwdReq to the
 * set-password path through BaseActivity.postAndFinish, and on success returns code 21 with the
 * received user extra.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.SetLoginPwdReq;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

/**
 * Sets a new login password after a code login. On success it finishes with result code 21 and
 * hands the "user" extra back to LoginActivity.
 */
public class SetLoginPwdActivity extends BaseActivity {
    private EditText mEdtPwd;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_pwd);
        mEdtPwd = findViewById(R.id.edt_pwd);
        mDlgLoading = CustomDialog.loading(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String pwd = mEdtPwd.getText().toString().trim();
        // Only a minimum length of 6 after trimming is checked. For example, "12345" is refused
        // and "123456" passes.
        if (pwd.length() < 6) {
            ToastUtils.showShort(mActivity, "密码格式不正确");
            return;
        }
        // The token and guid come from the intent, and the password is sent as its FileUtils.MD5
        // digest instead of plain text.
        SetLoginPwdReq req = new SetLoginPwdReq(getIntent().getStringExtra("token"),
                getIntent().getStringExtra("guid"), FileUtils.MD5(pwd));
        // The hook overrides RESULT_OK with code 21 and passes the caller's user extra back
        // unchanged.
        postAndFinish(Consts.SET_LOGIN_PWD_PATH, req, mDlgLoading, () ->
                setResult(21, new Intent().putExtra("user", getIntent().getSerializableExtra("user"))));
    }
}
