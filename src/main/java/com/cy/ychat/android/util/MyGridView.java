package com.cy.ychat.android.util;

import android.content.Context;
import android.util.AttributeSet;

import com.cy.ychat.android.view.GridViewForScrollView;

/**
 * The same GridView as GridViewForScrollView (as tall as all its rows), under the name the Me tab uses.
 */
public class MyGridView extends GridViewForScrollView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
