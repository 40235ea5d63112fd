// Stand-in for the IM SDK's call screen: shows whom the video call goes to and a hang-up button.
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallActivity extends Activity {
    public static final String TARGET_ID = "targetId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("视频通话：" + getIntent().getStringExtra(TARGET_ID));
        root.addView(text);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hang-up only closes this screen; unlike the SDK's call screen, no call is placed
                // or ended.
                finish();
            }
        });
        root.addView(hangUp);
        setContentView(root);
    }
}
