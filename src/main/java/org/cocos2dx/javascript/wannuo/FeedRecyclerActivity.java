/*
 * Demonstrates feed ads mixed into an endlessly growing RecyclerView. mData holds one entry per
 * row: null entries show as plain text rows, and non-null entries show the ad's own view. Each
 * load adds a block of ten nulls and then asks the SDK for ads, which overwrite fixed slots within
 * the newest block. Scrolling to the end makes the list show a load-more footer, append another
 * block after a short delay, and request ads again. onDestroy releases every ad that was placed.
 */
package org.cocos2dx.javascript.wannuo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.pelbezo.hr.R;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionFeedAd;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.wannuo.widget.ILoadMoreListener;
import org.cocos2dx.javascript.wannuo.widget.LoadMoreRecyclerView;
import org.cocos2dx.javascript.wannuo.widget.LoadMoreView;

/**
 * 信息流测试
 */
public class FeedRecyclerActivity extends Activity {
    /**
     * This is both the size of each appended block and the base used to compute ad slot indexes
     * within the newest block.
     */
    private static final int LIST_ITEM_COUNT = 10;
    private List<UnionFeedAd> mData;
    private MyAdapter myAdapter;
    private LoadMoreRecyclerView mListView;
    /**
     * Bound to the main looper, so the delayed load-more work changes mData and notifies the
     * adapter on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_recycler);
        initListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mData != null) {
            // Null rows are plain items with nothing to release. Only the ads that were placed are
            // released.
            for (UnionFeedAd ad : mData) {
                if (ad != null) {
                    ad.release();
                }
            }
        }
        // Drops a pending delayed load-more, so it cannot append rows or request ads after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initListView() {
        mListView = findViewById(R.id.my_list);
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mData = new ArrayList<>();
        // These ten null placeholders render as plain rows until ads arrive to replace some of
        // them.
        for (int i = 0; i < LIST_ITEM_COUNT; i++) {
            mData.add(null);
        }

        myAdapter = new MyAdapter(this, mData);
        mListView.setAdapter(myAdapter);
        mListView.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (myAdapter != null) {
                    myAdapter.setLoadMoreVisibility(View.VISIBLE);
                }

                // After 500 ms the loading flag is cleared, a new block of ten placeholders is
                // appended, the footer is hidden, and an ad request for the new block starts.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListView != null) {
                            mListView.setLoadingFinish();
                        }
                        for (int i = 0; i < LIST_ITEM_COUNT; i++) {
                            mData.add(null);
                        }
                        myAdapter.setLoadMoreVisibility(View.GONE);
                        myAdapter.notifyDataSetChanged();
                        loadFeedAd();
                    }
                }, 500);
            }
        });
        loadFeedAd();
    }

    private void loadFeedAd() {
        String slotId = DemoConstants.FEED_SLOT;
        UnionAdSlot unionAdSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setAdCount(3)
                .setExpressViewSize(300, 0)
                .build();
        UnionAdSdk.getAdManager().loadFeedAd(unionAdSlot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(DemoConstants.TAG, code + " : " + message);
            }

            @Override
            public void onLoad(List<UnionFeedAd> adList) {
                if (adList != null && adList.size() > 0) {
                    // Ads go into offsets 1, 4 and 7 of the newest block. With 20 rows and three
                    // ads, that gives indexes 11, 14 and 17. The newest block is read when the
                    // callback runs, not when the request was made.
                    int position = 1;
                    for (int i = 0; i < adList.size(); i++) {
                        Log.d(DemoConstants.TAG, "插入广告 position=" + position);
                        mData.set(mData.size() - LIST_ITEM_COUNT + position, adList.get(i));
                        position += 3;
                    }
                    if (myAdapter != null) {
                        myAdapter.setLoadMoreVisibility(View.GONE);
                        // Ad rows change type from normal to template, so the full list is
                        // refreshed rather than single items.
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private static class MyAdapter extends RecyclerView.Adapter {
        private final int VIEW_TYPE_NORMAL = 0;
        private final int VIEW_TYPE_TEMPLATE_AD = 1;
        /**
         * The footer uses -1 so that it can never be confused with the 0 or 1 returned for data
         * rows.
         */
        private final int VIEW_TYPE_LOAD_MORE = -1;
        private Context context;
        private RequestManager requestManager;
        private List<UnionFeedAd> items;
        /**
         * This is set only when the footer holder is created, so setLoadMoreVisibility does
         * nothing before the footer has been bound once.
         */
        private LoadMoreView loadMoreView;

