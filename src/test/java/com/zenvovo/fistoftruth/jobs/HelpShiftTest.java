/*
 * Calls ClientToSDK with showHelpShift and checks that both Helpshift screens are logged with the
 * player's account, id and country as custom metadata.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;

import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** showHelpShift opens the Helpshift conversation, then the FAQ screen without contact-us, with the player's metadata. */
@RunWith(RobolectricTestRunner.class)
public class HelpShiftTest {

    @Test
    public void conversationAndFaq() throws Exception {
        Main game = Main.launch();
        game.activity().ClientToSDK("showHelpShift", "acc-1", "s12", "", "kr");
        // Half a second lets the work queued by the call run before the log is checked.
        game.run("wait 0.5");
        String meta = "hs-custom-metadata={country=kr, name=newPlayer, account=acc-1, playerID=s12}";
        assertRecorded("[helpshift] showConversation {requireEmail=true, " + meta + ", gotoConversationAfterContactUs=true}");
        // The FAQ line is matched only up to the metadata, with contact-us turned off as 0.
        assertRecorded("[helpshift] showFAQs {enableContactUs=0, requireEmail=true, " + meta);
    }
}
