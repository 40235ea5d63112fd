/*
 * Runs the about screen: it inflates the layout, binds views, then fills the version label with
 * the app name and version name. The back row finishes the activity. Two other rows open
 * WebViewActivity with a URL constant and a Chinese title for the privacy policy or the user
 * agreement.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.util.SystemUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come before init, which writes to tvVersion; unbound, that field is still
        // null.
        ButterKnife.bind(this);

        init();
    }

    @OnClick(R.id.flyt_forgot_pay_pwd)
    void privacyPolicy() {
        // The page address and its heading travel to WebViewActivity as the "url" and "title"
        // extras.
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("url", Consts.PRIVATE_URL);
        intent.putExtra("title", "隐私政策");
        startActivity(intent);
    }

    @OnClick(R.id.flyt_change_pay_pwd)
    void userAgreement() {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("url", Consts.AGREEMENT_URL);
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    private void init() {
        // With app name "Chat" and version name "1.2", the label reads "版本：Chat v1.2".
        StringBuffer sb = new StringBuffer();
        sb.append(SystemUtils.getAppName(this))
                .append(" v" + SystemUtils.getAppVersionName(this));
        tvVersion.setText("版本：" + sb);
    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        // finish closes only this screen, returning to whatever activity lies beneath it.
        finish();
    }
}
