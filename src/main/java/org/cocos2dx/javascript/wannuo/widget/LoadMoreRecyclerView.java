/*
 * Fires the listener once when a downward scroll leaves the list unable to scroll further down. It
 * then stays silent until setLoadingFinish clears the flag.
 */
package org.cocos2dx.javascript.wannuo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 向下滑到底部时回调一次 onLoadMore，直到 setLoadingFinish 后才会再次回调。
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private ILoadMoreListener loadMoreListener;
    /**
     * Set when onLoadMore fires. The caller must call setLoadingFinish after each page, or no
     * further page is requested.
     */
    private boolean loading;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(ILoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadingFinish() {
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy > 0 skips upward scrolls and layout passes that report no movement.
        // canScrollVertically(1) being false means the bottom is reached.
        if (dy > 0 && !loading && loadMoreListener != null && !canScrollVertically(1)) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
