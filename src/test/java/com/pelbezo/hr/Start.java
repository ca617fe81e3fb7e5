/*
 * The backend starts once for the class. The single test then resolves the target activity, runs
 * it through setup, lets the main looper run for one second of virtual time, and prints what is
 * visible: the decor view's texts, the latest dialog if it is still showing, the latest toast's
 * text, and the next activity started.
 */
package com.pelbezo.hr;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * The app's start in its host here: README's start command runs this class alone. It starts the
 * manifest's launcher activity, or the activity named by -Dactivity, the way Android starts it, with
 * the manifest's application, and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Runs once for the class; no SDK singletons are reset here.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        backend.Backend.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty property, the default, selects the launcher activity.
        String name = System.getProperty("activity", "");
        // With no name given, the manifest needs a launcher activity, because
        // getLaunchIntentForPackage returns null otherwise.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Advances the main looper's virtual clock by one second, running every task that falls
        // due, so that posted dialogs, toasts and starts can appear.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("== " + type.getName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // An intent without a component is printed by its action.
            System.out.println("== started " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()));
        }
    }

    /**
     * Walks the tree depth first. An invisible or gone view is skipped together with all its
     * children, and each visible TextView with text is printed, which includes buttons.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
