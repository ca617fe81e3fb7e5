/*
 * Checks that AdvEventReporter posts ad event records to the addRecord route. Both reportEvent and
 * reportEventMap are expected to add the stored userId, the guid (the MD5 of the client id) and
 * the MD5 sign. reportEventMap is also expected to add the game name. CoreTesting.await picks each
 * posted body out by its productId.
 */
package ads.sdk.core.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brasaren.api.CoreTesting;
import com.brasaren.api.HRApplication;
import com.brasaren.api.util.MD5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import sdk.util.ClientIdentity;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class AdvEventReporterTest {

    @Test
    public void eventRecordsArePostedSignedToTheAdvertisementHost() throws Exception {
        // Clears SDK state from earlier tests before the identity and user id are set.
        CoreTesting.reset();
        // The guid in the records is derived from this client id.
        ClientIdentity.Holder.INSTANCE.clientId = "dev-1";
        String guid = MD5Util.getStrMD5("dev-1");
        Context context = RuntimeEnvironment.getApplication();
        // The reporter is expected to read userId 5 from the "hrsdk" preferences. apply updates
        // the in-memory preferences at once, before the report runs.
        context.getSharedPreferences("hrsdk", 0).edit().putInt("userId", 5).apply();

        AdvEventReporter.reportEvent(context, "p1", "a1", "plan1", 1, "Star Miner");
        // Waits for one addRecord body whose productId is p1.
        JSONObject event = CoreTesting.await("/advertisement/addRecord", "productId", "p1", 1).get(0);
        assertEquals(5, event.getInt("userId"));
        assertEquals(guid, event.getString("guid"));
        // sign: the values sorted by key (advId, appkey, event, guid, name, planId, productId, userId)
        assertEquals(MD5Util.getStrMD5("a1" + "hr_app_key" + "1" + guid + "Star Miner" + "plan1" + "p1" + "5"), event.getString("sign"));

        HashMap<String, Object> map = new HashMap<>();
        map.put("productId", "p2");
        map.put("advId", "a2");
        map.put("event", 4);
        map.put("name", "Fruit Link");
        map.put("code", "fruitlink");
        AdvEventReporter.reportEventMap(context, map);
        // The map names neither userId nor guid, yet the sign below includes them, so
        // reportEventMap adds both.
        JSONObject record = CoreTesting.await("/advertisement/addRecord", "productId", "p2", 1).get(0);
        // "game" is not in the map; the reporter supplies "hr".
        assertEquals("hr", record.getString("game"));
        // sign: advId, appkey, code, event, game, guid, name, productId, userId
        assertEquals(MD5Util.getStrMD5("a2" + "hr_app_key" + "fruitlink" + "4" + "hr" + guid + "Fruit Link" + "p2" + "5"),
                record.getString("sign"));
    }
}
