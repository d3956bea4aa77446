/*
 * Launches the game and checks several activity queries against the test device: the client id
 * sent back through ClientIDCallback, the exit UI value, the language check and the storage
 * permission prompt text.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvovo.fistoftruth.UnityPlayerActivity;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GetClientID -> ClientIDCallback; GetExitUI; GetCurrentAskText / CheckLanguage by the device language. */
@RunWith(RobolectricTestRunner.class)
public class ClientIdTest {

    @Test
    public void clientIdExitUiAndAskText() throws Exception {
        Main game = Main.launch();
        game.run("GetClientID");
        // 1001 is the same client id that the platform init request carries in the launch test.
        assertEquals("1001", unity("Callback ClientIDCallback_Success_"));
        UnityPlayerActivity a = game.activity();
        assertEquals(0, a.GetExitUI());
        // The device language is English, so en matches, zh does not, and the ask text is the
        // English prompt.
        assertTrue(a.CheckLanguage("en"));
        assertFalse(a.CheckLanguage("zh"));
        assertEquals("Continuing to play the game requires EXTERNAL STORAGE permission， do you agree?", a.GetCurrentAskText());
    }
}
