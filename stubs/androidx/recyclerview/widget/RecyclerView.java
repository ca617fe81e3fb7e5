// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX, AAR only): a small working list.
// It stacks one bound holder per adapter position vertically inside a scroll view, keeps the holder
// of a position while its view type stays the same, and reports scrolls through onScrolled.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    private final LinearLayout content;
    private final List<ViewHolder> holders = new ArrayList<>();
    private LayoutManager layoutManager;
    private Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        holders.clear();
        content.removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            adapter.onAttachedToRecyclerView(this);
            // Lays out and binds every item at once, whether or not a layout manager is set,
            // whereas AndroidX's RecyclerView skips layout without one and binds only the items in
            // view.
            update();
        }
    }

    @SuppressWarnings("unchecked")
    void update() {
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            boolean created = holder == null || holder.viewType != type;
            if (created) {
                if (holder != null) {
                    content.removeView(holder.itemView);
                }
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                if (position < holders.size()) {
                    holders.set(position, holder);
                } else {
                    holders.add(holder);
                }
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                content.addView(holder.itemView, position, lp == null
                        ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : lp);
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            if (created) {
                // Runs once, right after a new holder's first bind, not when its view actually
                // reaches the window as in AndroidX.
                adapter.onViewAttachedToWindow(holder);
            }
        }
        while (holders.size() > count) {
            content.removeView(holders.remove(holders.size() - 1).itemView);
        }
    }

    /** Scrolls so that the item at the position is at the top. */
    public void scrollToPosition(int position) {
        if (position >= 0 && position < holders.size()) {
            // Scrolls the view directly instead of handing the position to the layout manager as
            // AndroidX does.
            scrollTo(0, holders.get(position).itemView.getTop());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrolled(l - oldl, t - oldt);
    }

    public void onScrolled(int dx, int dy) {
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.update();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;
        private boolean recyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final void setIsRecyclable(boolean recyclable) {
            // A plain flag, whereas AndroidX counts nested setIsRecyclable(false) calls and needs
            // as many true calls to undo them.
            this.recyclable = recyclable;
        }

        public final boolean isRecyclable() {
            return recyclable;
        }
    }

    public abstract static class LayoutManager {
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
