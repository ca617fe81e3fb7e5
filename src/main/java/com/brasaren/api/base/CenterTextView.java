/*
 * Centres its text both ways; this is set after the inflation constructor applies attributes, so
 * it overrides any gravity from XML.
 */
package com.brasaren.api.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose text is centred.
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
