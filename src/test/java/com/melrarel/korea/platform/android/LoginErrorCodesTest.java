package com.melrarel.korea.platform.android;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lanberix.joycell.sdk.util.HWPreferences;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.platform.PlatformServer;

/**
 * The quick-login error codes P1004, A1007, P1002, P1003 and A1019 clear the stored credentials;
 * another code (the account failures ELQ2018042401 and ELQ2018042403 among them) leaves them. Each
 * rejection reaches the game as LoginCallback Fail.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorCodesTest {

    @Test
    public void onlyTheRejectionCodesClearCredentials() throws Exception {
        Main game = Main.launch();
        for (String code : new String[] {"P1004", "A1007", "P1002", "P1003", "A1019", "P1005", "ELQ2018042401", "ELQ2018042403"}) {
            PlatformServer.setQuickError(null);
            game.run("ReqLogin"); // a guest login when nothing is stored, else a quick one
            String token = HWPreferences.getData(game.activity(), "hw_refresh_token");
            assertNotEquals("", token);
            int before = unity().size();
            PlatformServer.setQuickError(code);
            game.run("ReqLogin");
            assertTrue(code, unity().subList(before, unity().size())
                    .contains("Callback LoginCallback_Fail_{\"Login\":\"onLoginFailed\"}"));
            assertEquals(code, code.matches("P1005|ELQ.*") ? token : "",
                    HWPreferences.getData(game.activity(), "hw_refresh_token"));
        }
    }
}
