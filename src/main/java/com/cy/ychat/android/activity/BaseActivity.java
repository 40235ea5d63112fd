/*
 * Shared base for the app's screens. Each activity pushes itself onto YChatAppContext's activity
 * stack in onCreate and pops itself in onDestroy, so a subclass that calls super stays tracked
 * while it is alive. setContentView drops the window title and binds an optional back view. The
 * permission helpers request any missing runtime permission with request code 1. postAndFinish
 * posts a JSON body through HttpUtils behind a loading dialog, and it closes the screen only when
 * the server reports success.
 */
package com.cy.ychat.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import okhttp3.Call;

public class BaseActivity extends AppCompatActivity {

    /**
     * This self reference lets anonymous callbacks and lambdas pass the activity as a Context
     * without writing a qualified this.
     */
    protected BaseActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        YChatAppContext.getInstance().pushActivity(this);
    }

    // 布局自带标题栏，不再显示 ActionBar；没有布局的页面保留 ActionBar 显示标题。标题栏的返回默认关闭页面，页面可另行绑定
    @Override
    public void setContentView(int layoutResID) {
        // The feature request has to come before super.setContentView installs the layout, because
        // the framework rejects window features once the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(layoutResID);
        View back = findViewById(R.id.llyt_back);
        // A layout without llyt_back gets no handler. A subclass can rebind the view after this
        // call returns.
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the pushActivity call in onCreate, so the stack never keeps a destroyed
        // screen.
        YChatAppContext.getInstance().popActivity(this);
        super.onDestroy();
    }

    public boolean checkPermissionCamera() {
        return checkPermissions(Manifest.permission.CAMERA);
    }

    public boolean checkPermissionRW() {
        return checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean checkPermissionAll() {
        return checkPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    // 缺少的权限向用户申请，全部已授予时返回 true
    private boolean checkPermissions(String... permissions) {
        // The loop stops at the first missing permission and passes the whole list to
        // requestPermissions, not just the missing one. For example, checkPermissionRW with read
        // granted and write missing requests both and returns false. The user's answer arrives
        // later in onRequestPermissionsResult with request code 1.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                return false;
            }
        }
        // An empty argument list also reaches this line and counts as all granted.
        return true;
    }

    protected void startMain() {
        // The welcome screen calls finish after starting MainActivity, so pressing back on the
        // main screen does not return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // 提交到服务端：成功后返回 RESULT_OK（onSaved 可另设结果，可为 null）并关闭页面；失败时提示
    protected void postAndFinish(String path, Object body, final MaterialDialog loading, final Runnable onSaved) {
        // The dialog is dismissed only in onFinish below, not in onError or onResponse.
        loading.show();
        HttpUtils.postJson(path, body, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                // Every transport failure shows the same network toast. The screen stays open so
                // the user can submit again.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                // setResult(RESULT_OK) runs before onSaved, so a hook that calls setResult with
                // data overrides it. finish runs last, so that final result is the one the caller
                // receives.
                if (result.isSuccessful()) {
                    setResult(RESULT_OK);
                    if (onSaved != null) {
                        onSaved.run();
                    }
                    finish();
                } else {
                    // When the server rejects the request, ResultBase.handleError reports it and
                    // the page stays open.
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                loading.dismiss();
            }
        });
    }
}
