/*
 * Shows one user's profile card, reached from contacts, a pending friend request (MSG_ID) or a
 * group's member list (a brief carrying a group id). init reads the intent extras, decides from
 * the self and friend state which rows appear, then fills the full profile asynchronously, either
 * from a single-user lookup or by searching the group's members. Click and switch handlers send
 * HTTP requests to block or unblock, add, accept or delete a friend, remove a group member, or
 * store the sw_jinzhi flag. Successful actions post EventBus updates and set RESULT_OK so the
 * caller refreshes; most of them also finish the screen. Clicking the comeintypeview row opens a
 * new instance of this screen for the member recorded as this user's inviter.
 */
package com.cy.ychat.android.activity.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.BaseSelectPhotosActivity;
import com.cy.ychat.android.activity.PreviewAvatarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GetProhibitReq;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.RequestGroup;
import com.cy.ychat.android.pojo.RequestMakeFriend;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultGroupInfo;
import com.cy.ychat.android.pojo.ResultProhibit;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.rc.CommonOperation;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ContactInfoActivity extends BaseActivity {

    /**
     * Used both by the avatar preview and by remark editing, so a RESULT_OK from either screen
     * reaches the same onActivityResult branch.
     */
    private static final int REQ_SET_REMARK = 1;

    private static final int REQ_ADD_FRIEND = 2;

    /**
     * Required extra: init reads the brief's user id with no null check.
     */
    public static final String USER_INFO_BRIEF = "user_info_brief";

    /**
     * When present, this user is treated as a pending requester, and the send button accepts the
     * request instead of opening the add-friend screen.
     */
    public static final String MSG_ID = "msg_id";
    /**
     * Defaults to true. It only affects the stranger-without-message case, and it is forwarded
     * unchanged when opening the inviter's card.
     */
    public static final String IS_NEED_SHOW_ADD = "is_need_show_add";
    private boolean isNeedShowAdd = true;
    /**
     * Computed once in init from local data. A later accept or delete finishes the screen instead
     * of updating it.
     */
    private boolean mIsMyFriend;

    private boolean mIsSelf;

    private UserInfoBrief mUserInfoBrief;

    /**
     * Shown only while deleteFriend runs. mDlgSubmit serves deleteMember and agreeFriend.
     */
    private MaterialDialog mDlgDelete;

    private MaterialDialog mDlgSubmit;

    private String mMsgId;

    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;

    @BindView(R.id.iv_sex)
    ImageView ivSex;

    @BindView(R.id.tv_del)
    TextView tvDel;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    @BindView(R.id.tv_showname)
    TextView tvShowname;
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.flyt_preview)
    LinearLayout flytPreview;
    @BindView(R.id.flyt_remark)
    FrameLayout flytRemark;
     @BindView(R.id.tv_send)
     TextView tvSend;
    @BindView(R.id.flyt_black)
    FrameLayout flytBlack;
    @BindView(R.id.flyt_jinzhi)
    FrameLayout flyt_jinzhi;
    @BindView(R.id.flyt_complain)
    FrameLayout flytComplain;
    @BindView(R.id.flyt_delete)
    FrameLayout flytDelete;
    @BindView(R.id.sw_black)
    SwitchCompat swBlack;
    @BindView(R.id.sw_jinzhi)
    SwitchCompat sw_jinzhi;
     @BindView(R.id.tv_address)
        TextView tvAddress;
     @BindView(R.id.flyt_address)
    FrameLayout flytAddress;

    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.flyt_signature)
    FrameLayout flytSignature;
    @BindView(R.id.comeintype)
    TextView comeinType;
     @BindView(R.id.comeintypeview)
    FrameLayout comeintypeview;

    /**
     * Stays null until a profile callback has found this user, so code that reads it outside those
     * callbacks must check for null.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and bind must run before init, because
        // init touches the bound views right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail);
        ButterKnife.bind(this);
        isNeedShowAdd = getIntent().getBooleanExtra(IS_NEED_SHOW_ADD, true);
        init();
    }

    private void init() {
        mDlgDelete = CustomDialog.loading(ContactInfoActivity.this, "处理中...");
        mDlgSubmit = CustomDialog.loading(ContactInfoActivity.this, "处理中...");
        mMsgId = getIntent().getStringExtra(MSG_ID);
        mUserInfoBrief = (UserInfoBrief) getIntent().getSerializableExtra(USER_INFO_BRIEF);
        // Both checks need the brief, so a missing USER_INFO_BRIEF extra fails here.
        mIsMyFriend = DataManager.getInstance().isMyFriend(this, mUserInfoBrief.getUserId());
        UserInfo userInfo = DataManager.getInstance().getUserInfo(this, false, null);
        // Compares against the locally stored logged-in user to decide whether this card is the
        // viewer's own.
        mIsSelf = mUserInfoBrief.getUserId().equals(userInfo.getUserId());
        tvShowname.setText(mUserInfoBrief.getShowName());
        BitmapUtils.displayAvatar(this, mUserInfoBrief.getHeadPortrait(), rivAvatar);

        tvRemark.setVisibility(View.VISIBLE);
        // On one's own card, remark, block, complain, delete and member removal are all hidden;
        // the send button stays and opens a chat.
        if (mIsSelf) {
            flytRemark.setVisibility(View.GONE);
            flytBlack.setVisibility(View.GONE);
            flytComplain.setVisibility(View.GONE);
            flytDelete.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
        } else if (!mIsMyFriend) {
            tvDel.setVisibility(View.GONE);
            flytDelete.setVisibility(View.GONE);
            if (mMsgId == null) {
                tvSend.setText("添加到通讯录");
                if(isNeedShowAdd)
                    tvSend.setVisibility(View.VISIBLE);
                else
                    tvSend.setVisibility(View.GONE);
            } else {
                tvSend.setText("通过验证");
            }
            // The nickname line starts hidden for strangers; the profile callback can show it
            // again when the nickname differs from the shown name.
            tvRemark.setVisibility(View.GONE);
        }
        // No group id means the card was not opened from a group, so the user's own profile is
        // fetched instead of the group member list.
        if(mUserInfoBrief.getGroupId()==null){
            DataManager.getInstance().getUserInfoById(mActivity, mUserInfoBrief.getUserId(), true, new DataManager.OnGetInfoCallBack<UserInfo>() {
                @Override
                public void onResponse(UserInfo userInfo) {
                    // Hidden first, then set to INVISIBLE or VISIBLE by the inviter check below,
                    // which decides the final state.
                    comeintypeview.setVisibility(View.GONE);
                    mUserInfo=userInfo;
                    BitmapUtils.displayAvatar(mActivity, mUserInfo.getHeadPortrait(), rivAvatar);
                    // Gender 0 shows the girl icon and 1 the boy icon; any other value leaves the
                    // layout's default image.
                    if (mUserInfo.getGender() == 0) {
                        ivSex.setImageResource(R.mipmap.girl_icon);
                    } else if (mUserInfo.getGender() == 1) {
                        ivSex.setImageResource(R.mipmap.boy_icon);
                    }
                    // INVISIBLE rather than GONE, so the row still takes its space in the layout.
                    if(mUserInfo.getSignature()==null) {
                        flytSignature.setVisibility(View.INVISIBLE);
                    }else {
                        tvSignature.setText(mUserInfo.getSignature());
                        flytSignature.setVisibility(View.VISIBLE);
                    }
                    if(mUserInfoBrief.getInviteUser()==null) {
                        comeintypeview.setVisibility(View.INVISIBLE);
                    }else {
                        comeinType.setText(mUserInfoBrief.getInviteUser()+"邀请进群");
                        comeintypeview.setVisibility(View.VISIBLE);
                    }
                    swBlack.setChecked(userInfo.getIsAddBlackUser() == 1);
                    // The address is shown as province, one space, city, for example "Guangdong
                    // Shenzhen"; a null province leaves the layout text.
                    if(mUserInfo.getProvince()!=null){
                        tvAddress.setText(mUserInfo.getProvince()+" " +mUserInfo.getCity());
                    }
                    // A shown name that differs from the nickname, such as a remark, causes the
                    // real nickname to be listed under it.
                    if(!mUserInfo.getNickName().equals(mUserInfoBrief.getShowName())){
                        tvRemark.setVisibility(View.VISIBLE);
                        tvRemark.setText("昵称："+mUserInfo.getNickName());
                    }
                    swBlack.setChecked(userInfo.getIsAddBlackUser() == 1);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showShort(mActivity, "当前网络不佳");
                }
            });

        }else {
            // Fetches every member of the brief's group and picks out this user; the loop stops at
            // the first id match, and nothing on the card changes if no member matches.
            DataManager.getInstance().getGroupUserInfo(mActivity, mUserInfoBrief.getGroupId(), true, new DataManager.OnGetInfoCallBack<List<UserInfo>>() {
                @Override
                public void onResponse(List<UserInfo> members) {
                    comeintypeview.setVisibility(View.VISIBLE);
                    for (UserInfo u : members) {
                        if (u.getUserId().equals(mUserInfoBrief.getUserId())) {
                            mUserInfo = u;
                            BitmapUtils.displayAvatar(mActivity, mUserInfo.getHeadPortrait(), rivAvatar);
                            if (mUserInfo.getGender() == 0) {
                                ivSex.setImageResource(R.mipmap.girl_icon);
                            } else if (mUserInfo.getGender() == 1) {
                                ivSex.setImageResource(R.mipmap.boy_icon);
                            }
                            if(mUserInfo.getSignature()==null) {
                                flytSignature.setVisibility(View.INVISIBLE);
                            }else {
                                tvSignature.setText(mUserInfo.getSignature());
                                flytSignature.setVisibility(View.VISIBLE);
                            }
                            if(mUserInfoBrief.getInviteUser()==null) {
                                comeintypeview.setVisibility(View.INVISIBLE);
                            }else {
                                comeinType.setText(mUserInfoBrief.getInviteUser()+"邀请进群");
                                comeintypeview.setVisibility(View.VISIBLE);
                            }
                            swBlack.setChecked(u.getIsAddBlackUser() == 1);

                            if(mUserInfo.getProvince()!=null){
                                tvAddress.setText(mUserInfo.getProvince()+" " +mUserInfo.getCity());
                            }
                            // The four checks below cover every pairing of a note name being
                            // present and the group nickname matching the nickname, so exactly one
                            // runs.
                            if (TextUtils.isEmpty(mUserInfo.getNoteName()) && mUserInfo.getNickName().equals(mUserInfo.getNickNameInGroup())) {
                                tvShowname.setText(mUserInfo.getNickName());
                                tvRemark.setText("名聊号：" + mUserInfo.getMobilePhone());
                            }
                            // Without a note name the title is the nickname and the second line is
                            // the phone number; a distinct, non-empty group nickname gets its own
                            // line.
                            if (TextUtils.isEmpty(mUserInfo.getNoteName()) && !mUserInfo.getNickName().equals(mUserInfo.getNickNameInGroup())) {
                                tvShowname.setText(mUserInfo.getNickName());
                                tvRemark.setText("名聊号：" + mUserInfo.getMobilePhone());
                                if(!TextUtils.isEmpty(mUserInfo.getNickNameInGroup())){
                                    tvGroupName.setText("群昵称："+mUserInfo.getNickNameInGroup());
                                }
                            }
                            // With a note name and no distinct group nickname, the note name is
                            // the title, followed by the phone number and then the nickname.
                            if (!TextUtils.isEmpty(mUserInfo.getNoteName()) && mUserInfo.getNickName().equals(mUserInfo.getNickNameInGroup())) {
                                tvShowname.setText(mUserInfo.getNoteName());
                                tvRemark.setText("名聊号：" + mUserInfo.getMobilePhone());
                                tvGroupName.setText("昵称："+mUserInfo.getNickName());
                            }
                            // With a note name and a distinct group nickname, the title is the
                            // note name, the phone line is replaced by the nickname, and the group
                            // nickname gets its own line. Example: note "Boss", nickname "Li",
                            // group nickname "Li-Ops" gives title "Boss", then "Li", then
                            // "Li-Ops".
                            if (!TextUtils.isEmpty(mUserInfo.getNoteName()) && !mUserInfo.getNickName().equals(mUserInfo.getNickNameInGroup())) {
                                tvShowname.setText(mUserInfo.getNoteName());
                                tvRemark.setText("昵称：" + mUserInfo.getNickName());
                                if(!TextUtils.isEmpty(mUserInfo.getNickNameInGroup())){
                                    tvGroupName.setText("群昵称："+mUserInfo.getNickNameInGroup());
                                }
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showShort(mActivity, "当前网络不佳");
                }
            });
        }
        // Attached after the async loads start, so any state change counts, including programmatic
        // setChecked calls from the load callbacks. Each change sends a block or unblock request
        // and marks the result RESULT_OK.
        swBlack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addOrRemoveBlack(true);
                } else {
                    addOrRemoveBlack(false);
                }
                setResult(RESULT_OK);
            }
        });
        // Like the block switch: every state change, including the one made when the PROHIBIT
        // query result arrives, sends the flag to the server.
        sw_jinzhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveCanHb(true);
                } else {
                    saveCanHb(false);
                }
                setResult(RESULT_OK);
            }
        });
        // The "isMaster" extra drives this block. Missing or empty, or any value other than "1",
        // hides both the sw_jinzhi row and member removal. "1" shows the row, and shows removal
        // unless the card is the viewer's own.
        if (TextUtils.isEmpty(getIntent().getStringExtra("isMaster"))) {
            flyt_jinzhi.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
        } else {
            if ("1".equals(getIntent().getStringExtra("isMaster"))) {
                if (mIsSelf) {
                    tvDel.setVisibility(View.GONE);
                } else {
                    tvDel.setVisibility(View.VISIBLE);
                }
                flyt_jinzhi.setVisibility(View.VISIBLE);

                // Reads the current flag for this user in this group so the switch starts in the
                // server's state.
                String token = DataManager.getInstance().readToken(mActivity);
                HttpUtils.RequestParams params = new HttpUtils.RequestParams();
                params.add("token", token);
                params.add("userId", mUserInfoBrief.getUserId());
                params.add("groupId", mUserInfoBrief.getGroupId());
                HttpUtils.get(getApplicationContext(), Consts.PROHIBIT, params, new HttpUtils.ResultCallback<ResultProhibit>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(getApplicationContext(), "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultProhibit result) {
                        if (result.isSuccessful()) {
                            // A canGetHb value of 1 means checked; any other value means
                            // unchecked.
                            if (result.getData().getCanGetHb() == 1) {
                                sw_jinzhi.setChecked(true);
                            } else {
                                sw_jinzhi.setChecked(false);
                            }
                        } else {
                            ResultBase.handleError(getApplicationContext(), result);
                        }
                    }
                });
            } else {
                flyt_jinzhi.setVisibility(View.GONE);
                tvDel.setVisibility(View.GONE);

            }
        }


    }
    /**
     * 复制
     *
     * @param content 要复制的文本
     */
    private void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's primary clip with the text as plain, unlabelled data.
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));

    }

    /**
     * Sends "1" when canGet is true and "0" otherwise, for this user in the brief's group. A
     * server failure shows its error as a toast, and so does a network error.
     */
    private void saveCanHb(boolean canGet) {
        String token = DataManager.getInstance().readToken(mActivity);
        //canGet是true就能领  是false不能领
        String canGetHb = "0";
        if (canGet) {
            canGetHb = "1";
        } else {
            canGetHb = "0";
        }
        // The request carries the token, both ids and the "0"/"1" string built above.
        GetProhibitReq getProhibitReq = new GetProhibitReq(token, mUserInfoBrief.getUserId(), mUserInfoBrief.getGroupId(), canGetHb);
        HttpUtils.postJson(Consts.GROUP_PROHIBIT, getProhibitReq, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(getApplicationContext(), "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                // Only failures produce feedback, and the switch keeps the position the user gave
                // it.
                if (!result.isSuccessful()) {
                    ToastUtils.showShort(getApplicationContext(), result.getError());
                }
            }
        });
    }

    /**
     * Every click on these views arrives here through the view binder and is dispatched by view
     * id.
     */
    @OnClick({R.id.llyt_back, R.id.flyt_preview, R.id.flyt_remark, R.id.flyt_complain,
            R.id.flyt_delete, R.id.tv_send, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_preview:
                Intent intent = new Intent(ContactInfoActivity.this, PreviewAvatarActivity.class);
                intent.putExtra("is_local", false);
                intent.putExtra("image_type", BaseSelectPhotosActivity.SelectPhotoType.PHOTO);
                // The double-brace initializer builds an anonymous ArrayList subclass holding the
                // single avatar URL, which the preview receives as its image list.
                ArrayList<String> urls = new ArrayList<String>() {{
                    add(mUserInfoBrief.getHeadPortrait());
                }};
                intent.putExtra("image_list", urls);
                startActivityForResult(intent, REQ_SET_REMARK);
                break;
            case R.id.flyt_remark:
                // Opens the name editor in mode 2 with the current show name. The new name comes
                // back in onActivityResult as the "name" extra.
                Intent remarkIntent = new Intent(mActivity, EditNameActivity.class);
                remarkIntent.putExtra("id", mUserInfoBrief.getUserId());
                remarkIntent.putExtra("name", mUserInfoBrief.getShowName());
                remarkIntent.putExtra("type", 2);
                startActivityForResult(remarkIntent, REQ_SET_REMARK);
                break;
            case R.id.flyt_complain:
                // Opens feedback in mode 1 with the reported user's id.
                Intent complainIntent = new Intent(mActivity, FeedBackActivity.class);
                complainIntent.putExtra("type", 1);
                complainIntent.putExtra("id", mUserInfoBrief.getUserId());
                startActivity(complainIntent);
                break;
            case R.id.flyt_delete:
                // The friend is deleted only after the user confirms the alert.
                CustomDialog.alert(ContactInfoActivity.this, "确定要删除该好友？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteFriend();
                    }
                }).show();
                break;
            case R.id.tv_send:
            {
                // A stranger is either sent to the add-friend request screen (no message id) or
                // accepted directly (message id present). A friend or the viewer themself gets a
                // private RongIM chat, and this screen closes.
                if (!mIsMyFriend && !mIsSelf) {
                    if(mMsgId==null){
                        Intent addFriendIntent = new Intent(ContactInfoActivity.this, AddFriendSendRequestActivity.class);
                        addFriendIntent.putExtra("user_id", mUserInfoBrief.getUserId());
                        startActivityForResult(addFriendIntent, REQ_ADD_FRIEND);
                    }
                    else {
                        agreeFriend();
                    }
                } else {
                    RongIM.getInstance().startPrivateChat(ContactInfoActivity.this, mUserInfoBrief.getUserId(), mUserInfoBrief.getShowName());
                    finish();
                }
            }
                break;
            case R.id.tv_del:
                deleteMember();
                break;
        }
    }
    /**
     * Removes this single user from the brief's group. On success it clears the local group
     * conversation, posts a group update, returns RESULT_OK and closes; the dialog is dismissed in
     * onFinish.
     */
    private void deleteMember() {
        mDlgSubmit.show();
        List<String> list = new ArrayList<>();
        list.add(mUserInfoBrief.getUserId());
        RequestGroup requestGroup = new RequestGroup(this);
        requestGroup.setUserIds(list);
        requestGroup.setGroupId(mUserInfoBrief.getGroupId());

        HttpUtils.postJson(Consts.DELETE_GROUP_MEMBER_PATH, requestGroup, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    CommonOperation.getInstance().clearConversation(Conversation.ConversationType.GROUP, mUserInfoBrief.getGroupId());
                    EventBus.getDefault().post(new EventType.UpdateGroupInfo(false, true,true));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }
        });

    }
    /**
     * The same request object goes to either the add or remove path, chosen by isAdd.
     */
    private void addOrRemoveBlack(final boolean isAdd) {
        RequestPay requestPay = new RequestPay(this);
        requestPay.setToUserId(mUserInfoBrief.getUserId());
        String path = isAdd ? Consts.ADD_TO_BLACK_PATH : Consts.REMOVE_BLACK_PATH;
        HttpUtils.postJson(path, requestPay, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    // Re-asserts the state the user chose. On failure the error is reported and
                    // the switch keeps the toggled position.
                    swBlack.setChecked(isAdd);
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }
        });

    }

    /**
     * Accepts the pending request named by mMsgId, then tells the friends and new-friends lists to
     * reload before returning RESULT_OK.
     */
    private void agreeFriend() {
        mDlgSubmit.show();
        RequestMakeFriend requestMakeFriend = new RequestMakeFriend(mActivity);
        requestMakeFriend.setMsgId(mMsgId);
        HttpUtils.postJson(Consts.ADD_FRIEND_PATH, requestMakeFriend, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    EventBus.getDefault().post(new EventType.UpdateFriendsList());
                    EventBus.getDefault().post(new EventType.UpdateNewFriendsList());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }
        });
    }

    /**
     * Runs only after the confirmation dialog. On success it refreshes the friends list, clears
     * the private conversation with this user, returns RESULT_OK and closes.
     */
    private void deleteFriend() {
        mDlgDelete.show();
        RequestMakeFriend requestMakeFriend = new RequestMakeFriend(ContactInfoActivity.this);
        requestMakeFriend.setFriendUserId(mUserInfoBrief.getUserId());
        HttpUtils.postJson(Consts.DELETE_FRIEND_PATH, requestMakeFriend, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onFinish() {
                mDlgDelete.dismiss();
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    EventBus.getDefault().post(new EventType.UpdateFriendsList());
                    ToastUtils.showShort(mActivity, "删除成功");
                    CommonOperation.getInstance().clearConversation(Conversation.ConversationType.PRIVATE, mUserInfoBrief.getUserId());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQ_SET_REMARK:
                    // Needs a non-null data intent. The nickname comes from mUserInfo, which is
                    // null until the profile callback has found this user.
                    String name = data.getStringExtra("name");
                    // A non-empty name becomes the shown name, with the nickname listed
                    // underneath. An empty name removes the remark, so the nickname is shown
                    // instead. Example: name "Boss" gives title "Boss" and the line "昵称：Li".
                    if (!TextUtils.isEmpty(name)) {
                        if (mUserInfo != null) {
                            tvRemark.setText("昵称："+mUserInfo.getNickName());
                        }
                        tvShowname.setText(name);
                        mUserInfoBrief.setShowName(name);
                    } else if (mUserInfo != null) {
                        tvRemark.setText("");
                        tvShowname.setText(mUserInfo.getNickName());
                        mUserInfoBrief.setShowName(mUserInfo.getNickName());
                    }
                    // Set on every successful return so the caller refreshes whatever it lists.
                    setResult(RESULT_OK);
                    break;
                case REQ_ADD_FRIEND:
                    // The request screen has sent the add request, so this card closes too.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * The first lookup is only a trigger, and its result is not used. The handler then re-reads
     * the group with a null callback, treating the return value as the local copy. Only when that
     * copy is null does it ask the server for the group detail.
     */
    @OnClick(R.id.comeintypeview)
    void comeintypeview() {
        DataManager.getInstance().getGroupInfo(mActivity, mUserInfoBrief.getGroupId(), false, new DataManager.OnGetInfoCallBack<GroupInfo>() {
            @Override
            public void onResponse(GroupInfo groupInfo) {
                GroupInfo localGroupInfo = DataManager.getInstance().getGroupInfo(getApplicationContext(), mUserInfoBrief.getGroupId(), false, null);
                if (localGroupInfo == null) {
                    HttpUtils.RequestParams params = new HttpUtils.RequestParams("groupId", mUserInfoBrief.getGroupId());
                    HttpUtils.get(getApplicationContext(), Consts.GET_GROUP_DETAIL_PATH, params, new HttpUtils.ResultCallback<ResultGroupInfo>() {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(Call call, final ResultGroupInfo result) {
                            if (result.isSuccessful()) {
                                GroupInfo groupInfo = result.getData();
                                Intent intent = new Intent(getApplicationContext(), ContactInfoActivity.class);
                                // The new card gets the same isMaster value and isNeedShowAdd as
                                // this one, so the inviter's card shows the same admin controls.
                                intent.putExtra("isMaster", getIntent().getStringExtra("isMaster"));
                                UserInfoBrief inviterBrief = new UserInfoBrief();
                                // The loop does not break, so if several members matched the
                                // inviter id the last one would win. With no match, the brief
                                // stays empty apart from its defaults.
                                for (int i = 0; i < groupInfo.getMembers().size(); i++) {
                                    if (mUserInfoBrief.getInviteUserId().equals(groupInfo.getMembers().get(i).getUserId())) {
                                        inviterBrief.setUserId(groupInfo.getMembers().get(i).getUserId());
                                        inviterBrief.setInviteUser(groupInfo.getMembers().get(i).getInviteUser());
                                        inviterBrief.setGroupId(mUserInfoBrief.getGroupId());
                                        inviterBrief.setHeadPortrait(groupInfo.getMembers().get(i).getHeadPortrait());
                                        inviterBrief.setInviteUserId(groupInfo.getMembers().get(i).getInviteUserId());
                                        // The show name is the note name when one is set,
                                        // otherwise the nickname.
                                        inviterBrief.setShowName(TextUtils.isEmpty(groupInfo.getMembers().get(i).getNoteName())?
                                                groupInfo.getMembers().get(i).getNickName():groupInfo.getMembers().get(i).getNoteName());
                                    }
                                }
                                intent.putExtra(USER_INFO_BRIEF, inviterBrief);
                                intent.putExtra(IS_NEED_SHOW_ADD,isNeedShowAdd);
                                startActivity(intent);
                            }
                        }
                    });
                }else {
                    Intent intent = new Intent(getApplicationContext(), ContactInfoActivity.class);
                    intent.putExtra("isMaster", getIntent().getStringExtra("isMaster"));
                    UserInfoBrief inviterBrief = new UserInfoBrief();
                        // Same member search as the server branch, run against the locally cached
                        // group.
                        for (int i = 0; i < localGroupInfo.getMembers().size(); i++) {
                            if (mUserInfoBrief.getInviteUserId().equals(localGroupInfo.getMembers().get(i).getUserId())) {
                                inviterBrief.setUserId(localGroupInfo.getMembers().get(i).getUserId());
                                inviterBrief.setInviteUser(localGroupInfo.getMembers().get(i).getInviteUser());
                                inviterBrief.setGroupId(mUserInfoBrief.getGroupId());
                                inviterBrief.setHeadPortrait(localGroupInfo.getMembers().get(i).getHeadPortrait());
                                inviterBrief.setInviteUserId(localGroupInfo.getMembers().get(i).getInviteUserId());
                                inviterBrief.setShowName(TextUtils.isEmpty(localGroupInfo.getMembers().get(i).getNoteName())?
                                        localGroupInfo.getMembers().get(i).getNickName():localGroupInfo.getMembers().get(i).getNoteName());
                            }
                        }
                    intent.putExtra(USER_INFO_BRIEF, inviterBrief);
                    intent.putExtra(IS_NEED_SHOW_ADD,isNeedShowAdd);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
