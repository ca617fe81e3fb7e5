/*
 * Swallows the Back key by reporting it handled, so Back cannot dismiss the dialog it is attached
 * to; every other key passes on unhandled.
 */
package ads.rewardui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class MoreGamesBackKeyListener implements DialogInterface.OnKeyListener {

    public MoreGamesBackKeyListener(MoreGamesDialog dialog){

    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else{
            return false; //默认返回 false
        }
    }

}
