/*
 * Eager singleton for app-level tasks that need only a Context: checking the server for a newer
 * version, sending scanned QR text to a web page or a plain result screen, building the object
 * storage client, and remembering whether face authentication was agreed to before. That flag
 * lives in the "ychat_app" preferences file, separate from DataManager's file.
 */
package com.cy.ychat.android.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.cy.ychat.android.activity.QRResultActivity;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUpdate;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class AppManager {

    private static final String PREFS = "ychat_app";
    private static final String KEY_FACE_AUTH = "face_auth";

    private static final AppManager sInstance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return sInstance;
    }

    // manual：用户手动检查时，没有新版本也提示
    public void checkUpdate(final Context activity, final boolean manual) {
        // Errors and the already-latest case are reported only when manual is true, so a
        // background check stays silent; a newer version prompts in both modes.
        HttpUtils.get(activity, Consts.UPDATE_APP, new HttpUtils.ResultCallback<ResultUpdate>() {
            @Override
            public void onError(Call call, Exception e) {
                if (manual) {
                    ToastUtils.showShort(activity, "当前网络不佳");
                }
            }

            @Override
            public void onResponse(Call call, ResultUpdate result) {
                if (!result.isSuccessful()) {
                    if (manual) {
                        ResultBase.handleError(activity, result);
                    }
                } else if (result.getData().getVersionCode() > SystemUtils.getAppVersionCode(activity)) {
                    final String url = result.getData().getDownloadUrl();
                    CustomDialog.alert(activity, "发现新版本，是否更新？", "更新", "取消",
                            (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                            .show();
                } else if (manual) {
                    ToastUtils.showShort(activity, "已是最新版本");
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    // 网址用内置浏览器打开，其他内容直接显示
    public void handlerQRResult(Context activity, String text) {
        Intent intent;
        if (text.startsWith("http://") || text.startsWith("https://")) {
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", text);
            intent.putExtra("title", "扫描结果");
        } else {
            intent = new Intent(activity, QRResultActivity.class);
            intent.putExtra(QRResultActivity.RESULT, text);
        }
        activity.startActivity(intent);
    }

    // 服务端只认 bucket 与 key，凭证为固定的明文 AK/SK
    public OSS getOssObject(Context context) {
        ClientConfiguration conf = new ClientConfiguration();
        // A new client is built on each call, from the application context rather than the passed
        // Context.
        conf.setHttpDnsEnable(false);
        return new OSSClient(context.getApplicationContext(), Consts.OSS_ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider("ychat-app", "ychat-app"), conf);
    }

    // 首次人脸认证前要先取得用户授权
    public boolean isFirstFaceAuth(Context context) {
        // The stored flag defaults to false, so this returns true until saveFaceAuth has run once;
        // nothing here clears the flag again.
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_FACE_AUTH, false);
    }

    public void saveFaceAuth(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_FACE_AUTH, true).apply();
    }
}
