/*
 * Shows a group's settings and sends the user's changes to the server. onCreate inflates and binds
 * the layout, then init reads a GroupInfo passed in the intent, loads the avatar and asks
 * DataManager for fresh group info. When that info says the user is the owner or an admin, three
 * setting toggles are shown and filled in. The invite switch posts its own request, while the
 * other three toggles post together through changeGroup. mGroupInfo is shared by all these steps,
 * and three clickable rows open other screens for the same group id.
 */
package com.cy.ychat.android.activity.conversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.BaseSelectPhotosActivity;
import com.cy.ychat.android.activity.GroupAvatarActivity;
import com.cy.ychat.android.activity.account.ManageActivity;
import com.cy.ychat.android.activity.account.SelectTransferActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.ModifyGroupReqs;
import com.cy.ychat.android.pojo.RequestGroup;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 群管理
 */
public class GroupManageActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller must pass a serializable GroupInfo.
     */
    public static final String GROUP_INFO = "group_info";
    public static final String FRIENDS_LIST = "friends_list";

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;

    @BindView(R.id.sw_invite)
    SwitchCompat swInvite;

    /**
     * Starts as the copy from the intent and is replaced by the fetched info. Every request and
     * launched screen takes the group id from it.
     */
    private GroupInfo mGroupInfo;
    @BindView(R.id.riv_avatar)
    RoundedImageView roundedImageView;

    @BindView(R.id.flyt_can_add_friend)
    FrameLayout flytCanAddFriend;

    @BindView(R.id.flyt_stop_send)
    FrameLayout flytStopSend;

    @BindView(R.id.flyt_can_get_red)
    FrameLayout flytCanGetRed;

    @BindView(R.id.sw_can_add_friend)
    ToggleButton swCanAddFriend;

    @BindView(R.id.sw_stop_send)
    ToggleButton swStopSend;

    @BindView(R.id.sw_can_get_red)
    ToggleButton swCanGetRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        // Binding has to come before init, because init reads and changes the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The extra is required: the next statements dereference mGroupInfo with no null check.
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(GROUP_INFO);

        // The default avatar is shown while loading and again if the image cannot be loaded.
        Glide.with(getApplicationContext())
                .load(mGroupInfo.getGroupHeadPortrait())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(roundedImageView);

        DataManager.getInstance().getGroupInfo(mActivity, mGroupInfo.getGroupId(), true, new DataManager.OnGetInfoCallBack<GroupInfo>() {

            @Override
            public void onResponse(GroupInfo groupInfo) {
                mGroupInfo = groupInfo;
                // Flags are ints where 1 means yes. For other members the three rows keep the
                // visibility set in the layout.
                if (mGroupInfo.getAmIMaster() == 1 || mGroupInfo.getIsAdmin() == 1) {
                    flytCanAddFriend.setVisibility(View.VISIBLE);
                    flytStopSend.setVisibility(View.VISIBLE);
                    flytCanGetRed.setVisibility(View.VISIBLE);
                    swCanAddFriend.setChecked(mGroupInfo.getIsAddFriend() == 1);
                    // The stop-send toggle is checked when isCanTalk is 1, and changeGroup later
                    // sends that checked state back as its first value.
                    swStopSend.setChecked(mGroupInfo.getIsCanTalk() == 1);
                    swCanGetRed.setChecked(mGroupInfo.getCanGetRed() == 1);
                    // Refreshes the invite switch from the fetched info, which may differ from the
                    // intent copy.
                    swInvite.setChecked(mGroupInfo.getNeedInvite() == 1);
                    // Attached once the toggles show the server's values, so loading posts no
                    // request. All three share one handler: any single change re-sends all three.
                    swCanAddFriend.setOnCheckedChangeListener((compoundButton, isChecked) -> changeGroup());
                    swCanGetRed.setOnCheckedChangeListener((compoundButton, isChecked) -> changeGroup());
                    swStopSend.setOnCheckedChangeListener((compoundButton, isChecked) -> changeGroup());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

        // The initial state is set before the listener is attached, so showing it posts no
        // request.
        swInvite.setChecked(mGroupInfo.getNeedInvite() == 1);
        swInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Converts the switch state to 1 or 0 for the request.
                setNeedInvite(isChecked ? 1 : 0);
            }
        });
    }

    /**
     * Sends the current state of all three toggles, whichever one changed. Example: stop-send on,
     * add-friend off, red-packet on gives ModifyGroupReqs(1, 0, 1, groupId, token).
     */
    private void changeGroup() {
        int isSwStopSend = swStopSend.isChecked() ? 1 : 0;
        int isSwCanAddFriend = swCanAddFriend.isChecked() ? 1 : 0;
        int isSwGetRed = swCanGetRed.isChecked() ? 1 : 0;
        String token = DataManager.getInstance().readToken(mActivity);
        ModifyGroupReqs modifyGroupReqs = new ModifyGroupReqs(isSwStopSend, isSwCanAddFriend, isSwGetRed, mGroupInfo.getGroupId(), token);
        HttpUtils.postJson(Consts.MODIFY_GROUP, modifyGroupReqs, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onResponse(Call call, ResultBase resultBase) {
                // A rejected change is passed to handleError, and the toggle keeps the state the
                // user chose.
                if (!resultBase.isSuccessful()) {
                    ResultBase.handleError(mActivity, resultBase);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows a short toast and does not roll back the toggle.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The server receives the flag as the string "1" or "0" together with the group id.
     */
    private void setNeedInvite(int needInvite) {
        RequestGroup requestGroup = new RequestGroup(this);
        requestGroup.setNeedInvite(String.valueOf(needInvite));
        requestGroup.setGroupId(mGroupInfo.getGroupId());
        HttpUtils.postJson(Consts.SET_NEED_INVITE_PATH, requestGroup, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase resultBase) {
                if (resultBase.isSuccessful()) {
                    // The switch already shows this value, so setChecked does not fire the
                    // listener again. RESULT_OK tells the calling screen that a setting changed.
                    swInvite.setChecked(needInvite == 1);
                    setResult(Activity.RESULT_OK);
                } else {
                    ResultBase.handleError(mActivity, resultBase);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Back closes the screen without setting a result unless the invite change has already
     * succeeded.
     */
    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Opens the avatar screen for the group, passing the current avatar URL as a one-item list.
     * All three launches use request code 1.
     */
    @OnClick(R.id.group_avatar)
    void groupAvatar() {
        Intent intent = new Intent(mActivity, GroupAvatarActivity.class);
        intent.putExtra("is_local", false);
        intent.putExtra("image_type", BaseSelectPhotosActivity.SelectPhotoType.AVATAR);
        intent.putExtra("image_list", new ArrayList<String>() {{
            add(mGroupInfo.getGroupHeadPortrait());
        }});
        intent.putExtra("group", mGroupInfo.getGroupId());
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the transfer selection screen for this group.
     */
    @OnClick(R.id.transfer)
    void transfer() {
        Intent intent = new Intent(mActivity, SelectTransferActivity.class);
        intent.putExtra("group", mGroupInfo.getGroupId());
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the management screen for this group.
     */
    @OnClick(R.id.manage)
    void manage() {
        Intent intent = new Intent(mActivity, ManageActivity.class);
        intent.putExtra("group", mGroupInfo.getGroupId());
        startActivityForResult(intent, 1);
    }
}
