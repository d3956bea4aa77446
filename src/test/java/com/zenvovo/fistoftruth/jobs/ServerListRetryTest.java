/*
 * Points the platform config's server list URL at an endpoint that fails. GetServerList must then
 * send four posts in all, one request and three retries, while Unity receives a single server list
 * answer.
 */
package com.zenvovo.fistoftruth.jobs;

import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.Jobs;
import com.zenvovo.fistoftruth.start.Main;
import com.zenvovo.platform.android.game.proxy.PlatformConfig;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** A failing server list is asked exactly once plus three retries, then Unity gets one Fail. */
@RunWith(RobolectricTestRunner.class)
public class ServerListRetryTest {

    @Test
    public void oneRequestAndThreeRetries() throws Exception {
        Main game = Main.launch();
        // Replacing the platform config after launch sends the server list request to this failing
        // URL.
        ZenvovoPlatformInterface.getInstance().setPlatformConfig(new PlatformConfig(
                new JSONObject().put("func_server_list", "http://sdk.example/server/missing")));
        game.run("GetServerList");
        // Lets the retries run before the posts are counted.
        game.run("wait 3");
        int requests = 0;
        // Iterates inside a lock on the log itself, so any writer that takes the same lock cannot
        // change the list during the loop.
        synchronized (StandIn.LOG) {
            for (String line : StandIn.LOG) {
                requests += line.startsWith("[platform] POST sdk.example/server/missing") ? 1 : 0;
            }
        }
        // One first request plus three retries gives 4; a fifth post would mean an extra retry.
        assertEquals(4, requests);
        int answers = 0;
        for (String message : Jobs.unity()) {
            answers += message.contains("GetServerListCallback") ? 1 : 0;
        }
        // Retries must not each answer Unity: four failed posts still produce only one
        // GetServerListCallback message.
        assertEquals(1, answers);
        // Looks up the Fail variant, which is the one answer counted above.
        Jobs.unity("CallbackByCallFunction CallFunctionCallback_GetServerListCallback_Fail_");
    }
}
