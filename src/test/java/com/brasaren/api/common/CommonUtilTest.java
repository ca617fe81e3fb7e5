/*
 * Covers two CommonUtil helpers. The first test checks that the custom toast shows its message and
 * a visible icon, and that an image URL loads through Glide from the local server, first a
 * placeholder and then a cross-fade to the loaded bitmap. The second test checks that mapToJson
 * gives "{}" for an empty map and keeps quotes and backslashes in a value intact through a JSON
 * round trip.
 */
package com.brasaren.api.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaren.api.CoreTesting;
import com.brasaren.api.HRApplication;
import com.brasaren.api.R;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.HashMap;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class CommonUtilTest {

    @Test
    public void toastShowsTheMessageAndImagesLoadFromUrlAfterThePlaceholder() throws Exception {
        // Starts the local server that the image URL below points to.
        CoreTesting.reset();
        CommonUtil.showToastCustom("已领取", 0, R.drawable.img_null, Gravity.BOTTOM);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("已领取", ((TextView) toast.findViewById(R.id.tv_toast)).getText().toString());
        // A drawable is passed, so the icon view must be visible.
        assertEquals(View.VISIBLE, toast.findViewById(R.id.iv_icon).getVisibility());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ImageView image = new ImageView(activity);
        // The fixed 320x180 size gives Glide a target size; the loaded drawable's width is
        // expected to equal the view's 320 px.
        activity.setContentView(image, new FrameLayout.LayoutParams(320, 180));
        CommonUtil.loadImage("http://127.0.0.1:18765/files/big.png", image);
        // The placeholder is set at once, before any network result arrives.
        assertTrue(image.getDrawable() != null);
        // the placeholder cross-fades into the loaded image
        CoreTesting.until(() -> image.getDrawable() instanceof TransitionDrawable);
        Drawable loaded = ((TransitionDrawable) image.getDrawable()).getDrawable(1);
        assertTrue(loaded instanceof GlideBitmapDrawable);
        assertEquals(320, loaded.getIntrinsicWidth());
    }

    @Test
    public void mapsBecomeJsonEvenEmptyOrWithQuotesAndBackslashes() throws Exception {
        assertEquals("{}", CommonUtil.mapToJson(new HashMap<>()));
        HashMap<String, Object> map = new HashMap<>();
        // In the Java source the value reads {"path":"C:\\ads"}, so the actual string holds one
        // backslash and two pairs of quotes, which must come back unchanged after mapToJson and a
        // parse.
        map.put("trace_data", "{\"path\":\"C:\\ads\"}");
        assertEquals("{\"path\":\"C:\\ads\"}", new JSONObject(CommonUtil.mapToJson(map)).getString("trace_data"));
    }
}
