// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX, AAR only): a framework Activity
// whose support action bar is the framework action bar.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
