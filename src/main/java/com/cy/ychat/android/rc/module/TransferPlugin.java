/*
 * Chat-toolbar plugin for money transfers. A click opens the transfer screen for the
 * conversation's target user, passing a display name and avatar read from DataManager. An OK
 * result becomes a transfer IM message sent into the same conversation, addressed through the
 * extension saved in onClick.
 */
package com.cy.ychat.android.rc.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.rc.message.TransferMessage;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class TransferPlugin implements IPluginModule {
    private RongExtension mRongExtension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ltzz_icon);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.mRongExtension = extension;
        //打开转账页,获得名字头像
        UserInfo dbUserInfo = DataManager.getInstance().getUserInfoById(currentFragment.getActivity(), extension.getTargetId(), false, null);
        // The user record above is read synchronously (false, no callback), so it must already be
        // known to DataManager; a null record would fail on the getters below.
        Intent intent = new Intent(currentFragment.getActivity(), TransferActivity.class);
        intent.putExtra("to_user_id",extension.getTargetId());
        // The note name wins when it is set. Example: note "" with nickname "Ann" shows "Ann",
        // while note "Boss" shows "Boss".
        intent.putExtra("to_user_show_name", TextUtils.isEmpty(dbUserInfo.getNoteName())?dbUserInfo.getNickName():dbUserInfo.getNoteName());
        intent.putExtra("to_user_avatar",dbUserInfo.getHeadPortrait());
        // Request code 1, which onActivityResult never checks.
        extension.startActivityForPluginResult(intent,1,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is handled; a cancelled transfer sends nothing.
        if(resultCode == Activity.RESULT_OK){
            //得到返回结果
            String trId = data.getStringExtra("tr_id");
            String trRemark = data.getStringExtra("tr_remark");
            // The amount arrives as a long, 0 if absent, and FormatString turns it into text
            // before it goes into the message.
            long trMoney = data.getLongExtra("tr_money", 0);
            String toUserId = mRongExtension.getTargetId();
            // Looked up again so the message carries the receiver's nickname rather than the note
            // name.
            UserInfo dbUserInfo = DataManager.getInstance().getUserInfoById(mRongExtension.getContext(), toUserId, false, null);
            String nickName = dbUserInfo.getNickName();
            //格式化
            String formatMoney = FormatString.formatMoney(trMoney);
            // The sender is the current IM user id and the receiver is the conversation target.
            TransferMessage transferMessage = TransferMessage.obtain(trId,formatMoney,trRemark,RongIM.getInstance().getCurrentUserId(), toUserId,nickName,"1");
            Message message = Message.obtain(toUserId, mRongExtension.getConversationType(), transferMessage);
            // The push text is the fixed "[名聊转账]", and the send callbacks are empty, so failures
            // go unnoticed here.
            RongIM.getInstance().sendMessage(message, "[名聊转账]", null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    @Override
    public String obtainTitle(Context context) {
        return "转账";
    }
}
