package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * ReqLogin logs in as a guest, then quick-logs in with the stored refresh token, kept in the app's own
 * files; a login that cannot reach the server fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void guestThenQuickLogin() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with shared storage
        Main game = Main.launch();
        game.run("ReqLogin");
        JSONObject guest = new JSONObject(unity("Callback LoginCallback_Success_"));
        game.run("ReqLogin");
        JSONObject quick = new JSONObject(unity("Callback LoginCallback_Success_"));
        assertEquals(guest.getString("UserID"), quick.getString("UserID"));
        assertNotEquals(guest.getString("token"), quick.getString("token"));
        String store = game.activity().getPackageName() + "/hw_platform_store";
        assertTrue(new File(game.activity().getFilesDir(), store).exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), store).exists());

        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        try {
            game.run("ReqLogin");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("{\"Login\":\"onLoginFailed\"}", unity("Callback LoginCallback_Fail_"));
    }
}
