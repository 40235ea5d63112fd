/*
 * Settings screen: on creation it inflates its layout, binds views and asks the server for the
 * latest app version, showing an alert icon when that version is newer. Taps on the bound rows all
 * reach onViewClicked. It closes the screen, opens the private, mute or change-password screens,
 * starts a user-triggered update check, or asks for confirmation before logging out. The view
 * binding in onCreate must happen before the version check, since its callback writes to
 * ivContactAlert.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.pojo.ResultUpdate;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.flyt_private)
    FrameLayout flytPrivate;
    @BindView(R.id.flyt_logout)
    FrameLayout flytLogout;
    @BindView(R.id.iv_contact_alert)
    ImageView ivContactAlert;
    @BindView(R.id.flyt_update)
    FrameLayout flytUpdate;
    @BindView(R.id.flyt_change_pwd)
    FrameLayout flytChangePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because the binder looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        checkUpdate();
    }

    /**
     * Only the success path does anything: on error, or when the result is unsuccessful,
     * ivContactAlert stays in its layout's initial state.
     */
    public void checkUpdate() {
        HttpUtils.get(mActivity, Consts.UPDATE_APP, new HttpUtils.ResultCallback<ResultUpdate>() {
            @Override
            public void onResponse(Call call, ResultUpdate result) {
                // 检查更新
                if (result.isSuccessful()) {
                    // 服务器apk version code
                    int serverVersionCode = result.getData().getVersionCode();
                    // 本地apk version code
                    int localVersionCode = SystemUtils.getAppVersionCode(mActivity);
                    // Strictly greater: with server 12 and local 10 the icon is shown, while 10
                    // against 10 leaves it as it was.
                    if (serverVersionCode > localVersionCode) {
                        // 有新版本。
                        ivContactAlert.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * One handler serves all six ids; a bound view whose id has no case below does nothing when
     * clicked.
     */
    @OnClick({R.id.llyt_back, R.id.flyt_private, R.id.flyt_logout, R.id.flyt_change_pwd, R.id.flyt_update, R.id.flyt_mute})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_private:
                startActivity(new Intent(mActivity, PrivateActivity.class));
                break;
            case R.id.flyt_update:
                // Delegates the full update flow to AppManager, unlike checkUpdate above, which
                // only toggles the alert icon.
                AppManager.getInstance().checkUpdate(mActivity, true);
                break;

            case R.id.flyt_mute:
                startActivity(new Intent(mActivity, MuteActivity.class));
                break;

            case R.id.flyt_logout:
                // Tapping the row alone does not log out; quit runs only from the dialog's button
                // callback.
                CustomDialog.alert(this, "确定要退出登录？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // 退出登录。
                        YChatAppContext.getInstance().quit(false);
                    }
                }).show();
                break;
            case R.id.flyt_change_pwd:
                startActivity(new Intent(mActivity, ChangeLoginPwdActivity.class));
                break;
        }
    }
}
