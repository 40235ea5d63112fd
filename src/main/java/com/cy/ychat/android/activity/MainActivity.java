/*
 * Main screen that fills its whole content area with a MeFragment.
 */
package com.cy.ychat.android.activity;

import android.os.Bundle;

import com.cy.ychat.android.fragment.MeFragment;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores MeFragment itself. Adding it again here
        // would place a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MeFragment()).commit();
        }
    }
}
