/*
 * Draws a green bar behind the button's label, with a width that follows progress; setProgress
 * clamps the value to 0..100 and redraws.
 */
package com.brasaren.api.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that fills from the left with the progress (0 to 100) of what it started.
 */
public class HRProgressButton extends Button {
    public int progress;
    public final Paint paint = new Paint();

    public HRProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#4CAF50"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            // The width scales linearly: at 40 on a 200 px button, the bar covers 0..80 px. It is
            // drawn before super.onDraw so the label stays on top.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
        super.onDraw(canvas);
    }
}
