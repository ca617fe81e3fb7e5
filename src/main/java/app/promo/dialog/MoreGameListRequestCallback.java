/*
 * Reads the more-games list reply and parses it with Gson. On the success code, it checks each
 * listed game's package against the installed apps and then fills and shows the owner's dialog on
 * the UI thread. A failed HTTP status, an unparseable body or a missing code goes to onFailure,
 * which only logs. Any other code is shown as a toast.
 */
package app.promo.dialog;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brasaren.api.bean.MoreGameBean2;
import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.KLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reply of MoreGameUrl2: marks the games already installed and shows the list dialog, or toasts
 * the server's code.
 */
public class MoreGameListRequestCallback implements Callback {
    public final MoreGameDialog owner;
    public final String tag;
    public final Context context;

    public MoreGameListRequestCallback(MoreGameDialog owner, String tag, Context context) {
        this.owner = owner;
        this.tag = tag;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        KLog.e(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so it is kept as a string for both logging and parsing.
        final String json = response.body().string();
        KLog.e("<--" + tag + json);

        MoreGameBean2 parsed = null;
        try {
            parsed = new Gson().fromJson(json, MoreGameBean2.class);
        } catch (JsonParseException e) {
            KLog.e(e.getMessage());
        }
        final MoreGameBean2 moreGameBean = parsed;
        // A null parse result, as from an empty body, counts as a failure just like an HTTP error
        // status.
        if (!response.isSuccessful() || moreGameBean == null || moreGameBean.code == null) {
            onFailure(call, new IOException("HTTP " + response.code() + " " + tag));
        } else if ("操作成功".equals(moreGameBean.code)) {
            for (MoreGameBean2.DataBean.AdvsBean advsBean : moreGameBean.data.advs) {
                advsBean.installed = ApkUtil.checkAppInstalled(context, advsBean.packageName);
            }
            ((Activity) context).runOnUiThread(() -> {
                owner.show(context, moreGameBean);
                owner.dialog.show();
            });
        } else {
            ((Activity) context).runOnUiThread(() -> CommonUtil.showToast(moreGameBean.code));
        }
    }
}
