/*
 * Logs in and makes one Facebook bind fail by pointing the HTTP proxy port at an unused port. It
 * then binds Facebook, Google and VK in turn and reads the userid from each success callback. The
 * proxy setting is restored in finally, so the later binds reach the server again.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BindAccount facebook, google and vk go through each provider's sign-in and the
 * platform's bind -> BindAccountCallback Success with the bound user id; Fail when the platform
 * can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {
    private static final String BIND = "CallbackByCallFunction CallFunctionCallback_BindAccountCallback_Success_";

    @Test
    public void bindEachProvider() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        try {
            game.run("BindAccount facebook");
            game.run("answer -1 user_id=fb1 token=ft1");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // unity throws if no Fail message exists, so this call alone is the check.
        unity("CallbackByCallFunction CallFunctionCallback_BindAccountCallback_Fail_");

        game.run("BindAccount facebook");
        game.run("answer -1 user_id=fb1 token=ft1");
        // The bind request sends the provider token as password, here ft1 from the sign-in answer.
        assertRecorded("grant_type=bind, password=ft1");
        // The callback's userid has the form provider:id, for example facebook:fb1.
        assertEquals("facebook:fb1", new JSONObject(unity(BIND)).getJSONObject("data").getString("userid"));
        game.run("BindAccount google");
        game.run("answer -1 id_token=g1");
        assertEquals("google:g1", new JSONObject(unity(BIND)).getJSONObject("data").getString("userid"));
        game.run("BindAccount vk");
        game.run("answer -1 user_id=v1 token=vt1");
        assertEquals("vk:v1", new JSONObject(unity(BIND)).getJSONObject("data").getString("userid"));
    }
}
