// Stand-in for Fresco's SimpleDraweeView (Fresco is served only as AARs): like the real view it needs
// Fresco initialised first; it keeps the image URI it is given and shows a plain grey placeholder in
// its place (nothing is fetched).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class SimpleDraweeView extends ImageView {
    private String uri;

    public SimpleDraweeView(Context context) {
        super(context);
        if (!Fresco.isInitialized()) {
            throw new NullPointerException("SimpleDraweeView was not initialized!");
        }
    }

    public void setImageURI(String uri) {
        this.uri = uri;
        setImageDrawable(new ColorDrawable(Color.GRAY));
    }

    public String getImageURI() {
        return uri;
    }
}
