package com.cy.ychat.android.activity;

import android.os.Bundle;

import com.cy.ychat.android.R;
import com.cy.ychat.android.manager.AppManager;

/**
 * Consent to the face check. Agreeing records it and finishes with result code 202, which
 * BankCardListActivity reads.
 */
public class FaceAuthorizationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_authorization);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            AppManager.getInstance().saveFaceAuth(this);
            setResult(202);
            finish();
        });
    }
}
