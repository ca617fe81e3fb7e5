/*
 * Draws a blurred copy of the window, building it on the first draw and keeping it until the blur
 * radius or scale factor changes. capture() sets capturing so the window's redraw skips this
 * view's own drawing.
 */
package com.brasaren.api.video.blurdialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws a blurred copy of the activity behind it: the window is drawn down-scaled, box-blurred
 * with the blur radius, and stretched back over the view.
 */
public class HRVideoAdBlurView extends View {
    public final Activity activity;
    /**
     * Both default to 1, which means a full-size capture with a blur radius of 1.
     */
    public float blurRadius = 1f;
    public float downScaleFactor = 1f;
    public Bitmap blurred;
    public boolean capturing;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public HRVideoAdBlurView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        // Dropping the cached bitmap makes the next draw capture and blur the window again.
        blurred = null;
        invalidate();
    }

    public void setDownScaleFactor(float downScaleFactor) {
        this.downScaleFactor = downScaleFactor;
        blurred = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The window draws this view too while it is captured.
        if (capturing) {
            return;
        }
        if (blurred == null) {
            // When capture returns null, blurred stays null, so the next draw tries again.
            blurred = capture();
        }
        if (blurred != null) {
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }

    public Bitmap capture() {
        View window = activity.getWindow().getDecorView();
        // For example, a 1080x1920 window with factor 4 gives a 270x480 bitmap. The canvas is
        // scaled by 0.25 so the whole window fits into it.
        int width = (int) (window.getWidth() / downScaleFactor);
        int height = (int) (window.getHeight() / downScaleFactor);
        // Before layout the window measures 0, so nothing is captured yet.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / downScaleFactor, 1f / downScaleFactor);
        capturing = true;
        window.draw(canvas);
        capturing = false;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is rounded and kept at 1 or more, so 0.3 becomes 1 and 2.6 becomes 3.
        bitmap.setPixels(boxBlur(pixels, width, height, Math.max(1, Math.round(blurRadius))), 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Each pixel becomes the mean of the square of side 2 * radius + 1 around it.
     */
    static int[] boxBlur(int[] pixels, int width, int height, int radius) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The square is clipped at the borders, so n shrinks there. With radius 1, a
                // corner pixel averages 4 pixels instead of 9.
                for (int dy = Math.max(0, y - radius); dy <= Math.min(height - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(width - 1, x + radius); dx++) {
                        int c = pixels[dy * width + dx];
                        // The unsigned shift keeps the alpha channel positive. The other channels
                        // are masked to 0..255.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
