/*
 * Checks the FeedRecyclerActivity list, a LoadMoreRecyclerView. Its pages of ten rows hold ad rows
 * at offsets 1, 4 and 7 and are followed by a load-more row. setUp marks the union SDK
 * initialized, launches the activity and runs 100 ms of looper time; rows is the view group
 * holding one child per row. The tests then scroll, bind rows by hand or destroy the activity, and
 * read the rows through text.
 */
package org.cocos2dx.javascript.wannuo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbezo.hr.R;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridex.union.sdk.UnionSdkTestSupport;

import org.cocos2dx.javascript.wannuo.widget.LoadMoreRecyclerView;
import org.cocos2dx.javascript.wannuo.widget.LoadMoreView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedRecyclerActivityTest {
    private ActivityController<FeedRecyclerActivity> controller;
    private ViewGroup rows;

    @Before
    public void setUp() throws Exception {
        // Done before setup, so the activity finds the SDK initialized as soon as it starts.
        UnionSdkTestSupport.initialized();
        controller = Robolectric.buildActivity(FeedRecyclerActivity.class).setup();
        // Runs the posted work due within 100 ms, so the first page and its ads are in place
        // before rows are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list's first child is the view group that holds one child view per row.
        rows = (ViewGroup) ((LoadMoreRecyclerView) controller.get().findViewById(R.id.my_list)).getChildAt(0);
    }

    @Test
    public void tenRowsWithAdsAtOneFourSevenAndAHiddenLoadMoreRow() {
        // Ten data rows plus the load-more row give 11 children.
        assertEquals(11, rows.getChildCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(i == 1 ? "wn feed #1" : i == 4 ? "wn feed #2" : i == 7 ? "wn feed #3" : "Recycler item " + i, text(i));
        }
        assertEquals(View.GONE, rows.getChildAt(10).getVisibility());
        // Each of the three ad rows logs onAdShow once under DemoConstants.TAG.
        assertEquals(3, ShadowLog.getLogsForTag(DemoConstants.TAG).stream().filter(l -> l.msg.equals("onAdShow")).count());
    }

    @Test
    public void scrollingToTheEndLoadsTenMoreRowsAndAds() {
        LoadMoreRecyclerView list = controller.get().findViewById(R.id.my_list);
        // Scrolling by the full height of the rows brings the load-more row into view. That makes
        // it visible with its loading tip.
        list.scrollTo(0, rows.getHeight());
        LoadMoreView loadMore = (LoadMoreView) rows.getChildAt(10);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        assertEquals("正在加载…", ((TextView) loadMore.findViewById(R.id.tv_load_more_tip)).getText().toString());

        // After 600 ms of looper time the second page is in: there are 21 children, and ads sit at
        // 11, 14 and 17, which is 10 plus 1, 4 and 7.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(21, rows.getChildCount());
        assertEquals(View.GONE, rows.getChildAt(20).getVisibility());
        assertEquals("Recycler item 10", text(10));
        assertEquals("wn feed #1", text(11));
        assertEquals("wn feed #2", text(14));
        assertEquals("wn feed #3", text(17));

        // Reaching the end again shows the load-more row, which is now at index 20.
        list.scrollTo(0, rows.getHeight());
        assertEquals(View.VISIBLE, rows.getChildAt(20).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAdRowBoundToAnotherHolderTakesItsAdView() {
        RecyclerView.Adapter adapter = ((RecyclerView) controller.get().findViewById(R.id.my_list)).getAdapter();
        // A new holder of the ad row's view type, bound to position 4, must receive that row's ad
        // view, the second ad.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rows, adapter.getItemViewType(4));
        adapter.onBindViewHolder(holder, 4);
        assertEquals("wn feed #2", ((TextView) ((ViewGroup) holder.itemView.findViewById(R.id.container)).getChildAt(0)).getText().toString());
    }

    @Test
    public void leavingTheScreenReleasesTheAds() {
        List<View> ads = new ArrayList<>();
        for (int i : new int[]{1, 4, 7}) {
            ads.add(((ViewGroup) rows.getChildAt(i).findViewById(R.id.container)).getChildAt(0));
        }
        // Pausing, stopping and destroying the activity must detach each ad view from its row.
        controller.pause().stop().destroy();
        for (View ad : ads) {
            assertNull(ad.getParent());
        }
    }

    /** The text that the row at the position shows. */
    private String text(int position) {
        View row = rows.getChildAt(position);
        View ad = row.findViewById(R.id.container);
        // Ad rows show their text as the first child of container. Plain rows show it in
        // text_idle.
        TextView text = ad != null ? (TextView) ((ViewGroup) ad).getChildAt(0) : (TextView) row.findViewById(R.id.text_idle);
        return text.getText().toString();
    }
}
