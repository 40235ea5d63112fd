/*
 * Shared one-line editor. onCreate reads type and id from the intent, then shows the title for
 * that type and the current name. submit picks the request class and server path by type, and it
 * rejects empty text except for friend remarks. Posting goes through BaseActivity.postAndFinish,
 * whose success hook updates the stored own user for nickname and platform number edits and
 * returns the new text.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestGroup;
import com.cy.ychat.android.pojo.RequestMakeFriend;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

/**
 * One-line editor shared by five callers, told apart by "type": 0 (none) own nickname, 2 friend
 * remark of "id", 3 name of group "id", 4 my nickname in group "id", 5 platform number.
 * Returns RESULT_OK with the new text under "name".
 */
public class EditNameActivity extends BaseActivity {
    /**
     * The array is indexed directly by type, so type must lie in 0..5. Index 1 is present only to
     * keep positions aligned and has an empty title.
     */
    private static final String[] TITLES = {"修改昵称", "", "设置备注", "修改群名称", "我在本群的昵称", "设置名聊号"};

    private EditText mEdtName;
    private MaterialDialog mDlgLoading;
    private int mType;
    /**
     * Target friend or group id, used only by types 2 to 4.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        mType = getIntent().getIntExtra("type", 0);
        mId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_title)).setText(TITLES[mType]);
        mEdtName = findViewById(R.id.edt_name);
        // The field is prefilled with the caller's current value for that type.
        mEdtName.setText(getIntent().getStringExtra("name"));
        mDlgLoading = CustomDialog.loading(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        final String name = mEdtName.getText().toString().trim();
        // An empty remark clears it; every other name must not be empty.
        if (name.isEmpty() && mType != 2) {
            ToastUtils.showShort(mActivity, "内容不能为空");
            return;
        }
        // Java's definite assignment needs req and path set on every branch of the switch before
        // the post below.
        Object req;
        String path;
        switch (mType) {
            case 2:
                RequestMakeFriend friend = new RequestMakeFriend(mActivity);
                friend.setFriendUserId(mId);
                friend.setNoteName(name);
                req = friend;
                path = Consts.SET_FRIEND_REMARK_PATH;
                break;
            case 3:
            case 4:
                RequestGroup group = new RequestGroup(mActivity);
                group.setGroupId(mId);
                if (mType == 3) {
                    group.setGroupName(name);
                    path = Consts.MODIFY_GROUP_NAME_PATH;
                } else {
                    group.setNickName(name);
                    path = Consts.MODIFY_GROUP_NICKNAME_PATH;
                }
                req = group;
                break;
            // Covers type 0, type 5 and any unlisted type. Every type except 5 edits the own
            // nickname.
            default:
                RequestUserInfo user = new RequestUserInfo(mActivity);
                if (mType == 5) {
                    user.setPlatformCode(name);
                    path = Consts.SET_PLATFORM_CODE_PATH;
                } else {
                    user.setNickName(name);
                    path = Consts.MODIFY_USER_INFO_PATH;
                }
                req = user;
                break;
        }
        // The hook runs only after the server accepted the change. For types 0 and 5 it also
        // writes the new value into the locally stored user, so the stored copy matches the
        // server.
        postAndFinish(path, req, mDlgLoading, () -> {
            if (mType == 0 || mType == 5) {
                UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
                if (mType == 5) {
                    userInfo.setPlatformCode(name);
                    // The set flag becomes 1 together with the new platform code.
                    userInfo.setIsSetPlatformCode(1);
                } else {
                    userInfo.setNickName(name);
                }
                DataManager.getInstance().saveUserInfo(mActivity, userInfo);
            }
            // This replaces postAndFinish's plain RESULT_OK with one carrying the text, so every
            // type returns it under "name". For example, a remark cleared to empty comes back as
            // "".
            setResult(RESULT_OK, new Intent().putExtra("name", name));
        });
    }
}
