/*
 * Shows the user's bound wx and alipay payment accounts in masked form and opens the binding
 * screen for each. init shows a loading dialog and fetches the accounts; the request's onFinish
 * dismisses the dialog, and an error or failed result closes the screen. The fetched data is kept
 * in mAccountData and passed to the binding screens. When a binding screen returns RESULT_OK, this
 * screen sets RESULT_OK for its own caller and fetches the accounts again.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultPayAccount;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.RegexUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * 支付账号进入
 */
public class PayAccountActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.flyt_wx)
    FrameLayout flytWx;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.flyt_alipay)
    FrameLayout flytAlipay;

    /**
     * Last account data from the server; it is handed to both binding screens as the account_info
     * extra.
     */
    private ResultPayAccount.Data mAccountData;
    /**
     * Created and shown only in init, and dismissed in the fetch's onFinish.
     */
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_account);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgLoading = CustomDialog.loading(this);
        mDlgLoading.show();
        getPayAccount();
    }

    private void getPayAccount() {
        HttpUtils.get(mActivity, Consts.GET_PAY_ACCOUNT_PATH, new HttpUtils.ResultCallback<ResultPayAccount>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                // On a network error the screen closes, since it has no account data to show.
                finish();
            }

            @Override
            public void onResponse(Call call, ResultPayAccount response) {
                if (response.isSuccessful()) {
                    mAccountData = response.getData();
                    // An empty or null account leaves the layout's default text in that row.
                    if (!TextUtils.isEmpty(mAccountData.getWeixinAccount())) {
                        tvWx.setText(FormatString.hideAccount(mAccountData.getWeixinAccount()));
                    }
                    if (!TextUtils.isEmpty(mAccountData.getAlipayAccount())) {
                        String account = mAccountData.getAlipayAccount();
                        String hideAccount;
                        // The alipay account is masked by its form: a mobile number is checked
                        // first, then an email, and anything else falls back to the generic
                        // hideAccount also used for wx.
                        if (RegexUtils.isMobilePhoneNumber(account)) {
                            hideAccount = FormatString.hidePhoneNumber(account);
                        } else if (RegexUtils.isEmail(account)) {
                            hideAccount = FormatString.hideEmail(account);
                        } else {
                            hideAccount = FormatString.hideAccount(account);
                        }
                        tvAlipay.setText(hideAccount);
                    }
                } else {
                    ResultBase.handleError(mActivity, response);
                    // A failed result also closes the screen after handleError reports it.
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // The dialog is shown only in init, so refetches triggered by onActivityResult run
                // without a visible loading dialog.
                mDlgLoading.dismiss();
            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.flyt_wx, R.id.flyt_alipay})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_wx:
                //绑定微信
                intent = new Intent(this, BindPayAccountWXActivity.class);
                intent.putExtra("account_info", mAccountData);
                startActivityForResult(intent, 1);
                break;
            case R.id.flyt_alipay:
                //绑定支付宝
                intent = new Intent(this, BindPayAccountActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("account_info", mAccountData);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refetch, so a cancelled binding leaves the shown accounts
        // unchanged; passing RESULT_OK on tells this screen's caller that an account changed.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getPayAccount();
        }
    }
}
