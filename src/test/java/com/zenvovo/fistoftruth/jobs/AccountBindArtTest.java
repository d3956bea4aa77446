/*
 * Logs in, opens the account manager's bind dialog and checks that the Facebook button's
 * background is the bind drawable. It then binds Facebook through its sign-in answer and reopens
 * the bind dialog through MelrarelSDK. There, the Facebook button should show the unbind drawable
 * while Google's keeps its bind drawable.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.melrarel.korea.platform.android.ui.AccountBindDialog;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bind dialog of an account bound to Facebook shows the Facebook unbind art when shown. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindArtTest {

    @Test
    public void boundAccountShowsUnbindArt() throws Exception {
        Main game = Main.launch();
        game.run("back"); // the sdk_pop notice
        game.run("ReqLogin");
        game.run("showZenvovoAccount");
        game.run("tap bind_rl");
        assertEquals("fun_bind_facebook", art(game, "btnBindFacebook"));
        game.run("tap btnBindFacebook");
        game.run("answer -1 user_id=777 token=fb-token app_id=fb-app");

        game.run("call MelrarelSDK showAccountBindDialog");
        // dialogView reads the latest dialog, so these checks make sure the art is read from the
        // reopened bind dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountBindDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("fun_unbind_facebook", art(game, "btnBindFacebook"));
        assertEquals("fun_bind_google", art(game, "btnBindGoogle"));
    }

    /** The drawable name of the button's background. */
    private static String art(Main game, String button) {
        View v = dialogView(button);
        // Robolectric records the resource id a drawable was loaded from; getResourceEntryName
        // turns that id into the bare drawable name.
        return game.activity().getResources().getResourceEntryName(shadowOf(v.getBackground()).getCreatedFromResId());
    }
}
