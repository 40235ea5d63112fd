// Stand-in for the JX customer-service SDK's entry screen.
package com.jxccp.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class JXInitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("客服");
        tv.setGravity(Gravity.CENTER);
        setContentView(tv);
    }
}
