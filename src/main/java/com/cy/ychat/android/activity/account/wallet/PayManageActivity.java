/*
 * Menu screen that leads to trading records and payment password management, with a back row that
 * finishes the activity.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;

/**
 * 支付管理
 */
public class PayManageActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.flyt_pay_pwd)
    FrameLayout flytPayPwd;
    @BindView(R.id.flyt_record)
    FrameLayout flytRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_manage);
        ButterKnife.bind(this);
    }

    /**
     * Dispatches on view id; no server call is made here, so each tap opens its screen at once.
     */
    @OnClick({R.id.llyt_back, R.id.flyt_record, R.id.flyt_pay_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_record:
                startActivity(new Intent(this, TradingRecordActivity.class));
                break;
            case R.id.flyt_pay_pwd:
                startActivity(new Intent(this, PayPwdManageActivity.class));
                break;
        }
    }
}
