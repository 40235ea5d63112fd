/*
 * Builds its layout in code: a grey vertical container with a list of option rows, then a separate
 * cancel row. Each option reports its position to the listener; cancel only dismisses. Options can
 * be added after construction through addOptionItem, and positions follow the order of addition.
 * The window is anchored at the bottom and spans the full width.
 */
package com.cy.ychat.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of options at the bottom of the screen, followed by a "取消" row.
 */
public class BottomPopupDialog extends Dialog {

    public interface OnOptionClickListener {
        void onOptionClick(BottomPopupDialog dialog, int position);
    }

    /**
     * Holds only the option rows, so its child count is also the next free position.
     */
    private LinearLayout mLlytOptions;
    private OnOptionClickListener mListener;

    public BottomPopupDialog(Context context, String[] options, OnOptionClickListener listener) {
        super(context);
        mListener = listener;
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The grey shows through as thin lines between the white rows, and as the gap above the
        // cancel row.
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        mLlytOptions = new LinearLayout(context);
        mLlytOptions.setOrientation(LinearLayout.VERTICAL);
        root.addView(mLlytOptions);
        // Options get positions 0 to n-1 in array order.
        for (String option : options) {
            addOptionItem(option);
        }
        TextView tvCancel = createItem("取消");
        // Cancel dismisses without telling the listener.
        tvCancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 6 dp margin separates the cancel row from the options.
        params.topMargin = dp(6);
        root.addView(tvCancel, params);
        setContentView(root);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Appends an option, also while shown; it gets the next position.
     */
    public void addOptionItem(String option) {
        // The position is taken from the current child count. For example, after three options a
        // later call gets 3.
        final int position = mLlytOptions.getChildCount();
        TextView tv = createItem(option);
        // Clicking does not dismiss the dialog; the listener must do that if it wants to.
        tv.setOnClickListener(v -> mListener.onOptionClick(this, position));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One raw pixel, not dp, so the separator line stays one pixel thick on every screen.
        params.bottomMargin = 1;
        mLlytOptions.addView(tv, params);
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        // This size is in sp.
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(0, dp(14), 0, dp(14));
        return tv;
    }

    private int dp(int value) {
        // The cast truncates; for example, 6 dp at density 2.75 is 16.5 and becomes 16 px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }
}
