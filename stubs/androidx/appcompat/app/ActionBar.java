// Stand-in for androidx.appcompat.app.ActionBar (AndroidX, AAR only): hands on to the framework action bar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public int getHeight() {
        return bar.getHeight();
    }
}
