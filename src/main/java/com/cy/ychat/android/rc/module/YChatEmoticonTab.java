/*
 * Emoticon tab that lists six fixed names as text in a three-column grid and, on a tap, hands the
 * chosen name to a registered listener. The listener can be set or replaced at any time and is
 * checked for null on each click.
 */
package com.cy.ychat.android.rc.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import io.rong.imkit.emoticon.IEmoticonTab;

public class YChatEmoticonTab implements IEmoticonTab {

    /**
     * The grid position indexes this array directly, so its order decides which name each cell
     * reports.
     */
    private static final String[] NAMES = {"微笑", "大笑", "流泪", "点赞", "鼓掌", "再见"};

    private IYChatEmoticonItemClickListener mListener;

    public interface IYChatEmoticonItemClickListener {
        void onItemClick(String name);
    }

    public void setOnItemClickListener(IYChatEmoticonItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public View obtainTabPager(Context context) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(3);
        // Resource id 0 is passed because getView is overridden and builds its own TextView
        // instead of inflating a layout.
        gridView.setAdapter(new ArrayAdapter<String>(context, 0, NAMES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                tv.setPadding(16, 16, 16, 16);
                tv.setText(getItem(position));
                return tv;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(NAMES[position]);
                }
            }
        });
        return gridView;
    }
}
