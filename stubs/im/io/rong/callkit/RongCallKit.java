// Stand-in for the IM SDK's audio/video call kit: opens a bare call screen.
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imlib.model.Conversation;

public class RongCallKit {

    public static void startVideoCall(Context context, Conversation.ConversationType type, String targetId) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra(CallActivity.TARGET_ID, targetId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
