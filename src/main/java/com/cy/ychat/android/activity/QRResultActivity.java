/*
 * Shows the string passed in the RESULT extra in a text view, and the back row closes the screen.
 */
package com.cy.ychat.android.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;

public class QRResultActivity extends BaseActivity {
    public static final String RESULT ="result";
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_result)
    TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrresult);
        // Binding must come first, because tvResult is written right after.
        ButterKnife.bind(this);

        String result = getIntent().getStringExtra(RESULT);
        tvResult.setText(result);

    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        finish();
    }
}
