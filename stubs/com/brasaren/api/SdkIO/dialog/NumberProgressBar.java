// Stand-in for NumberProgressBar (a progress-bar library repackaged into the SDK): a horizontal bar
// whose reached part fills up to the progress, with the percentage written at its end.
package com.brasaren.api.SdkIO.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
    public int progress;
    public int max = 100;
    public int reachedBarColor = Color.rgb(66, 145, 241);
    public int unreachedBarColor = Color.rgb(204, 204, 204);
    public int progressTextColor = Color.rgb(66, 145, 241);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Out-of-range values are clamped to 0..max in this stub, unlike the library's
     * NumberProgressBar, which ignores a value below 0 or above max and keeps the old progress.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setReachedBarColor(int color) {
        reachedBarColor = color;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        progressTextColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float barHeight = getResources().getDisplayMetrics().density * 2;
        float reachedEnd = left + (right - left - textWidth) * progress / max;
        paint.setColor(reachedBarColor);
        canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, paint);
        paint.setColor(progressTextColor);
        canvas.drawText(text, reachedEnd, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(unreachedBarColor);
        canvas.drawRect(reachedEnd + textWidth, centerY - barHeight / 4, right, centerY + barHeight / 4, paint);
    }
}
