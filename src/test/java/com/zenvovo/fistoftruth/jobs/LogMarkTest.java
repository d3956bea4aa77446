/*
 * Logs in, sends a LogMark for EnterGameSuccess with an error text, and checks the POST to the
 * platform. The request carries key AccountLoginBefore and a value whose fields are joined by ~@,
 * holding the area, the platform, the logged-in UserID and the error.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;

import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LogMark sends the step's mark text (GetLogMarkString) to the platform under AccountLoginBefore. */
@RunWith(RobolectricTestRunner.class)
public class LogMarkTest {

    @Test
    public void logMarkReachesPlatform() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        // Read back so that the expected mark value can include this player's id.
        String userId = new JSONObject(unity("Callback LoginCallback_Success_")).getString("UserID");
        game.run("LogMark EnterGameSuccess 'no slot'");
        assertRecorded("POST sdk.example/log/mark {client_id=1001, key=AccountLoginBefore, "
                + "value=440~@190~@kr~@google~@1.1.0~@null~@" + userId + "~@");
        // The error text ends the value as errorCode 1 with errorInfo set to the LogMark argument.
        assertRecorded("~@{errorCode:1,errorInfo:no slot}}");
    }
}
