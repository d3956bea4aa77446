/*
 * Checks the notice shown right after launch and a second one opened on request. Each is a
 * NoticeWebViewDialog whose webview receives the notice text through loadDataWithBaseURL. Back
 * hides the first notice. showNoticeDialog then builds a new dialog object instead of reusing the
 * first one.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.melrarel.korea.platform.android.ui.NoticeWebViewDialog;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The sdk_pop notice (text mode) shows after init, and again through showNoticeDialog. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void noticeAfterInitAndOnRequest() throws Exception {
        Main game = Main.launch();
        // No command has run yet, so the latest dialog is the one opened during launch.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NoticeWebViewDialog && notice.isShowing());
        assertEquals("Welcome! The spring event has started.", text());

        game.run("back");
        assertFalse(notice.isShowing());
        game.run("call MelrarelSDK showNoticeDialog ''");
        Dialog again = ShadowDialog.getLatestDialog();
        // A fresh dialog each time, unlike the exit dialog, which ReqExit shows again as the same
        // object.
        assertNotSame(notice, again);
        assertTrue(again instanceof NoticeWebViewDialog && again.isShowing());
        assertEquals("Welcome! The spring event has started.", text());
    }

    /**
     * Returns the data most recently loaded with a base URL into the webview that dialogView
     * finds.
     */
    private static String text() {
        return shadowOf((WebView) dialogView("webview")).getLastLoadDataWithBaseURL().data;
    }
}
