/*
 * Opens the exit dialog on a launched game and checks its banner, its two links, closing it and
 * finally exiting. The notice shown after launch is dismissed first so that the exit dialog
 * becomes the latest dialog. A second ReqExit shows the same dialog object again, and of the
 * buttons tapped here only buttonExit leaves the activity finishing.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.melrarel.korea.platform.android.ui.ExitDialog;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ReqExit shows the exit dialog with the sdk_exit banner; its links, close and exit. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void exitDialog() throws Exception {
        Main game = Main.launch();
        game.run("back"); // the sdk_pop notice shown after init
        game.run("ReqExit");
        // Read right after ReqExit, so the latest dialog must be the exit dialog and not the
        // notice.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        // the notice's banner (200 px high; the default banner is 240)
        assertEquals(200, ((BitmapDrawable) ((ImageView) dialogView("bannerView")).getDrawable()).getBitmap().getHeight());
        // The banner's spinner must be hidden once the image is set.
        assertEquals(View.GONE, dialogView("bannerSpinner").getVisibility());

        game.run("tap bannerView");
        // Each tap starts an activity whose data URI is the link; lastStarted returns the most
        // recent one.
        assertEquals("http://community.example/event/spring", game.lastStarted().getDataString());
        game.run("tap buttonHomepage");
        assertEquals("http://community.example/cafe", game.lastStarted().getDataString());

        game.run("tap buttonClose");
        assertFalse(exit.isShowing());
        // Close only hides the dialog; the activity keeps running.
        assertFalse(game.activity().isFinishing());

        game.run("ReqExit");
        assertSame(exit, ShadowDialog.getLatestDialog());
        assertTrue(exit.isShowing());
        game.run("tap buttonExit");
        assertTrue(game.activity().isFinishing());
    }
}
