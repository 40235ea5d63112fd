/*
 * Lets the user accept a friend request while choosing a note name for the new friend. The
 * launching intent supplies a "nickname" extra that prefills the name and a msg_id extra naming
 * the request. Tapping complete sends both to the add-friend endpoint under a loading dialog,
 * which onFinish dismisses after the request ends. On success it broadcasts refresh events,
 * returns RESULT_OK and closes. Cancel closes without sending, and the clear icon empties the
 * field.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.pojo.RequestMakeFriend;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import io.rong.eventbus.EventBus;

import okhttp3.Call;

public class AddFriendAccceptActivity extends BaseActivity {

	/**
	 * Intent extra key for the id of the friend-request message; it is read only when the request
	 * is sent.
	 */
	public static final String MSG_ID = "msg_id";

	@BindView(R.id.tv_cancel)
	TextView tvCancel;
	@BindView(R.id.tv_complete)
	TextView tvComplete;
	@BindView(R.id.edt_note_name)
	EditText edtNoteName;
	@BindView(R.id.iv_clear_note_name)
	ImageView ivClearNoteName;

	private MaterialDialog mDlgSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_acccept);
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		// Created once here and reused for every submit.
		mDlgSubmit = CustomDialog.loading(this, "处理中...");

		// 设置初始提交的名称
		edtNoteName.setText(getIntent().getStringExtra("nickname"));
		Editable etext = edtNoteName.getText();
		// Moves the cursor after the prefilled text; a missing nickname leaves an empty field and
		// a cursor at 0.
		Selection.setSelection(etext, etext.length());
		// The watcher is added after the prefill, so it did not fire for the initial text; the
		// icon only tracks later edits.
		edtNoteName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// INVISIBLE keeps the icon's space in the layout, unlike GONE.
				if (s.length() == 0) {
					ivClearNoteName.setVisibility(View.INVISIBLE);
				} else {
					ivClearNoteName.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@OnClick({R.id.tv_cancel, R.id.tv_complete, R.id.iv_clear_note_name})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.tv_complete:
				// Trimmed before sending, so "  Amy " goes out as "Amy" and a blank field goes out
				// as an empty string.
				String name = edtNoteName.getText().toString().trim();
				agreeFriend(name);
				break;
			case R.id.iv_clear_note_name:
				// Setting empty text fires the watcher, which hides the clear icon.
				edtNoteName.setText("");
				break;
		}
	}

	private void agreeFriend(String name) {
		mDlgSubmit.show();

		// 发送同意添加好友申请
		RequestMakeFriend request = new RequestMakeFriend(mActivity);
		request.setMsgId(getIntent().getStringExtra(MSG_ID));
		request.setNoteName(name);
		HttpUtils.postJson(Consts.ADD_FRIEND_PATH, request, new HttpUtils.ResultCallback<ResultBase>() {
			@Override
			public void onError(Call call, Exception e) {
				// Only a toast here; the dialog is still closed by onFinish.
				ToastUtils.showShort(mActivity, "当前网络不佳");
			}

			@Override
			public void onResponse(Call call, ResultBase response) {
				if (response.isSuccessful()) {
					// Two events, so the friend list and the new-friend list each refresh.
					EventBus.getDefault().post(new EventType.UpdateFriendsList());
					EventBus.getDefault().post(new EventType.UpdateNewFriendsList());
					// Lets a caller that started this screen for a result learn that the request
					// was accepted.
					setResult(RESULT_OK);
					finish();
				} else {
					// Server-reported failures are left to the shared handler, and the screen
					// stays open.
					ResultBase.handleError(mActivity, response);
				}

			}

			@Override
			public void onFinish() {
				mDlgSubmit.dismiss();
			}
		});
	}
}
