/*
 * Handles the OkHttp response for the banner game list. It parses the body with Gson into
 * MoreGameBean and marks each entry whose package is installed. It then builds the owner's dialog
 * and shows it on the UI thread. A non-2xx status, unparsable JSON or a missing code goes to
 * onFailure, which only logs; any code other than the success value is shown as a toast. The
 * context must be an Activity, since it is cast for runOnUiThread.
 */
package app.promo.dialog;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brasaren.api.bean.MoreGameBean;
import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.KLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MoreGameRequestCallback implements Callback {
    public final BannerMoreGameDialog owner;
    public final String tag;
    public final Context context;

    public MoreGameRequestCallback(BannerMoreGameDialog owner, String tag, Context context) {
        this.owner=owner;
        this.tag=tag;
        this.context=context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        KLog.e( e.getMessage() );
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once. It is read before the status check so the raw text can
        // be logged with the tag.
        final String json = response.body().string();
        KLog.e( "<--" + tag + json );

        MoreGameBean parsed = null;
        try {
            parsed = new Gson().fromJson( json, MoreGameBean.class );
        } catch (JsonParseException e) {
            KLog.e( e.getMessage() );
        }
        final MoreGameBean moreGameBean = parsed;
        if (!response.isSuccessful() || moreGameBean == null || moreGameBean.code == null) {
            // The built IOException carries the status and the tag, for example "HTTP 500 "
            // followed by the tag.
            onFailure( call, new IOException( "HTTP " + response.code() + " " + tag ) );
            return;
        }
        switch (moreGameBean.code) {
            case "操作成功":
                if (moreGameBean.data != null) {
                    for (MoreGameBean.DataBean dataBean : moreGameBean.data) {
                        // Install checks run on the callback thread before switching to the UI
                        // thread, so the dialog is built with the final flags.
                        if (ApkUtil.checkAppInstalled( context, dataBean.packageName )) {
                            dataBean.installed = true;
                        }
                    }
                }

                ((Activity) context).runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        // show only builds the dialog and assigns owner.dialog, so dialog.show()
                        // must follow it in this order.
                        owner.show( context, moreGameBean );
                        owner.dialog.show(); }} );
                break;
            default:
                ((Activity) context).runOnUiThread(() -> CommonUtil.showToast( moreGameBean.code )); }}
}
