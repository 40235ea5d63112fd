/*
 * Shows two tappable rows at the bottom of the screen, filled from areaInfo[0] and areaInfo[1],
 * plus a cancel row. Tapping a row reports index 0 or 1 to the listener without closing the
 * dialog, so the listener decides when to dismiss. The window is made full width and anchored to
 * the bottom after the content is set.
 */
package com.cy.ychat.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cy.ychat.android.R;

/**
 * Offers the other phone area (name in tv_area = index 0, code in tv_number = index 1) at the
 * bottom of the screen, with a "取消" row.
 */
public class BottomMessageDialog extends Dialog {

    public interface OnOptionClickListener {
        void onOptionClick(BottomMessageDialog dialog, int index);
    }

    public BottomMessageDialog(Context context, String[] areaInfo, OnOptionClickListener listener) {
        super(context);
        // requestWindowFeature has to come before setContentView; Android throws if it is called
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_message);

        TextView tvArea = findViewById(R.id.tv_area);
        TextView tvNumber = findViewById(R.id.tv_number);
        // areaInfo needs at least two entries, or these reads throw
        // ArrayIndexOutOfBoundsException.
        tvArea.setText(areaInfo[0]);
        tvNumber.setText(areaInfo[1]);
        tvArea.setOnClickListener(v -> listener.onOptionClick(this, 0));
        tvNumber.setOnClickListener(v -> listener.onOptionClick(this, 1));
        // cancel() runs any OnCancelListener before dismissing, unlike the option rows, which
        // leave the dialog open.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> cancel());

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window size is set after the content so that the dialog spans the full width and
        // only the height of its rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
