/*
 * Chat input plugin titled 收款 that opens GatherActivity for the current conversation.
 */
package com.cy.ychat.android.rc.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class GatherPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ltsk_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "收款";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Intent intent = new Intent(currentFragment.getActivity(), GatherActivity.class);
        // Passes the conversation's target id under the key "target_id", so any reader of this
        // extra needs the identical key, and renaming it here breaks the hand-off.
        intent.putExtra("target_id", extension.getTargetId());
        currentFragment.startActivity(intent);
    }

    /**
     * Nothing comes back here, since the activity is started without asking for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
