/*
 * Runs the login screen, where the user signs in with a phone number plus either a password or an
 * SMS code, after choosing an area code of +86 or +886 from a bottom dialog. Every click goes
 * through onViewClicked. inputCheck validates the input and caches the trimmed texts in fields;
 * then login, loginByCode or getCode posts a JSON request. A successful server login saves the
 * user and token in DataManager, and rcLogin then connects to RongIM and syncs contacts (clearing
 * them first when stale) before startMain. In code login with the forgot-password box ticked,
 * SetLoginPwdActivity runs first and onActivityResult resumes at rcLogin. onDestroy cancels the
 * countdown timer and disposes the Rx subscriptions.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestAccount;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.util.TimeUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomMessageDialog;
import com.cy.ychat.android.view.CustomDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.flyt_pwd_login)
    FrameLayout flytPwdLogin;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.flyt_code_login)
    FrameLayout flytCodeLogin;
    @BindView(R.id.tv_change_login_way)
    TextView tvChangeLoginWay;
    @BindView(R.id.phone_way)
    TextView phoneWay;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.forget_password)
    LinearLayout forgetPassword;
    @BindView(R.id.ch_forget_password)
    AppCompatCheckBox chForgetPassword;
    @BindView(R.id.tv_message_way)
    TextView messageWay;

    /**
     * Filled only by inputCheck and read by login, loginByCode and getCode, so inputCheck must run
     * before any of them.
     */
    String mStrPhoneNumber;
    String mStrPwd;
    private String mStrCode;
    /**
     * One loading dialog is shared by both login paths and by rcLogin. It stays open from the
     * request until IM connection fails, a request fails, or the contacts step hands over to
     * startMain.
     */
    MaterialDialog mDlgLogining;
    /**
     * Holds the contact clear and sync subscriptions so that onDestroy can dispose of any that are
     * still running.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);


        // 启动应用分享过来的
        type = TextUtils.isEmpty(getIntent().getStringExtra("SHARE_TYPE")) ? "" : getIntent().getStringExtra("SHARE_TYPE");


        checkPermissionAll();
        // init runs after ButterKnife.bind because it writes to the bound views.
        init();
    }

    /**
     * The label and dialing code pair given to the area dialog; each selection swaps it to the
     * other region.
     */
    private String[] areaInfo = {"台湾","+886"};

    private void init(){
        tvTitle.setText(SystemUtils.getAppName(this) + "登录");
        mDlgLogining = CustomDialog.loading(this, "登录中...");

        // When a saved user exists, its avatar and phone are filled in and focus moves to the
        // password field, so a returning user only types the password.
        UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
        if (userInfo != null) {
            BitmapUtils.displayAvatar(mActivity, userInfo.getHeadPortrait(), rivAvatar);
            edtPhone.setText(userInfo.getMobilePhone());
            edtPwd.requestFocus();
            BitmapUtils.displayAvatar(mActivity, userInfo.getHeadPortrait(), rivAvatar);
        }

        // Both options run the same toggle, which reads the code currently shown. For example, if
        // "+86" is shown, the text becomes "+886" and message 1 is posted; any other text becomes
        // "+86" and message 0 is posted.
        mDlgMessageWay = new BottomMessageDialog(this, areaInfo, new BottomMessageDialog.OnOptionClickListener() {
            @Override
            public void onOptionClick(BottomMessageDialog dialog, int index) {
                switch (index) {
                    case 1:
                        if (messageWay.getText().toString().trim().equals("+86")) {
                            messageWay.setText("+886");
                            areaInfo = new String[]{"中国大陆", "+86"};
                            mHandler.sendEmptyMessage(1);
                            mDlgMessageWay.cancel();
                        } else {
                            messageWay.setText("+86");
                            areaInfo = new String[]{"台湾", "+886"};
                            mDlgMessageWay.cancel();
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case 0:
                        if (messageWay.getText().toString().trim().equals("+86")) {
                            messageWay.setText("+886");
                            areaInfo = new String[]{"中国大陆", "+86"};
                            mHandler.sendEmptyMessage(1);
                            mDlgMessageWay.cancel();
                        } else {

                            messageWay.setText("+86");
                            areaInfo = new String[]{"台湾", "+886"};
                            mDlgMessageWay.cancel();
                            // 切换到指定 handler 这里为切换到主线程
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                }

                // The dialog is dismissed after the branch so that every index, including
                // unhandled ones, closes it.
                dialog.dismiss();
            }
        });
    }

    /**
     * Non-empty only when the activity was started with a SHARE_TYPE extra. In that case back and
     * the back button pop all activities instead of just leaving this one.
     */
    String type;

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(type)) {
            YChatAppContext.getInstance().popAllActivity();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One handler serves all six bound clickable views; the view id picks the branch.
     */
    @OnClick({R.id.llyt_back, R.id.tv_change_login_way, R.id.tv_get_code, R.id.tv_login, R.id.phone_way, R.id.tv_message_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                if (!TextUtils.isEmpty(type)) {
                    YChatAppContext.getInstance().popAllActivity();
                } else {
                    finish();
                }
                break;
            // Switches to password login: the password panel is shown, and the code panel and
            // forgot-password row are hidden, with colours marking the active tab.
            case R.id.phone_way:
                tvChangeLoginWay.setText("验证码登录");
                phoneWay.setText("手机号登录");
                tvChangeLoginWay.setTextColor(getResources().getColor(R.color.gray));
                phoneWay.setTextColor(getResources().getColor(R.color.blue));

                flytPwdLogin.setVisibility(View.VISIBLE);
                flytCodeLogin.setVisibility(View.INVISIBLE);
                forgetPassword.setVisibility(View.INVISIBLE);
                edtPhone.setHint("请填写手机号/名聊号");
                break;
            // Switches to code login. The later setHint replaces the earlier one, so the phone
            // field ends up with the plain phone-number hint.
            case R.id.tv_change_login_way:
                tvChangeLoginWay.setText("验证码登录");
                phoneWay.setText("手机号登录");
                flytPwdLogin.setVisibility(View.INVISIBLE);
                flytCodeLogin.setVisibility(View.VISIBLE);
                forgetPassword.setVisibility(View.VISIBLE);
                edtPhone.setHint("请填写手机号/名聊号");

                tvChangeLoginWay.setTextColor(getResources().getColor(R.color.blue));
                phoneWay.setTextColor(getResources().getColor(R.color.gray));
                edtPhone.setHint("请填写手机号");
                break;
            // The button is disabled before the request so repeated taps send one code; getCode
            // re-enables it on failure, and the timer re-enables it when the countdown ends.
            case R.id.tv_get_code:
                if (inputCheck(true, false, false)) {
                    tvGetCode.setEnabled(false);
                    getCode();
                }
                break;
            case R.id.tv_login:
                // The login mode is decided by which panel is visible, so whichever of the two tab
                // buttons was tapped last picks the request.
                if (flytCodeLogin.getVisibility() == View.VISIBLE) {
                    if (inputCheck(true, false, true)) {
                        loginByCode();
                    }
                } else {
                    if (inputCheck(true, true, false)) {
                        login();
                    }
                }
                break;
            case R.id.tv_message_way:
                mDlgMessageWay.show();
                break;
        }
    }

    private BottomMessageDialog mDlgMessageWay;

    /**
     * Reads all three fields every time, whatever the flags, then checks only the flagged ones in
     * the order phone, password, code. It toasts the first failure and returns false. For example,
     * a password of "abc12" has 5 characters, which is under 6, so it fails. The phone check only
     * rejects empty text and does not check the format.
     */
    private boolean inputCheck(boolean isPhoneNumber, boolean isPwd, boolean isCode) {
        mStrPhoneNumber = edtPhone.getText().toString().trim();
        mStrPwd =edtPwd.getText().toString().trim();
        mStrCode = edtCode.getText().toString().trim();
        if (isPhoneNumber) {
            if (mStrPhoneNumber.isEmpty()) {
                ToastUtils.showShort(mActivity, "请填写手机号");
                return false;
            }
        }
        //验证密码是否输入规范
        if (isPwd) {
            if (mStrPwd.length() < 6) {
                ToastUtils.showShort(mActivity, "密码格式不正确");
                return false;
            }
        }
        //验证验证码是否输入规范
        if (isCode) {
            if (mStrCode.length() < 6) {
                ToastUtils.showShort(mActivity, "验证码格式不正确");
                return false;
            }
        }
        return true;
    }

    /**
     * The password is sent as its MD5 hash, and the area code is taken from the text shown in
     * messageWay.
     */
    private void login() {
        mDlgLogining.show();

        RequestAccount account = new RequestAccount(mActivity);
        account.setMobilePhone(mStrPhoneNumber);
        account.setAreaCode(messageWay.getText().toString().trim());
        account.setPassword(FileUtils.MD5(mStrPwd));

        account.setDeviceUUID(DataManager.getInstance().readDeviceUUID(mActivity));

        HttpUtils.postJson(Consts.LOGIN_PWD_PATH, account, new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                mDlgLogining.dismiss();
            }

            @Override
            public void onResponse(Call call, ResultUserInfo result) {
                // On success the loading dialog stays open, because rcLogin continues the login
                // and dismisses it only on IM failure.
                if (result.isSuccessful()) {
                    UserInfo user = result.getData();
                    DataManager.getInstance().saveUserInfo(mActivity, user);
                    DataManager.getInstance().saveToken(mActivity, user.getToken());
                    rcLogin(user);
                } else {
                    mDlgLogining.dismiss();
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same flow as login, but it sends the raw verification code instead of a password hash.
     */
    private void loginByCode() {

        mDlgLogining.show();

        RequestAccount account = new RequestAccount(mActivity);
        account.setMobilePhone(mStrPhoneNumber);
        account.setVerificationCode(mStrCode);
        account.setAreaCode(messageWay.getText().toString().trim());

        account.setDeviceUUID(DataManager.getInstance().readDeviceUUID(mActivity));

        HttpUtils.postJson(Consts.LOGIN_CODE_PATH, account, new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                mDlgLogining.dismiss();
            }

            @Override
            public void onResponse(Call call, ResultUserInfo result) {
                if (result.isSuccessful()) {
                    UserInfo user = result.getData();
                    DataManager.getInstance().saveUserInfo(mActivity, user);
                    DataManager.getInstance().saveToken(mActivity, user.getToken());
                    // With the forgot-password box ticked, IM login waits until
                    // SetLoginPwdActivity returns. The one-time guid, the token and the whole user
                    // go with it, and the reply arrives in onActivityResult.
                    if (chForgetPassword.isChecked()) {
                        Intent intent = new Intent(mActivity, SetLoginPwdActivity.class);
                        intent.putExtra("guid", user.getDisposableGuid());
                        intent.putExtra("token", user.getToken());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", user);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 12);
                    } else {
                        rcLogin(user);
                    }
                } else {
                    mDlgLogining.dismiss();
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Connects to RongIM with the IM token from the login response. The callbacks either fail with
     * a toast or go on to the contacts step, which always ends in startMain.
     */
    private void rcLogin(final UserInfo user) {
        RongIM.connect(
                user.getImToken(),
                new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        mDlgLogining.dismiss();
                        ToastUtils.showShort(mActivity, "登录异常");
                    }

                    @Override
                    public void onSuccess(String userId) {
                        String userName = DataManager.getInstance()
                                .readRcUserName(mActivity);
                        // Contacts are cleared and fetched again when no name is stored, when the
                        // stored time is not today, or when a different phone logs in. Example:
                        // the same phone that logged in yesterday takes the update path; a second
                        // login by it today skips the clear.
                        if (TextUtils.isEmpty(userName)
                                //单个账号一天一次
                                || !TimeUtils.isSameDay(new Date(
                                        DataManager.getInstance().readRcUserTime(mActivity)), new Date())
                                || !user.getMobilePhone().equals(userName)) {
                            getContactWithUpdate();
                        } else {
                            getContactWithoutUpdate();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        mDlgLogining.dismiss();
                        ToastUtils.showShort(mActivity, "登录异常");
                    }

                    // Syncs on the io scheduler and reports on the main thread. Success and error
                    // both go to startMain; an error only changes the toast and the dialog text.
                    private void getContactWithoutUpdate() {
                        disposables.add(DataManager.getInstance().syncContacts()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(@NonNull Boolean synced) throws Exception {
                                        mDlgLogining.setContent("登录成功，跳转中...");
                                        startMain();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        ToastUtils.showShort(mActivity, "获取数据异常");
                                        mDlgLogining.setContent("获取数据异常，跳转中...");
                                        startMain();
                                    }
                                }));
                    }

                    // Clears stored contacts, then syncs. If the clear fails, the sync is skipped
                    // and the screen goes straight to the main screen.
                    private void getContactWithUpdate() {
                        disposables.add(DataManager.getInstance().clearContacts()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(@NonNull Boolean cleared) throws Exception {
                                        getContactWithoutUpdate();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        ToastUtils.showShort(mActivity, "清除数据异常");
                                        mDlgLogining.setContent("清除数据异常，跳转中...");
                                        startMain();
                                    }
                                }));
                    }
                }
        );
    }

    /**
     * Requests an SMS code for the cached phone and the shown area code. It shows no loading
     * dialog; only the disabled button signals that a request is under way.
     */
    private void getCode() {
        RequestAccount account = new RequestAccount(this);
        account.setMobilePhone(mStrPhoneNumber);
        account.setAreaCode(messageWay.getText().toString().trim());
        account.setType("1");

        HttpUtils.postJson(Consts.SEND_VER_CODE_PATH, account, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                tvGetCode.setEnabled(true);
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    // On success the button stays disabled and the countdown takes over its text
                    // until onFinish re-enables it.
                    mTimer.start();
                } else {
                    tvGetCode.setEnabled(true);
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        mTimer.cancel();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Runs 60 000 ms with a tick every 1000 ms. The label shows the whole seconds left by integer
     * division; for example, 42 500 ms shows "42s后重新发送".
     */
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished != 0) {
                tvGetCode.setText(millisUntilFinished / 1000 + "s后重新发送");
            }
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("发送验证码");
        }
    };


    /**
     * Created while the activity is being built, so it handles messages on the main thread and can
     * touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Updates the labels inside the area dialog so they offer the region that is not
                // selected, and sets the shown code to match.
                TextView tvArea = mDlgMessageWay.findViewById(R.id.tv_area);
                TextView tvNumber = mDlgMessageWay.findViewById(R.id.tv_number);
                tvArea.setText("台湾");
                tvNumber.setText("+886");
                messageWay.setText("+86");
            } else {
                TextView tvArea = mDlgMessageWay.findViewById(R.id.tv_area);
                TextView tvNumber = mDlgMessageWay.findViewById(R.id.tv_number);
                tvArea.setText("中国大陆");
                tvNumber.setText("+86");
                messageWay.setText("+886");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading dialog is dismissed for any returning result. Only result code 21 continues
        // the login, using the user sent back in the "user" extra.
        mDlgLogining.dismiss();
        if (resultCode == 21) {
            UserInfo user = (UserInfo) data.getSerializableExtra("user");
            // The one-time guid is cleared before the user is saved, so the stored user no longer
            // carries it.
            user.setDisposableGuid(null);
            DataManager.getInstance().saveUserInfo(mActivity, user);
            DataManager.getInstance().saveToken(mActivity, user.getToken());
            rcLogin(user);
        }
    }

}
