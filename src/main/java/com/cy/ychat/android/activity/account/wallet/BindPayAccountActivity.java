/*
 * Pay account binding form. The pay type, taken from payType, picks the layout and the prefilled
 * account from account_info. submit posts the type and the trimmed account as a RequestPay to the
 * bind path through BaseActivity.postAndFinish, which returns RESULT_OK on success.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultPayAccount;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

/**
 * Binds a pay account of "type" (1 Alipay, 2 WeChat), prefilled from "account_info" (may be
 * null). RESULT_OK once bound.
 */
public class BindPayAccountActivity extends BaseActivity {
    private EditText mEdtAccount;
    private MaterialDialog mDlgLoading;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // payType is read before setContentView because the layout depends on it. A subclass can
        // override it to fix the type regardless of the intent.
        mType = payType();
        // Any type other than 1 gets the WeChat layout.
        setContentView(mType == 1 ? R.layout.activity_bind_pay_account : R.layout.activity_bind_pay_account_wx);
        mEdtAccount = findViewById(R.id.edt_account);
        ResultPayAccount.Data data = (ResultPayAccount.Data) getIntent().getSerializableExtra("account_info");
        // With no account_info the field starts empty.
        if (data != null) {
            mEdtAccount.setText(mType == 1 ? data.getAlipayAccount() : data.getWeixinAccount());
        }
        mDlgLoading = CustomDialog.loading(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    /**
     * Overridable hook that reads "type" from the intent and defaults to 1 when it is absent.
     */
    protected int payType() {
        return getIntent().getIntExtra("type", 1);
    }

    private void submit() {
        String account = mEdtAccount.getText().toString().trim();
        // Only emptiness is checked, not the account's format.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(mActivity, "请输入账号");
            return;
        }
        RequestPay req = new RequestPay(mActivity);
        req.setType(mType);
        req.setAccount(account);
        postAndFinish(Consts.BIND_PAY_ACCOUNT_PATH, req, mDlgLoading, null);
    }
}
