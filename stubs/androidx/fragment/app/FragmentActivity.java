// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX, served only as an AAR on Google Maven):
// the framework Activity does the work.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