        public MyAdapter(Context context, List<UnionFeedAd> items) {
            this.context = context;
            this.items = items;
            this.requestManager = Glide.with(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case VIEW_TYPE_NORMAL:
                    holder = new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_normal, parent, false));
                    break;
                case VIEW_TYPE_TEMPLATE_AD:
                    holder = new TemplateAdViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_ad_template, parent, false));
                    break;
                case VIEW_TYPE_LOAD_MORE:
                    loadMoreView = new LoadMoreView(context);
                    loadMoreView.setVisibility(View.GONE);
                    holder = new LoadMoreViewHolder(loadMoreView);
                    break;
                default:
                    holder = new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_normal, parent, false));
                    break;
            }
            return holder;
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            UnionFeedAd ad = null;
            // Plain rows show their adapter position. The list holds no text for them, because
            // their entries are null.
            if (viewHolder instanceof NormalViewHolder) {
                NormalViewHolder holder = (NormalViewHolder) viewHolder;
                holder.textView.setText("Recycler item " + position);
            } else if (viewHolder instanceof TemplateAdViewHolder) {
                // Template holders exist only for non-null entries (see getItemViewType), so ad is
                // non-null here.
                ad = items.get(position);
                TemplateAdViewHolder holder = (TemplateAdViewHolder) viewHolder;
                // The holder may be reused from another ad row, so its old ad view is cleared
                // before the new one is added.
                holder.container.removeAllViews();
                if (ad.getView() != null) {
                    // a recycled holder may still hold this ad's view
                    if (ad.getView().getParent() != null) {
                        ((ViewGroup) ad.getView().getParent()).removeView(ad.getView());
                    }
                    holder.container.addView(ad.getView());
                }
            }

            // Colors are chosen by holder type: the footer is transparent, ads are white, and
            // plain rows get a new random color on every bind.
            if (viewHolder instanceof LoadMoreViewHolder) {
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            } else if (viewHolder instanceof TemplateAdViewHolder) {
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
            }else {
                viewHolder.itemView.setBackgroundColor(randomColor());
            }

            if (ad != null) {
                // A new listener replaces the earlier one each time the ad row is bound again.
                ad.setInteractionListener(new UnionFeedAd.UnionFeedAdInteractionListener() {
                    @Override
                    public void onAdShow(View view) {
                        Log.d(DemoConstants.TAG, "onAdShow");
                    }

                    @Override
                    public void onAdClick(View view) {
                        Log.d(DemoConstants.TAG, "onAdClick");
                    }
                });
            }
        }

        private int randomColor() {
            //Generates a random color
            int red = Double.valueOf(Math.random()*255).intValue();
            // Math.random() is below 1, so each channel, alpha included, lies between 0 and 254. A
            // low alpha can make a row nearly transparent.
            int green = Double.valueOf(Math.random()*255).intValue();
            int blue = Double.valueOf(Math.random()*255).intValue();
            int alph = Double.valueOf(Math.random()*255).intValue();
            return Color.argb(alph,red,green,blue);
        }
        @Override
        public int getItemCount() {
            return (items == null ? 0 : items.size()) + 1; // one extra item for the load-more view
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            if (items != null) {
                // Any position past the data is the single footer row that getItemCount adds.
                if (position >= items.size()) {
                    viewType = VIEW_TYPE_LOAD_MORE;
                } else {
                    // A non-null entry is an ad that has been placed. A null entry is a plain
                    // placeholder.
                    if (items.get(position) != null) {
                        viewType = VIEW_TYPE_TEMPLATE_AD;
                    } else {
                        viewType = VIEW_TYPE_NORMAL;
                    }
                }
            } else {
                viewType = super.getItemViewType(position);
            }
            return viewType;
        }

        // Handle grid spans but based on view type
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // initListView installs a LinearLayoutManager, so this lookup takes effect only if a
            // grid manager is used instead. Ads and the footer then take the full row width.
            if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = getItemViewType(position);
                        if (viewType == VIEW_TYPE_LOAD_MORE || viewType == VIEW_TYPE_TEMPLATE_AD) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });
            }
        }

        // Handle grid spans but based on view type
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // As with the grid case, this applies only under a staggered grid manager, where ads
            // and the footer are marked full span.
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                int viewType = getItemViewType(holder.getLayoutPosition());
                if (viewType == VIEW_TYPE_LOAD_MORE || viewType == VIEW_TYPE_TEMPLATE_AD) {
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    params.setFullSpan(true);
                }
            }
        }

        public void setLoadMoreVisibility(int visibility) {
            if (loadMoreView != null) {
                loadMoreView.setVisibility(visibility);
            }
        }


        private static class NormalViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public NormalViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.text_idle);
            }
        }

        private static class TemplateAdViewHolder extends RecyclerView.ViewHolder {
            ViewGroup container;

            public TemplateAdViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
            }
        }

        private static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
            TextView tipView;
            ProgressBar progressBar;

            public LoadMoreViewHolder(View loadingView) {
                super(loadingView);
                // The footer is forced to full width and wrapped height, because LoadMoreView is
                // created in code rather than inflated with a parent.
                loadingView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                tipView = loadingView.findViewById(R.id.tv_load_more_tip);
                progressBar = loadingView.findViewById(R.id.pb_load_more_progress);
            }
        }
    }
}
