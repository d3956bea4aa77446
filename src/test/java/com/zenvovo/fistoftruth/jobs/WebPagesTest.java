package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.dialogView;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** User center, problem feedback, find password and terms pages; their zenvovo:// actions. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void pagesAndTheirActions() throws Exception {
        Main game = Main.launch();
        game.run("back"); // the sdk_pop notice
        game.run("ReqLogin");
        // The token from the login callback must appear in the user center URL as access_token.
        String token = new JSONObject(unity("Callback LoginCallback_Success_")).getString("token");

        game.run("call MelrarelClient userCenter");
        assertTrue(page(), page().startsWith("http://portal-host.example/member?access_token=" + token + "&cp_id="));
        // change_user both logs out and closes the page dialog.
        game.run("link zenvovo://change_user?");
        assertEquals(1, logouts());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        game.run("call MelrarelClient problemFeedback 1 ''");
        // An empty role argument is refused with a toast instead of opening the page.
        assertEquals("Enter the game and choose a character before sending feedback.", ShadowToast.getTextOfLatestToast());
        game.run("call MelrarelClient problemFeedback 1 hero");
        assertTrue(page(), page().startsWith("http://portal-host.example/service/index?game="));
        // Server 1 and role hero from the arguments become the server and role query parameters,
        // with role last.
        assertTrue(page(), page().contains("&server=1&") && page().endsWith("&role=hero"));
        game.run("link zenvovo://relogin?");
        assertEquals(2, logouts());

        game.run("call MelrarelClient findPwd");
        assertTrue(page(), page().startsWith("http://portal-host.example/member/forgetpassword?cp_id="));
        game.run("link zenvovo://close?");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // close dismisses the dialog without logging out, so the count stays at 2.
        assertEquals(2, logouts());

        game.run("call MelrarelClient termOfService");
        assertEquals("http://portal-host.example/terms/index/page/terms_18217705_ko_kr", page());
    }

    private static String page() {
        return shadowOf((WebView) dialogView("webview")).getLastLoadedUrl();
    }

    /**
     * Counts every successful logout callback sent to Unity so far; the count only grows, so the
     * checks above compare against running totals.
     */
    private static long logouts() {
        return unity().stream().filter(m -> m.startsWith("Callback LogoutCallback_Success_")).count();
    }
}
