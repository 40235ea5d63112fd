/*
 * Chat input plugin that shows a collection icon titled 收藏 and opens MyCollectionsActivity when
 * tapped.
 */
package com.cy.ychat.android.rc.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.MyCollectionsActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class CollectPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ltsc_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "收藏";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Starts the activity from the fragment and passes no conversation data, so the opened
        // screen is not told which chat it came from.
        currentFragment.startActivity(new Intent(currentFragment.getActivity(), MyCollectionsActivity.class));
    }

    /**
     * No result reaches here because onClick uses startActivity rather than a start that waits for
     * a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
