// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX, AAR only): a small working pager.
// It holds every page of its adapter, shows one at a time, moves with setCurrentItem (clamped to
// the pages) or a horizontal swipe, and tells its listeners which page was selected.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();
    private PagerAdapter adapter;
    private int current;
    private float downX;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.pager = null;
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
        }
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    void populate() {
        for (int i = items.size() - 1; i >= 0; i--) {
            adapter.destroyItem(this, i, items.get(i));
        }
        items.clear();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.instantiateItem(this, i));
        }
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        showCurrent();
    }

    private void showCurrent() {
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            boolean shown = current < items.size() && adapter.isViewFromObject(child, items.get(current));
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (target == current) {
            return;
        }
        // The page switches at once, without the smooth scroll that AndroidX's setCurrentItem
        // runs.
        current = target;
        showCurrent();
        // Only onPageSelected is ever sent; AndroidX also reports onPageScrolled and
        // onPageScrollStateChanged as the pager moves.
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageSelected(current);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 8f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // A page change is judged by distance alone, here a quarter of the width, where
                // AndroidX also weighs fling velocity.
                if (Math.abs(dx) > getWidth() / 4f) {
                    setCurrentItem(current + (dx < 0 ? 1 : -1));
                }
                return true;
            default:
                return true;
        }
    }
}
