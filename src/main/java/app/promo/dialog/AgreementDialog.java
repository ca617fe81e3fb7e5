/*
 * Shows a modal agreement dialog over an activity. It has two links that open a web page for the
 * user agreement and the privacy policy, plus an accept button and a decline button. Accepting
 * dismisses the dialog and stores Boolean.TRUE under the key "AgreementDialog" in SdkStorage.
 * Declining finishes the host activity, so the user can't get past the dialog without choosing.
 */
package app.promo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.data.store.SdkStorage;
import com.brasaren.api.R;
import com.brasaren.api.activity.WebActivity;
import com.brasaren.api.hrsdk;
import com.brasaren.api.util.ScreenUtil;

public class AgreementDialog {
    public Dialog dialog;
    public static AgreementDialog instance;

    public AgreementDialog() {
    }

    public void show(Activity activity) {
        View inflate = LayoutInflater.from( activity ).inflate( R.layout.dialog_l3, null );
        inflate.findViewById( R.id.text_u1 ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity( new Intent( activity, WebActivity.class ).putExtra( "url", hrsdk.urlUserAgreement ) );
            }
        } );
        inflate.findViewById( R.id.text_u2 ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity( new Intent( activity, WebActivity.class ).putExtra( "url", hrsdk.urlPrivacyPolicy ) );
            }
        } );
        // The listener reads the dialog field, which show assigns further down before any click
        // can arrive.
        inflate.findViewById( R.id.sure ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SdkStorage.put( "AgreementDialog", Boolean.TRUE );
            }
        } );
        inflate.findViewById( R.id.cancle ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        } );
        dialog = new AlertDialog.Builder( activity, R.style.dialog_l ).setView( inflate ).create();
        // The back key and outside touches are both disabled, so only the accept and decline
        // buttons end the dialog.
        dialog.setCancelable( false );
        dialog.setCanceledOnTouchOutside( false );
        dialog.show();
        // This runs after show(), once the dialog window exists. It fixes the width at 300 dp
        // converted to pixels and lets the height wrap its content.
        dialog.getWindow().setLayout( ScreenUtil.dp2px(activity,300), WindowManager.LayoutParams.WRAP_CONTENT );
        dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        } );
    }
}
