/*
 * Shows the user's wallet balance and acts as a hub to the charge, withdraw, gather, record,
 * payment password and bank card screens. The balance is fetched in onCreate and again in every
 * onResume, stored in mMoney and shown in tvMoney. onViewClicked, bound to seven views, either
 * finishes, starts a screen directly, or, for charge and withdraw, first fetches user info. In
 * that case a user whose getHnapayId is null goes to AuthenticationViewActivity. The withdraw
 * check reads mMoney, so it depends on the most recent successful balance fetch.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultSamllCharge;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import okhttp3.Call;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    /**
     * Last balance received from the server, 0 until the first successful fetch; the withdraw case
     * compares it against 100.
     */
    private long mMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        getMoney();
    }

    /**
     * 获取零钱余额
     */
    private void getMoney() {
        // The request is asynchronous: tvMoney keeps its previous text until onResponse runs, and
        // a network error only shows a toast, leaving mMoney unchanged.
        HttpUtils.get(mActivity, Consts.GET_SMALL_CHANGE_PATH, new HttpUtils.ResultCallback<ResultSamllCharge>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultSamllCharge response) {
                // A non-successful result leaves mMoney and tvMoney as they were and lets
                // ResultBase.handleError report it.
                if (response.isSuccessful()) {
                    mMoney = response.getData().getSmallChange();
                    // FormatString.formatMoney turns the raw long balance into the display text
                    // that follows the currency sign.
                    tvMoney.setText("¥ " + FormatString.formatMoney(mMoney));
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * One handler serves all seven views and dispatches on view id; the ids listed here must match
     * the views the binder attaches listeners to.
     */
    @OnClick({R.id.llyt_back, R.id.ll_charge, R.id.ll_withdraw, R.id.flyt_gather, R.id.flyt_record, R.id.flyt_pay_pwd, R.id.bind_card_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back://返回
                finish();
                break;
            case R.id.ll_charge://充值
                // User info is fetched on every tap. A failed response or null data makes the tap
                // do nothing; a network error shows a toast.
                HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
                    @Override
                    public void onResponse(Call call, ResultUserInfo response) {
                        if (response.isSuccessful()) {
                            UserInfo userInfo = response.getData();
                            if (userInfo != null) {
                                if (userInfo.getHnapayId() == null) { //实名认证
                                    // A null Hnapay id counts as not yet verified, so the user is
                                    // sent to AuthenticationViewActivity with type 1 instead of
                                    // ChargeActivity.
                                    Intent intent = new Intent(MyWalletActivity.this, AuthenticationViewActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("title", "实名认证");
                                    startActivityForResult(intent, 15);
                                } else {
                                    startActivityForResult(new Intent(getApplicationContext(), ChargeActivity.class), 1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onFinish() {

                    }

                });
                break;
            case R.id.ll_withdraw://提现
                //判断是否实名认证
                HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
                    @Override
                    public void onResponse(Call call, ResultUserInfo response) {
                        if (response.isSuccessful()) {
                            UserInfo userInfo = response.getData();
                            if (userInfo != null) {
                                if (userInfo.getHnapayId() == null) { //实名认证
                                    Intent intent = new Intent(MyWalletActivity.this, AuthenticationViewActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("title", "实名认证");
                                    startActivityForResult(intent, 15);
                                } else if (mMoney >= 100) {
                                    startActivityForResult(new Intent(getApplicationContext(), WithdrawActivity.class), 1);
                                } else {
                                    ToastUtils.showShort(getApplicationContext(), "零钱少于1元，无法提现");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            case R.id.flyt_gather://收款
                // These entries open their screens directly, with no server check.
                startActivity(new Intent(mActivity, GatherActivity.class));
                break;
            case R.id.flyt_record://交易记录
                startActivity(new Intent(MyWalletActivity.this, TradingRecordActivity.class));
                break;
            case R.id.flyt_pay_pwd://交易密码管理
                startActivity(new Intent(MyWalletActivity.this, PayPwdManageActivity.class));
                break;
            case R.id.bind_card_layout://银行卡
                // The card list gets IsClickable set to false; no other entry here passes extras
                // except the verification intents.
                startActivity(new Intent(MyWalletActivity.this, BankCardListActivity.class).putExtra("IsClickable",false));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching on every resume refreshes the balance after returning from charge, withdraw
        // or any other screen; because onResume follows onCreate, the first display sends two
        // balance requests.
        getMoney();
    }
}
