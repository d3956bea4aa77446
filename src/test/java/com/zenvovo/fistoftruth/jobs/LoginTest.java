package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: ReqLogin logs in as a guest, then quick-logs in with the stored refresh token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void guestThenQuickLogin() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        JSONObject guest = new JSONObject(unity("Callback LoginCallback_Success_"));
        game.run("ReqLogin");
        JSONObject quick = new JSONObject(unity("Callback LoginCallback_Success_"));
        assertEquals(guest.getString("UserID"), quick.getString("UserID"));
        assertNotEquals(guest.getString("token"), quick.getString("token"));
    }
}
