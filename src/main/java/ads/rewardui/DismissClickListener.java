/*
 * Dismisses the given MoreGamesDialog when the view it is attached to, the dialog's close button,
 * is tapped.
 */
package ads.rewardui;

import android.view.View;

public class DismissClickListener implements View.OnClickListener{
    public final MoreGamesDialog dialog;
    public DismissClickListener(MoreGamesDialog moreGamesDialog) {
        this.dialog = moreGamesDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
