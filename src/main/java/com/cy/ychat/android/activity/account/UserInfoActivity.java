/*
 * Shows the signed-in user's profile and lets the user change parts of it. After ButterKnife binds
 * the fields, init loads the user info through DataManager and setUserInfoView fills the views and
 * keeps the result in mUserInfo, which the click handlers read. Most taps open an editor for a
 * result; a RESULT_OK from it reloads from the server and passes RESULT_OK on to this screen's
 * caller. A gender pick instead posts straight through modifyUserInfo, which on success patches
 * the stored UserInfo copy and redraws from it.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.OSS;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.BaseSelectPhotosActivity;
import com.cy.ychat.android.activity.PreviewAvatarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomPopupDialog;
import com.cy.ychat.android.view.CustomDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import okhttp3.Call;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.flyt_avatar)
    FrameLayout flytAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.flyt_nickname)
    FrameLayout flytNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.flyt_my_code)
    FrameLayout flytMyCode;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.flyt_sex)
    FrameLayout flytSex;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.flyt_address)
    FrameLayout flytAddress;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.flyt_signature)
    FrameLayout flytSignature;
    @BindView(R.id.tv_platform_number)
    TextView tv_platform_number;


    private OSS mOss;
    /**
     * Set on each successful load in setUserInfoView. Click handlers read it to prefill editors
     * and to decide whether the platform code can still be changed.
     */
    private UserInfo mUserInfo;
    /**
     * Loading dialog that is shown while modifyUserInfo posts a change and dismissed in its
     * onFinish.
     */
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must come after setContentView, because the bound views are found in that layout.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mOss = AppManager.getInstance().getOssObject(this);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        // The first fill fetches the user info from the server. After a successful edit here the
        // stored copy, just updated, is shown without a fetch.
        setUserInfoView(true);
    }

    /**
     * Passes refresh straight to DataManager, whose callback then fills every profile view from
     * the UserInfo it delivers.
     */
    private void setUserInfoView(boolean refresh) {
        DataManager.getInstance().getUserInfo(mActivity, refresh, new DataManager.OnGetInfoCallBack<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                mUserInfo = userInfo;
                BitmapUtils.displayAvatar(mActivity, mUserInfo.getHeadPortrait(), rivAvatar);
                tvNickname.setText(mUserInfo.getNickName());
                tvPhone.setText(mUserInfo.getMobilePhone());
                // Only gender codes 0 and 1 are shown; any other value leaves the previous text in
                // tvSex.
                if (mUserInfo.getGender() == 0) {
                    tvSex.setText("女");
                } else if (mUserInfo.getGender() == 1) {
                    tvSex.setText("男");
                }
                // Province and city are joined with a space, for example province "A" and city "B"
                // give "A B". With no province the address text is left as it was.
                if (mUserInfo.getProvince() != null) {
                    tvAddress.setText(mUserInfo.getProvince() + " " + mUserInfo.getCity());
                }
                tvSignature.setText(mUserInfo.getSignature());
                tv_platform_number.setText(mUserInfo.getPlatformCode());
            }

            // Load failures are ignored, and the views keep whatever they showed before.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.flyt_avatar, R.id.flyt_my_code, R.id.flyt_nickname, R.id.flyt_sex, R.id.flyt_address, R.id.flyt_signature, R.id.flyt_platform_number})
    public void onViewClicked(View view) {
        // Every editor is started with request code 1, and onActivityResult does not tell them
        // apart.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_avatar:
                Intent intent = new Intent(this, PreviewAvatarActivity.class);
                intent.putExtra("is_local", false);
                intent.putExtra("image_type", BaseSelectPhotosActivity.SelectPhotoType.AVATAR);
                // Anonymous ArrayList subclass holding one element: the current avatar value,
                // handed to the preview as a remote image since is_local is false.
                intent.putExtra("image_list", new ArrayList<String>() {{
                    add(mUserInfo.getHeadPortrait());
                }});
                startActivityForResult(intent, 1);
                break;
            case R.id.flyt_nickname:
                Intent nameIntent = new Intent(mActivity, EditNameActivity.class);
                nameIntent.putExtra("name", mUserInfo.getNickName());
                startActivityForResult(nameIntent, 1);
                break;
            case R.id.flyt_sex:
                // The order of this options array fixes the position-to-gender mapping used in the
                // listener below.
                new BottomPopupDialog(mActivity, new String[]{"男", "女"}, new BottomPopupDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(BottomPopupDialog dialog, int position) {
                        RequestUserInfo requestUserInfo = new RequestUserInfo(mActivity);
                        // First option is male (gender 1), second is female (gender 0)
                        requestUserInfo.setGender(String.valueOf(position == 0 ? 1 : 0));
                        // flytSex is passed so modifyUserInfo knows which field of the stored copy
                        // to patch.
                        modifyUserInfo(requestUserInfo, flytSex);
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.flyt_address:
                startActivityForResult(new Intent(mActivity, SelectCityActivity.class), 1);
                break;
            case R.id.flyt_signature:
                startActivityForResult(new Intent(mActivity, EditSignatureActivity.class), 1);
                break;
            case R.id.flyt_my_code:
                Intent qrIntent = new Intent(mActivity, PrivateQRCardActivity.class);
                // The whole UserInfo goes as an extra. The QR screen is started without a result,
                // so returning from it triggers no reload.
                qrIntent.putExtra("user_info", mUserInfo);
                startActivity(qrIntent);
                break;
            case R.id.flyt_platform_number:
                if (mUserInfo != null) {
                    // 0 means the platform code has not been set yet, so the editor is opened in
                    // mode 5. Otherwise a toast says it can be changed only once.
                    if (mUserInfo.getIsSetPlatformCode() == 0) {
                        Intent platformIntent = new Intent(mActivity, EditNameActivity.class);
                        platformIntent.putExtra("type", 5);
                        startActivityForResult(platformIntent, 1);
                    } else {
                        ToastUtils.showShort(this, "名聊号只能修改一次");
                    }

                }
                break;
        }
    }


    /**
     * The id of v selects which fields of the stored UserInfo are overwritten from requestUserInfo
     * after the server accepts the change. Ids outside the switch only save and redraw the copy
     * unchanged.
     */
    private void modifyUserInfo(final RequestUserInfo requestUserInfo, final View v) {
        mDlgSubmit.show();
        HttpUtils.postJson(Consts.MODIFY_USER_INFO_PATH, requestUserInfo, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase resultBase) {
                if (resultBase.isSuccessful()) {
                    // With refresh false and no callback, the return value is used as the stored
                    // copy, and it is patched in place.
                    UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
                    switch (v.getId()) {
                        case R.id.flyt_avatar:
                            userInfo.setHeadPortrait(requestUserInfo.getHeadPortrait());
                            break;
                        case R.id.flyt_address:
                            userInfo.setProvince(requestUserInfo.getProvince());
                            userInfo.setCity(requestUserInfo.getCity());
                            break;
                        case R.id.flyt_nickname:
                            userInfo.setNickName(requestUserInfo.getNickName());
                            break;
                        case R.id.flyt_sex:
                            // The request carries gender as a string, so it is parsed back to an
                            // int, for example "1" becomes 1.
                            userInfo.setGender(Integer.parseInt(requestUserInfo.getGender()));
                            break;
                        case R.id.flyt_signature:
                            userInfo.setSignature(requestUserInfo.getSignature());
                            break;
                    }
                    // Saved before the redraw so that setUserInfoView(false) reads the patched
                    // copy.
                    DataManager.getInstance().saveUserInfo(mActivity, userInfo);
                    // This passes false, unlike the server loads in init and onActivityResult.
                    setUserInfoView(false);
                } else {
                    // Server-side failures are handed to ResultBase.handleError, and the stored
                    // copy is left unchanged.
                    ResultBase.handleError(mActivity, resultBase);
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog that modifyUserInfo showed before posting.
                mDlgSubmit.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any editor returning RESULT_OK triggers a server reload and forwards RESULT_OK, so the
        // caller learns the profile changed. A cancelled result changes nothing.
        if (resultCode == RESULT_OK) {
            setUserInfoView(true);
            setResult(RESULT_OK);
        }
    }
}
