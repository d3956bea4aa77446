/*
 * Checks the account switch through the login dialog on a game with two guest players, the first
 * of them bound to Google. Each attempt opens the account screen and taps switch and confirm to
 * reach the login dialog. It then leaves the dialog, signs in with Facebook, or signs in with
 * Google, and answer lines feed the provider screen's result. The first player's UserID is kept so
 * the last switch can be shown to land back on it.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melrarel.korea.platform.android.ui.AccountDialog;
import com.melrarel.korea.platform.android.ui.LoginDialog;
import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login dialog for changing account. Close and back return to the account screen; a
 * Facebook account bound to no player shows the not-bound toast (3001); a bound Google account
 * switches to its player -> SwitchAccountCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeAccountTest {

    @Test
    public void changeAccount() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        // Saved so the Google switch at the end can be matched to this player.
        String first = new JSONObject(unity("Callback LoginCallback_Success_")).getString("UserID");
        game.run("BindAccount google");
        game.run("answer -1 id_token=g1");
        game.run("ReqLogout");
        game.run("ReqLogin"); // a second guest player

        // Both ways out of the login dialog, the close button and the back key, must bring back
        // the account screen and leave the login dialog's singleton hidden.
        for (String leave : new String[] {"tap buttonClose", "back"}) {
            game.run("showZenvovoAccount");
            game.run("tap switch_rl");
            game.run("tap confirm_rl");
            assertEquals(LoginDialog.class, ShadowDialog.getLatestDialog().getClass());
            game.run(leave);
            // The leave command is the assertion message, so a failure names the way out that
            // broke.
            assertEquals(leave, AccountDialog.class, ShadowDialog.getLatestDialog().getClass());
            assertFalse(LoginDialog.getInstance(game.activity()).isShowing());
            // Closes the account screen too, so the next pass starts again from
            // showZenvovoAccount.
            game.run("tap close_iv");
        }

        game.run("showZenvovoAccount");
        game.run("tap switch_rl");
        game.run("tap confirm_rl");
        // fb9 belongs to no player, so this sign-in ends in the not-bound toast instead of a
        // switch.
        game.run("tap btnFacebook");
        game.run("answer -1 user_id=fb9 token=ft9");
        assertEquals("Facebook account is not bound", ShadowToast.getTextOfLatestToast());

        game.run("showZenvovoAccount");
        game.run("tap switch_rl");
        game.run("tap confirm_rl");
        game.run("tap btnGoogle");
        // g1 is the Google id bound to the first player above, so the switch reports that player's
        // UserID.
        game.run("answer -1 id_token=g1");
        assertEquals(first, new JSONObject(unity("Callback SwitchAccountCallback_Success_")).getString("UserID"));
        assertEquals("Switched account.", ShadowToast.getTextOfLatestToast());
    }
}
