/*
 * Loading row that inflates view_load_more into itself, horizontal and centred. Because this view
 * is the root passed to inflate, the layout's children become its own children.
 */
package org.cocos2dx.javascript.wannuo.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.pelbezo.hr.R;

/**
 * 列表底部的“加载更多”行：进度条和提示文字。
 */
public class LoadMoreView extends LinearLayout {

    public LoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_load_more, this);
    }
}
