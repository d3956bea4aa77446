/*
 * Asks for the platform data with ReqEveData and reads two of its URLs from the JSON payload of
 * EveDataCallback.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ReqEveData -> EveDataCallback with the platform data fetched at launch. */
@RunWith(RobolectricTestRunner.class)
public class EveDataTest {

    @Test
    public void eveData() throws Exception {
        Main game = Main.launch();
        game.run("ReqEveData");
        // unity() gives the text after the callback prefix, here the JSON object fetched at
        // launch.
        JSONObject eve = new JSONObject(unity("Callback EveDataCallback_Success_"));
        assertEquals("http://sdk.example/notice", eve.getString("notice"));
        assertEquals("http://sdk.example/pay/callback", eve.getString("func_pay_callback"));
    }
}
