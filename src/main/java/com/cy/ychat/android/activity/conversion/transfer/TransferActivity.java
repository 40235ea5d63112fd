/*
 * Shows the recipient's name and avatar from the launching Intent, then transfers the entered
 * amount to "to_user_id". It reuses toCents for validation and postTrade for the request, the
 * loading dialog and the result. Unlike the red packet screen it sends no count or type, and it
 * returns the amount in cents under "tr_money".
 */
package com.cy.ychat.android.activity.conversion.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.conversion.redpacket.SendSingleRedPacketActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

/**
 * Transfers money to "to_user_id". Returns RESULT_OK with "tr_id", "tr_remark" and "tr_money"
 * (long, cents).
 */
public class TransferActivity extends BaseActivity {
    private EditText mEdtMoney;
    private EditText mEdtRemark;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("to_user_show_name"));
        BitmapUtils.displayAvatar(this, getIntent().getStringExtra("to_user_avatar"), findViewById(R.id.iv_avatar));
        mEdtMoney = findViewById(R.id.edt_money);
        mEdtRemark = findViewById(R.id.edt_remark);
        mDlgLoading = CustomDialog.loading(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Same parsing as the red packet screen: "0.01" becomes 1, and anything that isn't a
        // positive amount with at most two decimals becomes -1.
        final long money = SendSingleRedPacketActivity.toCents(mEdtMoney.getText().toString());
        if (money <= 0) {
            ToastUtils.showShort(mActivity, "请输入正确的金额");
            return;
        }
        // No hint fallback here: an empty field sends and returns an empty remark.
        final String remark = mEdtRemark.getText().toString().trim();
        RequestPay req = new RequestPay(mActivity);
        req.setToUserId(getIntent().getStringExtra("to_user_id"));
        req.setMoney(money);
        req.setRemark(remark);
        // money is the same cents value sent to the server, so the caller can show the amount
        // without another request.
        SendSingleRedPacketActivity.postTrade(mActivity, Consts.TRANSFER_PATH, req, mDlgLoading, "tr_id",
                new Intent().putExtra("tr_remark", remark).putExtra("tr_money", money));
    }
}
