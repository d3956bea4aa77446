/*
 * Walks the policy dialog. Pressing agree with one box ticked only shows a toast and keeps the
 * dialog open, and the detail buttons load the terms and privacy pages into a web view. Pressing
 * agree with both boxes ticked closes the dialog, writes "Y" under agree_policy in the
 * melrarel_sdk preferences and leaves a login dialog on top.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;

import com.melrarel.korea.platform.android.ui.LoginDialog;
import com.melrarel.korea.platform.android.ui.PolicyDialog;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The policy dialog needs both boxes ticked, then stores the agreement and opens login. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    @Test
    public void bothBoxesAgreeThenLogin() throws Exception {
        Main game = Main.launch();
        game.run("back"); // the sdk_pop notice
        game.run("call MelrarelSDK showPolicyDialog");
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PolicyDialog && policy.isShowing());

        game.run("check chkTerms");
        game.run("tap btnAgree");
        // With only chkTerms ticked, btnAgree refuses and names both documents.
        assertEquals("Please agree to both the Terms of Service and the Privacy Policy.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(policy.isShowing());

        game.run("tap btnTermsDetail");
        // page() reads the URL last loaded into the view named webview; back then closes the page
        // so the next detail button can be tapped.
        assertEquals("http://terms.example/terms/index/page/terms_18217705_ko_kr", page());
        game.run("back");
        game.run("tap btnPrivacyDetail");
        assertEquals("http://terms.example/terms/index/page/privacy_18217705_ko_kr", page());
        game.run("back");

        game.run("check chkPrivacy");
        game.run("tap btnAgree");
        assertFalse(policy.isShowing());
        // The agreement is persisted in private preferences; null as the default makes a missing
        // value fail the check.
        assertEquals("Y", game.activity().getSharedPreferences("melrarel_sdk", Context.MODE_PRIVATE)
                .getString("agree_policy", null));
        // The latest dialog is now a showing LoginDialog, so agreement hands straight over to
        // login.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads the last URL loaded into the view found by Jobs.dialogView; the cast fails if that
     * view is not a WebView.
     */
    private static String page() {
        return shadowOf((android.webkit.WebView) dialogView("webview")).getLastLoadedUrl();
    }
}
