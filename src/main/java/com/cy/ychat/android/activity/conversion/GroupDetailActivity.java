/*
 * Shows one group conversation's details and settings, and routes the user to related screens.
 * init reads the group id from the Intent, attaches a GroupMembersAdapter that shares mDataList
 * and mAllDataList, loads the pin and do-not-disturb state from RongIM, and starts an asynchronous
 * group-info load. setGroupInfoView fills both member lists, the role flags on the adapter, and
 * the role-dependent rows from that response. Taps go through onViewClicked; child screens are
 * opened with request code 1, and any RESULT_OK reloads the group info. Leaving or dismissing the
 * group clears the local conversation, posts an update event, and returns to MainActivity.
 */
package com.cy.ychat.android.activity.conversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.EditNameActivity;
import com.cy.ychat.android.activity.account.FeedBackActivity;
import com.cy.ychat.android.activity.account.SelectFriendActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.ModifyGroupReq;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.SortModelUser;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.rc.CommonOperation;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.cy.ychat.android.view.GridViewForScrollView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class GroupDetailActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.gv_members)
    GridViewForScrollView gvMembers;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_number)
    TextView tvGroupNumber;
    @BindView(R.id.flyt_group_name)
    FrameLayout flytGroupName;
    @BindView(R.id.flyt_group_code)
    FrameLayout flytGroupCode;
    @BindView(R.id.tv_group_notice)
    TextView tvGroupNotice;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.flyt_group_notice)
    FrameLayout flytGroupNotice;
    @BindView(R.id.flyt_group_manage)
    FrameLayout flytGroupManage;
    @BindView(R.id.tv_my_group_nick_name)
    TextView tvMyGroupNickName;
    @BindView(R.id.flyt_my_group_nick_name)
    FrameLayout flytMyGroupNickName;
    @BindView(R.id.sw_notif)
    SwitchCompat swNotif;
    @BindView(R.id.flyt_notif)
    FrameLayout flytNotif;
    @BindView(R.id.sw_top)
    SwitchCompat swTop;
    @BindView(R.id.flyt_top)
    FrameLayout flytTop;
    @BindView(R.id.flyt_search_chat_record)
    FrameLayout flytSearchChatRecord;
    @BindView(R.id.flyt_clear_chat_record)
    FrameLayout flytClearChatRecord;
    @BindView(R.id.flyt_complain)
    FrameLayout flytComplain;
    @BindView(R.id.tv_quite)
    TextView tvQuite;
    @BindView(R.id.sw_can_add_friend)
    SwitchCompat swCanAddFriend;
    @BindView(R.id.sw_stop_send)
    SwitchCompat swStopSend;
    @BindView(R.id.flyt_can_add_friend)
    FrameLayout flytCanAddFriend;
    @BindView(R.id.flyt_stop_send)
    FrameLayout flytStopSend;
    @BindView(R.id.tv_dissolution)
    TextView tvDissolution;
    @BindView(R.id.tv_ckqcy)
    TextView tv_ckqcy;

    /**
     * Read from the Intent extra GROUP_ID in init and used as the key for every RongIM and HTTP
     * call on this screen.
     */
    private String mGroupId;
    /**
     * Members shown in the grid, capped at the first 15. The adapter holds this same list object,
     * so refilling it and calling notifyDataSetChanged updates the grid.
     */
    private List<UserInfo> mDataList = new ArrayList<>();
    private GroupMembersAdapter mAdapter;
    /**
     * Every member of this screen's group. The GroupMembersAdapter holds this same list object
     * for its add and delete pickers.
     */
    private List<UserInfo> mAllDataList = new ArrayList<>();
    /**
     * Stays null until the first group-info response arrives; onViewClicked checks it before
     * running the rows that read it.
     */
    private GroupInfo mGroupInfo;
    /**
     * Intent extra key for the group id, both when this screen is started and when it passes the
     * id to GroupMemberDetailActivity.
     */
    public static final String GROUP_ID = "group_id";
    private String groupHeadPortrait;
    /**
     * Loading dialog that leaveGroup shows while its request is in flight.
     */
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // Binding must happen before init, because init reads the bound views and attaches
        // listeners to them.
        ButterKnife.bind(this);
        init();

    }



    private void init() {
        mDlgSubmit = CustomDialog.loading(this, "处理中...");

        mGroupId = getIntent().getStringExtra(GROUP_ID);
        // The adapter gets the same list objects this activity later clears and refills, not
        // copies, so both always see the same members.
        gvMembers.setAdapter(mAdapter = new GroupMembersAdapter(mActivity, mGroupId,
                mDataList, mAllDataList));

        // The result comes back in a callback. Until it arrives, the grid shows only the add tile,
        // because the adapter's role flags are still false and the lists are empty.
        setGroupInfoView(true);


        //设置是否置顶
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // A null conversation leaves the pin switch at its layout default.
                if (conversation == null) {
                    return;
                }

                swTop.setChecked(conversation.isTop());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });


        //监听置顶操作
        swTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change of the pin switch, including a change made by setChecked, passes
                // the new state to CommonOperation.
                CommonOperation.getInstance().setConversationTop(mActivity, Conversation.ConversationType.GROUP, mGroupId, isChecked);
            }
        });

        //是否开启消息免打扰
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // Only DO_NOT_DISTURB turns the switch on; every other status turns it off.
                if (conversationNotificationStatus==Conversation.ConversationNotificationStatus.DO_NOT_DISTURB){
                    swNotif.setChecked(true);
                }else {
                    swNotif.setChecked(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });


        swNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Like the pin switch, this listener reacts to any change of checked state, not
                // only to taps.
                CommonOperation.getInstance().setConversationNotif(mActivity, Conversation.ConversationType.GROUP, mGroupId, isChecked);
            }
        });

        // Both switches go through changeGroup, so toggling one also resends the other switch's
        // current state. Only a tap sends: showing the server's values (setChecked) must not.
        swCanAddFriend.setOnCheckedChangeListener((compoundButton, b) -> {
            if (compoundButton.isPressed()) {
                changeGroup();
                mAdapter.setIsCanAddFriend(mGroupInfo.getIsAddFriend());
            }
        });

        swStopSend.setOnCheckedChangeListener((compoundButton, b) -> {
            if (compoundButton.isPressed()) {
                changeGroup();
            }
        });


        // Hands the full member list, not the 15-item grid subset, to GroupMemberDetailActivity as
        // "members_list". It copies the list into a new ArrayList for the extra.
        tv_ckqcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<UserInfo> users = new ArrayList<>();
                for (UserInfo userInfo : mAllDataList) {
                    users.add(userInfo);
                }
                Intent intent = new Intent(mActivity, GroupMemberDetailActivity.class);
                intent.putExtra(GROUP_ID, mGroupId);
                intent.putExtra("members_list", users);
                startActivity(intent);
            }
        });



    }

    /**
     * Sends both group switches as 0/1 flags: stopSend is 1 when sending is stopped, canAddFriend
     * is 1 when members may add friends. Example: stop-send on and add-friend off give 1 and 0.
     */
    private void changeGroup() {
        boolean isStopSend = swStopSend.isChecked();
        int stopSend = 0;
        int canAddFriend = 0;
        if (isStopSend)
            stopSend = 1;
        boolean isCanAddFriend = swCanAddFriend.isChecked();
        if (isCanAddFriend)
            canAddFriend = 1;
        String token = DataManager.getInstance().readToken(mActivity);
        // The request is built from the switches' current checked state, so it reflects the toggle
        // that just happened.
        ModifyGroupReq modifyGroupReq = new ModifyGroupReq(stopSend, canAddFriend, mGroupId, token);
        HttpUtils.postJson(Consts.MODIFY_GROUP, modifyGroupReq, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                // Only a failed response is handled; the switches keep their new state whatever
                // the server says, and a network error only shows a toast.
                if (!response.isSuccessful()) {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setGroupInfoView(boolean isRefresh) {
        DataManager.getInstance().getGroupInfo(mActivity, mGroupId, isRefresh, new DataManager.OnGetInfoCallBack<GroupInfo>() {
            @Override
            public void onResponse(GroupInfo groupInfo) {

                // The dismiss button is hidden at the start of every response and shown again
                // below only for the master. A refresh after losing the master role therefore
                // hides it.
                tvDissolution.setVisibility(View.GONE);
                mGroupInfo = groupInfo;
                // The title count comes from the server's member quantity, not from the size of
                // the member list.
                tvTitle.setText("聊天信息(" + mGroupInfo.getMemberQuantity() + ")");
                // Both lists are cleared before refilling, so reloads after onActivityResult do
                // not add the members twice.
                mDataList.clear();
                mAllDataList.clear();
                // Example: 20 members puts the first 15 in the grid and shows the view-all link;
                // exactly 15 members also shows the link; 14 members shows all 14 without it.
                if (mGroupInfo.getMembers().size()>=15){
                    tv_ckqcy.setVisibility(View.VISIBLE);
                    mDataList.addAll(mGroupInfo.getMembers().subList(0, 15));
                }else {
                    tv_ckqcy.setVisibility(View.GONE);
                    mDataList.addAll(mGroupInfo.getMembers());
                }
                mAllDataList.addAll(mGroupInfo.getMembers());
                // The master and admins both get setIsMaster(true), so their grid includes a
                // delete tile. setIsAdmin(true) marks an admin so the adapter can restrict what
                // they may remove. Both roles always get add-friend permission 1; other members
                // get the group's own setting.
                if (mGroupInfo.getAmIMaster() == 1) {
                    //群主
                    mAdapter.setIsMaster(true);
                    mAdapter.setIsCanAddFriend(1);
                } else if (mGroupInfo.getIsAdmin() == 1) {
                    //管理员
                    mAdapter.setIsMaster(true);
                    mAdapter.setIsAdmin(true);
                    mAdapter.setIsCanAddFriend(1);
                } else {
                    //非管理员
                    mAdapter.setIsMaster(false);
                    mAdapter.setIsCanAddFriend(mGroupInfo.getIsAddFriend());
                }
                mAdapter.notifyDataSetChanged();

                //群头像信息
                groupHeadPortrait = groupInfo.getGroupHeadPortrait();


                //判断群主或者管理员身份，决定群管理可见性
                if (mGroupInfo.getAmIMaster() == 1 || mGroupInfo.getIsAdmin() == 1) {
                    ivNotice.setVisibility(View.VISIBLE);
                    tvGroupNotice.setVisibility(View.VISIBLE);
                    if (mGroupInfo.getAmIMaster()==1){
                        tvDissolution.setVisibility(View.VISIBLE);
                    }else {
                        tvDissolution.setVisibility(View.GONE);
                    }

                    flytGroupManage.setVisibility(View.VISIBLE);
                    flytCanAddFriend.setVisibility(View.GONE);
                    flytStopSend.setVisibility(View.GONE);

                    swCanAddFriend.setChecked(mGroupInfo.getIsAddFriend() == 1);
                    // The stop-send switch mirrors getIsCanTalk() == 1. These setChecked calls do
                    // not reach changeGroup, because its listeners require a press.
                    swStopSend.setChecked(mGroupInfo.getIsCanTalk() == 1);

                    if (!TextUtils.isEmpty(mGroupInfo.getGroupNotice())) {
                        tvGroupNotice.setText(mGroupInfo.getGroupNotice());
                    } else {

                        tvGroupNotice.setText("未设置");
                    }
                } else {
                    flytGroupManage.setVisibility(View.GONE);
                }


                // The displayed group number is the numeric group id plus 10000; for example, id
                // 42 is shown as 群号[10042]. getGroupId must therefore parse as an int.
                int num = Integer.parseInt(mGroupInfo.getGroupId());
                int showNum = num + 10000;
                tvGroupName.setText(mGroupInfo.getGroupName());
                tvGroupNumber.setText("群号["+showNum+"]");
                tvMyGroupNickName.setText(mGroupInfo.getMyNickNameInGroup());


            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * The rows that read mGroupInfo do nothing until the first group-info response has set it.
     */
    @OnClick({R.id.llyt_back, R.id.flyt_group_name, R.id.flyt_group_code, R.id.flyt_group_notice, R.id.flyt_group_manage, R.id.flyt_my_group_nick_name, R.id.flyt_search_chat_record, R.id.flyt_clear_chat_record, R.id.flyt_complain, R.id.tv_quite, R.id.tv_dissolution})
    public void onViewClicked(View view) {
        // The back, search, clear, complain and dismiss rows do not read mGroupInfo, so they are
        // allowed through before it loads; every other row is ignored until then.
        if (mGroupInfo == null && view.getId() != R.id.llyt_back && view.getId() != R.id.flyt_search_chat_record
                && view.getId() != R.id.flyt_clear_chat_record && view.getId() != R.id.flyt_complain && view.getId() != R.id.tv_dissolution) {
            return;
        }
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_group_name:
                //群名称
                if (mGroupInfo.getAmIMaster() == 1 || mGroupInfo.getIsAdmin() == 1) {
                    Intent intent = new Intent(mActivity, EditNameActivity.class);
                    intent.putExtra("name", mGroupInfo.getGroupName());
                    // The same EditNameActivity is used for both edits. This one passes type 3;
                    // the my-nickname edit below passes type 4.
                    intent.putExtra("type", 3);
                    intent.putExtra("id", mGroupInfo.getGroupId());
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.flyt_group_code:
                //群二维码
                Intent intent = new Intent(mActivity, GroupQRCardActivity.class);
                intent.putExtra("group_info", mGroupInfo);
                startActivity(intent);
                break;
            case R.id.flyt_group_notice:
                //群公告
                if (mGroupInfo.getAmIMaster()==1){
                    Intent noticeIntent = new Intent(mActivity, GroupNoticeActivity.class);
                    noticeIntent.putExtra("group_info", mGroupInfo);
                    startActivityForResult(noticeIntent, 1);
                }else {
                    CustomDialog.alert(mActivity, "只有群主可以编辑公告", "知道了", null).show();
                }

                break;
            case R.id.flyt_group_manage:
                // Builds a list of every member except the current user for GroupManageActivity.
                List<SortModelUser> listUsers = new ArrayList<>();
                Iterator<UserInfo> iterator = mAllDataList.iterator();
                while (iterator.hasNext()) {
                    UserInfo userInfo = iterator.next();
                    SortModelUser sortModelUser = new SortModelUser();
                    String userId = DataManager.getInstance().getUserId(getApplicationContext());
                    if (userId.equals(userInfo.getUserId())) {
                        continue;
                    }
                    sortModelUser.setUserInfo(userInfo);
                    listUsers.add(sortModelUser);
                }

                // 利用sticky发布数据
                EventBus.getDefault().postSticky(listUsers);


                Intent manageIntent = new Intent(mActivity, GroupManageActivity.class);
                manageIntent.putExtra("group_info", mGroupInfo);
                startActivityForResult(manageIntent, 1);
                break;
            case R.id.flyt_my_group_nick_name:
                //我在本群的昵称
                Intent nickNameIntent = new Intent(mActivity, EditNameActivity.class);
                nickNameIntent.putExtra("name", mGroupInfo.getMyNickNameInGroup());
                nickNameIntent.putExtra("type", 4);
                nickNameIntent.putExtra("id", mGroupInfo.getGroupId());
                startActivityForResult(nickNameIntent, 1);
                break;
            case R.id.flyt_search_chat_record:
                Intent searchIntent = new Intent(mActivity, SearchChatRecordActivity.class);
                searchIntent.putExtra("id", mGroupId);
                searchIntent.putExtra("type", 2);
                startActivity(searchIntent);
                //搜索聊天记录
                break;
            case R.id.flyt_clear_chat_record:
                //清空聊天记录
                CustomDialog.alert(mActivity, "确定要清空聊天记录?", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ToastUtils.showShort(mActivity, "清空成功");
                        CommonOperation.getInstance().clearConversation(Conversation.ConversationType.GROUP, mGroupId);
                    }
                }).show();
                break;
            case R.id.flyt_complain:
                //投诉
                Intent complainIntent = new Intent(mActivity, FeedBackActivity.class);
                complainIntent.putExtra("type", 2);
                complainIntent.putExtra("id", mGroupId);
                startActivity(complainIntent);
                break;
            case R.id.tv_quite:
                //退出群组
                CustomDialog.alert(mActivity, "退群后不再接受此群聊消息",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The master announces leaving in the group first, and leaveGroup
                                // runs only after that send succeeds. On error or cancel the
                                // master stays in the group; an error shows a toast.
                                if (mGroupInfo.getAmIMaster() == 1) {
                                    //群主退出群
                                    TextMessage rcMsg = TextMessage.obtain("我是群主，我要退出群了");
                                    Message rcMessage = Message.obtain(mGroupId, Conversation.ConversationType.GROUP, rcMsg);
                                    RongIM.getInstance().sendMessage(rcMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {

                                        }

                                        @Override
                                        public void onSuccess(Message message) {
                                            leaveGroup();
                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                            ToastUtils.showShort(mActivity, "当前网络不佳");
                                        }

                                        @Override
                                        public void onCanceled(Message message) {

                                        }

                                        @Override
                                        public void onProgress(Message message, int progress) {

                                        }
                                    });

                                } else {
                                    leaveGroup();
                                }
                            }
                        }).show();
                break;
            case R.id.tv_dissolution:
                //解散群组
                CustomDialog.alert(this, "您确定要解散此群？", "确认", "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String token = DataManager.getInstance().readToken(getApplicationContext());
                        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
                        params.add("token",token);
                        params.add("groupId", mGroupId);
                        HttpUtils.get(mActivity, Consts.DismissGroup, params, new HttpUtils.ResultCallback<ResultBase>() {

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtils.showShort(mActivity, "当前网络不佳");
                            }

                            @Override
                            public void onResponse(Call call, ResultBase response) {
                                if (response.isSuccessful()) {
                                    //清空本地对应的会话
                                    CommonOperation.getInstance().clearConversation(Conversation.ConversationType.GROUP, mGroupId);


                                    // Posts a group-info update event so other subscribers can
                                    // refresh their group data.
                                    EventBus.getDefault().post(new EventType.UpdateGroupInfo(true, false, false));


                                    Intent intent = new Intent(mActivity, MainActivity.class);
                                    startActivity(intent);
                                    // Finishing after starting MainActivity keeps this screen off
                                    // the back stack once the user is no longer in the group.
                                    finish();
                                } else {
                                    // Unlike leaveGroup, a failed dismiss shows the server's error
                                    // text directly instead of using ResultBase.handleError.
                                    ToastUtils.showShort(getApplicationContext(), response.getError());
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                }).show();
                break;
        }
    }

    /**
     * Shows the loading dialog, sends the leave request for mGroupId, and dismisses the dialog in
     * onFinish. On success it clears the local conversation and returns to MainActivity.
     */
    private void leaveGroup() {

        mDlgSubmit.show();


        HttpUtils.get(mActivity, Consts.LEAVE_GROUP_PATH, new HttpUtils.RequestParams("groupId", mGroupId), new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    //清空本地对应的会话
                    CommonOperation.getInstance().clearConversation(Conversation.ConversationType.GROUP, mGroupId);


                    EventBus.getDefault().post(new EventType.UpdateGroupInfo(true, false, false));


                    Intent intent = new Intent(mActivity, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen here uses request code 1, so the code is not checked; any RESULT_OK
        // reloads the group info.
        if (resultCode == RESULT_OK) {
            setGroupInfoView(true);
        }
    }

    /**
     * Grid adapter that shows one tile per member in mDataList, followed by action tiles: an add
     * tile for everyone, and a delete tile after it for the master or an admin. mAllDataList is
     * the full member list used to build the add and delete pickers.
     */
    public static class GroupMembersAdapter extends BaseAdapter {
        private BaseActivity mContext;
        private List<UserInfo> mDataList;
        private List<UserInfo> mAllDataList;
        private String mGroupId;
        private boolean mIsMaster = false;
        private boolean mIsAdmin = false;
        /**
         * Add-friend permission: 1 lets any viewer open a member's profile with the add option;
         * other values block plain members.
         */
        private int isCanAddFriend = 0;

        public GroupMembersAdapter(BaseActivity activity, String groupId, List<UserInfo> data, List<UserInfo> allData) {
            mContext = activity;
            mDataList = data;
            mAllDataList = allData;
            mGroupId = groupId;
        }

        public void setIsCanAddFriend(int isCanAddFriend) {
            this.isCanAddFriend = isCanAddFriend;
        }

        public void setIsMaster(boolean isMaster) {
            mIsMaster = isMaster;
        }

        public void setIsAdmin(boolean isAdmin) {
            this.mIsAdmin = isAdmin;
        }

        /**
         * Example: with 15 members, the master or an admin gets 17 tiles (15 members, add, delete)
         * and a plain member gets 16 (15 members, add).
         */
        @Override
        public int getCount() {
            if (mIsMaster) {
                return mDataList.size() + 2;
            } else {
                return mDataList.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // Always null; getView and the click handler read members from mDataList by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled tiles reuse their ViewHolder from the tag. That is why visibility and the
            // image are set on every call instead of only when the view is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.itemgird_group_member, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Example with 3 members and mIsMaster: positions 0 to 2 are members, 3 is add, and 4
            // is delete. Without mIsMaster, position 3 is the add tile.
            if (mIsMaster) {
                if (position == getCount() - 1) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.del_img);
                } else if (position == getCount() - 2) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.add_img);
                } else {
                    holder.llytMember.setVisibility(View.VISIBLE);
                    holder.flytAddDelete.setVisibility(View.GONE);
                }
            } else {
                if (position == getCount() - 1) {
                    //添加成员
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.add_img);
                } else {
                    holder.llytMember.setVisibility(View.VISIBLE);
                    holder.flytAddDelete.setVisibility(View.GONE);
                }
            }

            // Only member tiles get an avatar and a name. The name prefers the note name, then the
            // in-group nickname, then the nickname.
            if ((mIsMaster && position < getCount() - 2) || (!mIsMaster && position < getCount() - 1)) {
                // 正常头像
                UserInfo member = mDataList.get(position);
                BitmapUtils.displayGroupAvatar(mContext, member.getHeadPortrait(), holder.rivAvatar);
                String displayName;
                if (!TextUtils.isEmpty(member.getNoteName())) {
                    displayName = member.getNoteName();
                } else if (!TextUtils.isEmpty(member.getNickNameInGroup())) {
                    displayName = member.getNickNameInGroup();
                } else {
                    displayName = member.getNickName();
                }
                holder.tvNickname.setText(displayName);

                // INVISIBLE rather than GONE keeps the badge's space, so tiles with and without a
                // role badge keep the same layout.
                if (member.getAmIMaster() == 1 || member.getIsAdmin() == 1) {
                    holder.flag.setVisibility(View.VISIBLE);
                    if (member.getAmIMaster() == 1) {
                        holder.flag.setText("群主");
                        holder.flag.setBackgroundResource(R.drawable.bg_leader);
                    } else if (member.getIsAdmin() == 1) {
                        holder.flag.setText("管理员");
                        holder.flag.setBackgroundResource(R.drawable.bg_manage);
                    }
                } else {

                    holder.flag.setVisibility(View.INVISIBLE);
                }
            }

            // A new listener is attached on every getView call so it captures this call's position
            // and the current role flags.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete picker. The current user is listed but cannot be selected. A master
                    // sees every member; an admin sees only members whose getIsAdmin() is 0.
                    if (mIsMaster && position == getCount() - 1) {
                        //群主删除群成员
                        ArrayList<SortSelectFriend> sortSelectFriends = new ArrayList<>();
                        Iterator<UserInfo> iterator = mAllDataList.iterator();
                        String userId = DataManager.getInstance().getUserId(mContext);
                        while (iterator.hasNext()) {
                            UserInfo userInfo = iterator.next();
                            SortSelectFriend sortSelectFriend = new SortSelectFriend();
                            if (userId.equals(userInfo.getUserId())) {
                                sortSelectFriend.setCanSelect(false);
                                sortSelectFriend.setSelected(false);
                            }
                            if (mIsMaster) {
                                if (mIsAdmin) {
                                    if (userInfo.getIsAdmin()==0){
                                        sortSelectFriend.setUserInfo(userInfo);
                                        sortSelectFriends.add(sortSelectFriend);
                                    }
                                }else {
                                    sortSelectFriend.setUserInfo(userInfo);
                                    sortSelectFriends.add(sortSelectFriend);
                                }
                            }else if (mIsAdmin && userInfo.getIsAdmin()==0) {
                                sortSelectFriend.setUserInfo(userInfo);
                                sortSelectFriends.add(sortSelectFriend);
                            }
                        }
                        Intent intent = new Intent(mContext, SelectFriendActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("id", mGroupId);
                        intent.putExtra("friends_list", sortSelectFriends);


                        mContext.startActivityForResult(intent, 1);

                    } else if ((mIsMaster && position == getCount() - 2) || (!mIsMaster && position == getCount() - 1)) {
                        //添加群成员
                        List<UserInfo> friendList = DataManager.getInstance().getFriendList(mContext, false, null, true);
                        ArrayList<SortSelectFriend> sortSelectFriends = new ArrayList<>();
                        for (UserInfo userInfo : friendList) {
                            SortSelectFriend sortSelectFriend = new SortSelectFriend();


                            Iterator<UserInfo> iterator = mAllDataList.iterator();
                            while (iterator.hasNext()) {
                                UserInfo member = iterator.next();
                                if (userInfo.getUserId().equals(member.getUserId())) {
                                    sortSelectFriend.setCanSelect(false);
                                    sortSelectFriend.setSelected(true);
                                    break;
                                }
                            }
                            sortSelectFriend.setUserInfo(userInfo);
                            sortSelectFriends.add(sortSelectFriend);
                        }

                        Intent intent = new Intent(mContext, SelectFriendActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("id", mGroupId);
                        intent.putExtra("friends_list", sortSelectFriends);
                        mContext.startActivityForResult(intent, 1);
                    } else if ((mIsMaster && position < getCount() - 2) || (!mIsMaster && position < getCount() - 1)) {
                        //查看群成员信息
                        Intent intent = new Intent(mContext, ContactInfoActivity.class);
                        UserInfoBrief userInfoBrief = new UserInfoBrief();
                        UserInfo userInfo = mDataList.get(position);
                        userInfoBrief.setUserId(userInfo.getUserId());
                        String showName;
                        if (!TextUtils.isEmpty(userInfo.getNoteName())) {
                            //备注
                            showName = userInfo.getNoteName();
                        } else if (!TextUtils.isEmpty(userInfo.getNickNameInGroup())) {
                            //群昵称
                            showName = userInfo.getNickNameInGroup();
                        } else {
                            //昵称
                            showName = userInfo.getNickName();
                        }
                        userInfoBrief.setShowName(showName);
                        userInfoBrief.setGroupId(mGroupId);
                        userInfoBrief.setHeadPortrait(userInfo.getHeadPortrait());
                        userInfoBrief.setInviteUser(userInfo.getInviteUser());
                        userInfoBrief.setInviteUserId(userInfo.getInviteUserId());
                        // "isMaster" is "1" only for the master; admins and plain members pass
                        // "0".
                        if (mIsMaster){
                            if (mIsAdmin){
                                intent.putExtra("isMaster", "0");
                            }else {
                                intent.putExtra("isMaster", "1");
                            }
                        }else {
                            intent.putExtra("isMaster", "0");
                        }

                        intent.putExtra("user_info_brief", userInfoBrief);
                        // The profile opens if friend-adding is allowed or the viewer is the
                        // master or an admin. Otherwise a plain member only gets the alert, and
                        // the profile is not opened.
                        if (isCanAddFriend == 1) {
                            //群里面可以添加好友
                            intent.putExtra("is_need_show_add", isCanAddFriend == 1);
                            mContext.startActivityForResult(intent, 1);
                        } else if (mIsMaster || mIsAdmin) {
                            intent.putExtra("is_need_show_add", isCanAddFriend == 1);
                            mContext.startActivityForResult(intent, 1);
                        } else {
                            //不能加好友
                            CustomDialog.alert(mContext, "群主或管理员已启用\"禁止群成员相互添加好友\"，群成员不能添加好友。", "确定", null).show();
                        }

                    }
                }
            });

            return convertView;
        }

        /**
         * Holds one grid tile's subviews. It is bound once per inflated view and reused through
         * the view tag.
         */
        static class ViewHolder {
            @BindView(R.id.riv_avatar)
            RoundedImageView rivAvatar;
            @BindView(R.id.tv_nickname)
            TextView tvNickname;
            @BindView(R.id.flag)
            TextView flag;
            @BindView(R.id.iv_option)
            ImageView ivOption;
            @BindView(R.id.flyt_add_delete)
            FrameLayout flytAddDelete;
            @BindView(R.id.llyt_member)
            LinearLayout llytMember;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
