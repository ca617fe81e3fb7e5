// Stand-in for androidx.appcompat.app.AlertDialog (AndroidX, AAR only): its Builder hands on to the
// framework android.app.AlertDialog.Builder, and the dialog it makes is the framework one.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

public class AlertDialog {

    private AlertDialog() {
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder(Context context, int themeResId) {
            builder = new android.app.AlertDialog.Builder(context, themeResId);
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        public android.app.AlertDialog create() {
            return builder.create();
        }
    }
}
