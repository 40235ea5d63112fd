/*
 * A RecyclerView holder built from an inflated layout, with helpers that look up a child by id on
 * every call, with no caching, and then set its text, visibility, background or click listener.
 */
package com.cy.ychat.android.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A RecyclerView holder that sets views of its item by id.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public static CommonViewHolder createViewHolder(Context context, int layoutId, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives correct layout params while
        // leaving RecyclerView to attach the view itself.
        return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException. An id that is not in the
     * item gives a NullPointerException.
     */
    public void setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }

    public void setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take up no space in the layout.
        itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundRes(int viewId, int drawableRes) {
        itemView.findViewById(viewId).setBackgroundResource(drawableRes);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        itemView.findViewById(viewId).setOnClickListener(listener);
    }
}
