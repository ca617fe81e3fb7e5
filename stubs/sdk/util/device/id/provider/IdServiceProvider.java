// Stand-in for the vendors' OAID services behind the providers of this package (device services that
// exist only on the vendors' phones). Here each vendor's service is a content provider of its own
// authority ("oaid.<vendor>"): the provider is ready when that service is on the device, and dispatch
// reads the id it serves (first column of content://<authority>/oaid) into the ClientIdentity it gets.
package sdk.util.device.id.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import sdk.util.ClientIdentity;
import sdk.util.EventSink;
import sdk.util.SdkEvent;

abstract class IdServiceProvider implements EventSink {
    final Context context;
    final String authority;

    IdServiceProvider(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    @Override
    public boolean isReady() {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
        if (client == null) {
            return false;
        }
        client.close();
        return true;
    }

    @Override
    public void dispatch(SdkEvent event) {
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + authority + "/oaid"), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                ((ClientIdentity) event).clientId = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // the service went away: no id
        }
    }
}
