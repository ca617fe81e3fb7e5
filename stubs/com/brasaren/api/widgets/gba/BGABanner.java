// Stand-in for BGABanner (a banner library repackaged into the SDK): a ViewPager of item views, one
// per model, each filled by the Adapter and clicked through the Delegate. Setting the data shows
// page 0 and tells the page listener so.
package com.brasaren.api.widgets.gba;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {

    /** Fills an item view with its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Called when an item view is clicked. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    /** The pager. */
    public ViewPager viewPager;
    /** The item views padded for auto-loop (set by the caller when autoLoop is on). */
    public List<View> paddedViews;
    /** One item view per model. */
    public List<View> views;
    /** Auto-loop. */
    public boolean autoLoop;

    private Adapter adapter;
    private Delegate delegate;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int autoPlayInterval;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        viewPager.setOnPageChangeListener(listener);
    }

    public void setAutoPlayInterval(int autoPlayInterval) {
        this.autoPlayInterval = autoPlayInterval;
    }

    /** Sets the data: the item views, their models and (unused here) their tips. */
    @SuppressWarnings("unchecked")
    public <M> void setData(List<? extends View> views, final List<M> models, List<String> tips) {
        final List<View> pages = new ArrayList<>(views);
        for (int p = 0; p < pages.size(); p++) {
            final int position = p;
            final View itemView = pages.get(p);
            if (adapter != null) {
                adapter.fillBannerItem(this, itemView, models.get(p), p);
            }
            itemView.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onBannerItemClick(BGABanner.this, itemView, models.get(position), position);
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (pageChangeListener != null && !pages.isEmpty()) {
            pageChangeListener.onPageSelected(0);
        }
    }
}
