/*
 * Checks that AdsTesting.init leaves AdvRepository filled from Backend. The getAdvList request
 * names the game "hr", and each slot's ad list holds the expected ids in order. The ready flags
 * are each [true], and every ad on the list screen and in the exit dialog ends up with both
 * images.
 */
package ads.sdk.core.comparator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brasaren.api.HRApplication;
import com.brasaren.api.bean.AdvInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ads.sdk.core.rewardui.AdsTesting;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class AdvRepositoryTest {

    @Test
    public void initLoadsEverySlotsAdsAndTheListScreensIcons() throws Exception {
        AdsTesting.init(new AdsTesting.Events());
        AdvRepository ads = AdvRepository.getInstance();

        // The first getAdvList request body sent to Backend.
        assertEquals("hr", new JSONObject(Backend.requests("/advertisement/getAdvList").get(0).body).getString("game"));
        assertEquals(List.of("r1", "r2"), ads.serverRewardIds);
        assertEquals(List.of("f1", "f2"), ids(ads.fullScreenAdvInfos));
        assertEquals(List.of("i1"), ids(ads.interstitialAdvInfos));
        assertEquals(List.of("m1", "m2", "m3", "m4", "m5"), ids(ads.advInfoList));
        assertEquals(List.of("e1", "e2"), ids(ads.advs));
        // Each ready array is expected to hold exactly one true.
        for (boolean[] slot : new boolean[][]{AdvRepository.fullScreenReady, AdvRepository.interstitialReady,
                AdvRepository.moreGamesReady, AdvRepository.moreGamesDialogReady, AdvRepository.exitReady}) {
            assertArrayEquals(new boolean[]{true}, slot);
        }
        File icon = new File(Backend.dataDir, "files/icon.png");
        File big = new File(Backend.dataDir, "files/big.png");
        // Copied so that adding the exit ads leaves the repository's own list unchanged.
        List<AdvInfo> listed = new ArrayList<>(ads.advInfoList);
        listed.addAll(ads.advs);
        for (AdvInfo ad : listed) {
            // init returns once exitReady is filled, so images may still be arriving. until keeps
            // the looper running and polls each ad's two image paths against the files Backend
            // serves, failing after the time limit.
            AdsTesting.until(() -> ad.getIconPath().length() == icon.length() && ad.getBigIconPath().length() == big.length());
        }
    }

    /**
     * Ad ids in list order, so the asserts also check order.
     */
    private static List<String> ids(List<AdvInfo> ads) {
        List<String> ids = new ArrayList<>();
        for (AdvInfo ad : ads) {
            ids.add(ad.getAdvId());
        }
        return ids;
    }
}
