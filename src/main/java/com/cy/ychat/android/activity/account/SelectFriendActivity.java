/*
 * Group member picker. Each entry of the friends_list extra is shown as a check box that writes
 * its state straight back into its SortSelectFriend. submit collects the user ids of enabled,
 * checked entries into a RequestGroup for group id. Type 2 posts to the delete-member path and any
 * other type to the add-member path, both through BaseActivity.postAndFinish.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestGroup;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks people from "friends_list" for group "id": type 3 adds them, type 2 removes them.
 * Entries with canSelect false are shown disabled and never sent. RESULT_OK on success.
 */
public class SelectFriendActivity extends BaseActivity {
    /**
     * This is the same list the adapter holds, so the checks made in the rows are exactly what
     * submit reads.
     */
    private ArrayList<SortSelectFriend> mFriends;
    private int mType;
    private MaterialDialog mDlgLoading;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);
        // The type defaults to 3, adding members, when the extra is missing.
        mType = getIntent().getIntExtra("type", 3);
        mFriends = (ArrayList<SortSelectFriend>) getIntent().getSerializableExtra("friends_list");
        ((TextView) findViewById(R.id.tv_title)).setText(mType == 2 ? "删除成员" : "选择好友");
        mDlgLoading = CustomDialog.loading(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        ListView lvFriends = findViewById(R.id.lv_friends);
        // Resource id 0 is never inflated, because getView is overridden and builds each row
        // itself.
        lvFriends.setAdapter(new ArrayAdapter<SortSelectFriend>(this, 0, mFriends) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SortSelectFriend friend = getItem(position);
                // A fresh CheckBox is made on every call and convertView is ignored, so a recycled
                // row never carries a listener that writes into another entry.
                CheckBox cbFriend = new CheckBox(getContext());
                cbFriend.setText(friend.getUserInfo().getNickName());
                cbFriend.setChecked(friend.isSelected());
                // A disabled box still shows its entry's selected state, but the user cannot
                // change it.
                cbFriend.setEnabled(friend.isCanSelect());
                cbFriend.setOnCheckedChangeListener((button, checked) -> friend.setSelected(checked));
                return cbFriend;
            }
        });
    }

    private void submit() {
        List<String> userIds = new ArrayList<>();
        for (SortSelectFriend friend : mFriends) {
            // canSelect is checked again here, so a disabled entry is never sent even when it is
            // selected. For example, A (can select, selected) and B (cannot select, selected) send
            // only A's id.
            if (friend.isCanSelect() && friend.isSelected()) {
                userIds.add(friend.getUserInfo().getUserId());
            }
        }
        // Nothing is posted when no enabled entry is checked.
        if (userIds.isEmpty()) {
            ToastUtils.showShort(mActivity, "请至少选择一人");
            return;
        }
        RequestGroup req = new RequestGroup(mActivity);
        req.setGroupId(getIntent().getStringExtra("id"));
        req.setUserIds(userIds);
        postAndFinish(mType == 2 ? Consts.DELETE_GROUP_MEMBER_PATH : Consts.ADD_GROUP_MEMBER_PATH, req, mDlgLoading, null);
    }
}
