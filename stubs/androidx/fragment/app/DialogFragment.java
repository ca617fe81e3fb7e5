// Stand-in for androidx.fragment.app.DialogFragment (AndroidX, AAR only): the framework
// android.app.DialogFragment does the work.
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
}
