/*
 * Group notice editor. It prefills from the GroupInfo extra and posts a RequestGroup with the
 * group's id and the edited notice through BaseActivity.postAndFinish, which returns RESULT_OK on
 * success.
 */
package com.cy.ychat.android.activity.conversion;

import android.os.Bundle;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.RequestGroup;
import com.cy.ychat.android.view.CustomDialog;

/**
 * Edits the notice of the group passed as "group_info"; RESULT_OK once saved.
 */
public class GroupNoticeActivity extends BaseActivity {
    private GroupInfo mGroupInfo;
    private EditText mEdtNotice;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);
        // group_info must be present, because it is dereferenced on the next lines.
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("group_info");
        mEdtNotice = findViewById(R.id.edt_notice);
        mEdtNotice.setText(mGroupInfo.getGroupNotice());
        mDlgLoading = CustomDialog.loading(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        RequestGroup req = new RequestGroup(mActivity);
        req.setGroupId(mGroupInfo.getGroupId());
        // The notice is trimmed and may be empty. No check is made before posting.
        req.setGroupNotice(mEdtNotice.getText().toString().trim());
        postAndFinish(Consts.MODIFY_GROUP_NOTICE_PATH, req, mDlgLoading, null);
    }
}
