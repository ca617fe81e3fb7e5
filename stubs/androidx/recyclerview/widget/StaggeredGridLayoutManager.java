// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager (AndroidX, AAR only): only its
// LayoutParams, which keep the full-span flag.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private boolean fullSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setFullSpan(boolean fullSpan) {
            this.fullSpan = fullSpan;
        }
    }
}
