/*
 * Keeps the host activity in mActivity from onAttach on, so subclasses can use it as a Context; it
 * is null before the fragment is attached.
 */
package com.cy.ychat.android.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }
}
