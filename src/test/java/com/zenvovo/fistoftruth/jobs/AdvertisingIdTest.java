/*
 * Logs in, reads AdvertisingId from the last LoginCallback success JSON and looks for the recorded
 * lookup that returned it.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertTrue;

import com.zenvovo.fistoftruth.Jobs;
import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The advertising id read at launch (getAdvertisingId) arrives in LoginCallback as AdvertisingId. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {

    @Test
    public void advertisingIdInLogin() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        String adId = new JSONObject(unity("Callback LoginCallback_Success_")).getString("AdvertisingId");
        // The recorded lookup must have returned exactly this id, which ties the callback to the
        // value fetched at launch; the id doubles as the failure message.
        assertTrue(adId, Jobs.recorded("[google.adid] getAdvertisingIdInfo -> " + adId));
    }
}
