/*
 * Friend request form. The submit button builds a RequestMakeFriend from the user_id extra and the
 * trimmed message, then hands it to BaseActivity.postAndFinish with this screen's loading dialog.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestMakeFriend;
import com.cy.ychat.android.view.CustomDialog;

/**
 * Sends a friend request with a message to "user_id"; RESULT_OK once the server accepted it.
 */
public class AddFriendSendRequestActivity extends BaseActivity {
    private EditText mEdtMsg;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_send_request);
        mEdtMsg = findViewById(R.id.edt_msg);
        mDlgLoading = CustomDialog.loading(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        RequestMakeFriend req = new RequestMakeFriend(mActivity);
        req.setFriendUserId(getIntent().getStringExtra("user_id"));
        // The message is trimmed but not checked, so an empty message is sent as is.
        req.setMsg(mEdtMsg.getText().toString().trim());
        // No onSaved hook is passed, so postAndFinish's plain RESULT_OK is the only result
        // returned.
        postAndFinish(Consts.SEND_FRIEND_REQUEST_PATH, req, mDlgLoading, null);
    }
}
