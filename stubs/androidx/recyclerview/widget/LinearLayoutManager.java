// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX, AAR only). The
// RecyclerView stand-in lays its items out in one vertical column, which is this manager's layout.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
