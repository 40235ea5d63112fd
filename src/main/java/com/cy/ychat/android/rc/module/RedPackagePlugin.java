/*
 * Chat-toolbar plugin that opens a send-red-packet screen for the current conversation and, when
 * that screen returns OK, sends a red-packet IM message into it. Private chats go straight to the
 * single-recipient screen. Other conversation types first resolve the group's info, from
 * DataManager or, when that gives nothing, from a group-detail HTTP request, and they block the
 * action when the user may not talk. The extension saved in onClick is what onActivityResult later
 * uses to address the message, so a result is handled only after a click on this instance.
 */
package com.cy.ychat.android.rc.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.conversion.redpacket.SendGroupRedPacketActivity;
import com.cy.ychat.android.activity.conversion.redpacket.SendSingleRedPacketActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.ResultGroupInfo;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import okhttp3.Call;

public class RedPackagePlugin implements IPluginModule {
    /**
     * Request codes for the two send screens; onActivityResult does not check them, so both
     * screens lead to the same kind of message.
     */
    private static final int REQ_SINGLE = 1;
    private static final int REQ_GROUP = 2;
    
    private RongExtension mRongExtension;
    /**
     * Starts as true but is always rewritten from group info before it is read.
     */
    private boolean isMuted = true;
    
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.lthb_icon);
    }
    
    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        // Saved for onActivityResult, which has no other way to learn the target id and
        // conversation type.
        this.mRongExtension = extension;
        Conversation.ConversationType conversationType = extension.getConversationType();
        if(conversationType.equals(Conversation.ConversationType.PRIVATE)){
            Intent intent = new Intent(currentFragment.getActivity(), SendSingleRedPacketActivity.class);
            intent.putExtra("to_user_id",extension.getTargetId());
            extension.startActivityForPluginResult(intent,REQ_SINGLE,this);
        }else{
            // Captured here because inside the anonymous callbacks below, this refers to the
            // callback, not the plugin.
            final RedPackagePlugin plugin = this;
            // Called with false and a callback: the group info arrives in onResponse, and the
            // value this call returns is not used.
            DataManager.getInstance().getGroupInfo(currentFragment.getActivity(), extension.getTargetId(), false, new DataManager.OnGetInfoCallBack<GroupInfo>() {
                
                @Override
                public void onResponse(GroupInfo info) {
                    Log.d("群组ID==========",extension.getTargetId());
                    // DataManager gave no group info, so the group detail is fetched over HTTP and
                    // the same talk rule is applied to that response.
                    if(info==null){
                        HttpUtils.get(currentFragment.getActivity(), Consts.GET_GROUP_DETAIL_PATH, new HttpUtils.RequestParams("groupId",extension.getTargetId()), new HttpUtils.ResultCallback<ResultGroupInfo>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // On a network failure only a toast is shown and no screen opens.
                                ToastUtils.showShort(currentFragment.getActivity(), "当前网络不佳");
                            }
                            
                            @Override
                            public void onResponse(Call call, ResultGroupInfo groupResult) {
                                if(groupResult.isSuccessful()){
                                    GroupInfo data = groupResult.getData();
                                    // An owner or admin may always send; anyone else is blocked
                                    // unless isCanTalk is 0. Example: master 0, admin 0, isCanTalk
                                    // 1 gives isMuted true and only a toast; with isCanTalk 0 the
                                    // send screen opens.
                                    if(data.getAmIMaster() == 1 || data.getIsAdmin() == 1){
                                        isMuted = false;
                                    }else{
                                        if(data.getIsCanTalk() == 0){
                                            isMuted = false;
                                        }else{
                                            isMuted = true;
                                        }
                                    }
                                    if(isMuted){
                                        ToastUtils.showShort(currentFragment.getActivity(),"群已被禁言");
                                    }else{
                                        Intent intent = new Intent(currentFragment.getActivity(), SendGroupRedPacketActivity.class);
                                        intent.putExtra("to_group_id",extension.getTargetId());
                                        // In this branch the member count comes from the HTTP
                                        // response and is passed along with the group id.
                                        intent.putExtra("group_member_count",data.getMemberQuantity());//int 群人数
                                        extension.startActivityForPluginResult(intent,REQ_GROUP,plugin);
                                    }
                                }else{
                                    // A failed result shows the server's error text as a toast.
                                    ToastUtils.showShort(currentFragment.getActivity(),groupResult.getError());
                                }
                            }
                            
                            @Override
                            public void onFinish() {
                            
                            }
                        });
                    }else{
                        // Same talk rule as the HTTP branch, applied to the info DataManager
                        // returned.
                        if(info.getAmIMaster() == 1 || info.getIsAdmin() == 1){
                            isMuted = false;
                        }else{
                            if(info.getIsCanTalk() == 0){
                                isMuted = false;
                            }else{
                                isMuted = true;
                            }
                        }
                        if(isMuted){
                            ToastUtils.showShort(currentFragment.getActivity(),"群已被禁言");
                        }else{
                            // Here the member count comes from a second, synchronous DataManager
                            // lookup with no callback, not from info.
                            GroupInfo cachedInfo = DataManager.getInstance().getGroupInfo(currentFragment.getActivity(), extension.getTargetId(), false, null);
                            Intent intent = new Intent(currentFragment.getActivity(), SendGroupRedPacketActivity.class);
                            intent.putExtra("to_group_id",extension.getTargetId());
                            intent.putExtra("group_member_count",cachedInfo.getMemberQuantity());//int 群人数
                            extension.startActivityForPluginResult(intent,REQ_GROUP,plugin);
                        }
                    }
                }
                
                @Override
                public void onError(Exception e) {
                
                }
            });
        }
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as backing out of the screen, sends nothing; data is read
        // only on OK.
        if(resultCode == Activity.RESULT_OK){
            String rp_id = data.getStringExtra("rp_id");
            String rp_remark = data.getStringExtra("rp_remark");
            // rp_type defaults to 1 when the screen leaves it out, and it goes into the message as
            // text, so 1 becomes "1".
            int rp_type = data.getIntExtra("rp_type", 1);
            
            String to_user_id = mRongExtension.getTargetId();
            RedPackageMessage obtain = RedPackageMessage.obtain(rp_id, String.valueOf(rp_type), "名聊红包", rp_remark, "点击领取", "0");
            // Addressed to the conversation saved in onClick; for a group, this target id is the
            // group id.
            Message rpMessage = Message.obtain(to_user_id, mRongExtension.getConversationType(), obtain);
            // The second argument is the push text, so a remark "Hi" gives "[名聊红包]Hi". Send
            // outcomes are not acted on, because all three callbacks are empty.
            RongIM.getInstance().sendMessage(rpMessage, "[名聊红包]" + rp_remark, null, new IRongCallback.ISendMessageCallback() {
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
        return "红包";
    }
}
