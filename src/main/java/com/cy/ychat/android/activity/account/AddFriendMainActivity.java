/*
 * Entry screen for adding friends, showing the user's own phone number. It routes to search, QR
 * scanning, the user's QR card, a WeChat invite share, or back. The user info is loaded once in
 * init and reused for the phone label and the QR card extra. The scanner is started for a result
 * under REQ_QR_SCAN, and onActivityResult passes the decoded "result" string to AppManager. The
 * invite action builds a web card with title, thumbnail and description and shares it through
 * Umeng's ShareAction, toasting the outcome.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class AddFriendMainActivity extends BaseActivity {


    /**
     * 二维码扫描请求码
     */
    public static final int REQ_QR_SCAN = 17;

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.flyt_search)
    FrameLayout flytSearch;
    @BindView(R.id.flyt_qr_scan)
    FrameLayout flytQrScan;
    @BindView(R.id.tv_my_phone)
    TextView tvMyPhone;
    @BindView(R.id.llyt_my_qr_card)
    LinearLayout llytMyQrCard;

    /**
     * Set once in init and shared by the phone label and the QR card intent.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_main);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The next line calls a method on the result, so it assumes user info is available; a null
        // would throw there.
        mUserInfo = DataManager.getInstance().getUserInfo(this, false, null);
        tvMyPhone.setText("我的手机号：" + mUserInfo.getMobilePhone());
    }

    @OnClick({R.id.flyt_search, R.id.flyt_qr_scan, R.id.llyt_my_qr_card, R.id.flyt_invite, R.id.llyt_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flyt_search:
                startActivity(new Intent(this, AddFriendSearchActivity.class));
                break;
            case R.id.flyt_qr_scan:
                // 打开扫描二维码的界面
                if (checkPermissionCamera()) {
                    startActivityForResult(new Intent(mActivity, QRReaderActivity.class), REQ_QR_SCAN);
                }
                break;
            case R.id.llyt_my_qr_card:
                Intent intent = new Intent(mActivity, PrivateQRCardActivity.class);
                // Hands the already loaded user info to the card screen under the "user_info" key.
                intent.putExtra("user_info", mUserInfo);
                startActivity(intent);
                break;
            case R.id.flyt_invite:
                // Link, title, thumbnail and description together make up one shared web card.
                UMWeb web = new UMWeb("http://www.baidu.com");
                web.setTitle("邀请你使用名聊");//标题
                web.setThumb(new UMImage(this, R.mipmap.app_icon));  //缩略图
                web.setDescription("我正在使用名聊，你也来下载吧！");//描述

                // Shares straight to WEIXIN with no platform picker; the listener below only
                // reports the outcome as a toast.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            /**
                             * @descrption 分享开始的回调
                             * @param share_media 平台类型
                             */
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            /**
                             * @descrption 分享成功的回调
                             * @param platform 平台类型
                             */
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(AddFriendMainActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                            }

                            /**
                             * @descrption 分享失败的回调
                             * @param platform 平台类型
                             * @param t 错误原因
                             */
                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(AddFriendMainActivity.this, "分享失败", Toast.LENGTH_LONG).show();
                            }

                            /**
                             * @descrption 分享取消的回调
                             * @param platform 平台类型
                             */
                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(AddFriendMainActivity.this, "取消分享", Toast.LENGTH_LONG).show();
                            }
                        }).share();
                break;
            case R.id.llyt_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK return, such as a cancelled scan, is ignored before the request code is
        // checked.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only scanner results are handled; the decoded text is read from the "result" extra, and
        // AppManager decides what it means.
        if (requestCode == REQ_QR_SCAN) {
            // 获取解析到的二维码结果
            String result = data.getStringExtra("result");
            // 处理二维码的结果
            AppManager.getInstance().handlerQRResult(mActivity, result);
        }

    }
}
