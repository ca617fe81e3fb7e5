/*
 * Called by LoadMoreRecyclerView once each time the list's end is reached.
 */
package org.cocos2dx.javascript.wannuo.widget;

/**
 * 列表滑到底部时回调，加载下一页。
 */
public interface ILoadMoreListener {
    void onLoadMore();
}
