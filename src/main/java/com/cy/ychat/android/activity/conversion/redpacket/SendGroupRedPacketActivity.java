/*
 * Group red packet form. submit checks the count against the group_member_count extra and the
 * amount against zero, then reads the remark and the chosen type. It fills a RequestPay with group
 * id, amount, count, type and remark, and hands it with a prepared result Intent to
 * SendSingleRedPacketActivity.postTrade. Any failed check shows a toast and posts nothing.
 */
package com.cy.ychat.android.activity.conversion.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

/**
 * Sends a red packet of a total amount split into a count (1..group_member_count) to
 * "to_group_id", normal (type 1) or lucky (type 2). Returns RESULT_OK with "rp_id", "rp_remark"
 * and "rp_type".
 */
public class SendGroupRedPacketActivity extends BaseActivity {
    private EditText mEdtCount;
    private EditText mEdtMoney;
    private EditText mEdtRemark;
    private RadioGroup mRgType;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_group_red_packet);
        mEdtCount = findViewById(R.id.edt_count);
        mEdtMoney = findViewById(R.id.edt_money);
        mEdtRemark = findViewById(R.id.edt_remark);
        mRgType = findViewById(R.id.rg_type);
        mDlgLoading = CustomDialog.loading(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Without group_member_count the upper bound is 0, so every count fails the check below.
        int memberCount = getIntent().getIntExtra("group_member_count", 0);
        int count;
        try {
            count = Integer.parseInt(mEdtCount.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric input becomes 0, which the range check then rejects with the
            // same toast.
            count = 0;
        }
        // Both ends are inclusive. For example, with 20 members, 0 and 21 are refused and 1
        // through 20 pass.
        if (count < 1 || count > memberCount) {
            ToastUtils.showShort(mActivity, "红包个数需在1到" + memberCount + "之间");
            return;
        }
        // The amount comes from SendSingleRedPacketActivity.toCents and must be above 0 to be
        // sent.
        long money = SendSingleRedPacketActivity.toCents(mEdtMoney.getText().toString());
        if (money <= 0) {
            ToastUtils.showShort(mActivity, "请输入正确的金额");
            return;
        }
        // The remark is read through SendSingleRedPacketActivity.remarkOf and kept final, because
        // the result Intent below carries the same value.
        final String remark = SendSingleRedPacketActivity.remarkOf(mEdtRemark);
        // The type is 2 only when rb_lucky is checked. Any other state, including no button
        // checked, gives type 1.
        final int type = mRgType.getCheckedRadioButtonId() == R.id.rb_lucky ? 2 : 1;
        RequestPay req = new RequestPay(mActivity);
        req.setGroupId(getIntent().getStringExtra("to_group_id"));
        req.setMoney(money);
        req.setCount(count);
        req.setType(type);
        req.setRemark(remark);
        // Posting is delegated to SendSingleRedPacketActivity.postTrade, with "rp_id" as the
        // result key and an Intent that already holds the remark and the type.
        SendSingleRedPacketActivity.postTrade(mActivity, Consts.SEND_RED_PACKET_PATH, req, mDlgLoading, "rp_id",
                new Intent().putExtra("rp_remark", remark).putExtra("rp_type", type));
    }
}
