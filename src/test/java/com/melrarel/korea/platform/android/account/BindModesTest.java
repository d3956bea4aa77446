/*
 * Drives the launched game through one login, then through a bind and an unbind for each of
 * Facebook, Google and VK. Each bind answers that provider's sign-in, and each unbind taps unbind
 * and confirm in the account manager. After each step it checks AccountMode's bind record and the
 * provider's bind mode singleton. The singletons persist across the loop, so each pass starts from
 * the empty record the previous unbind left. A last case plants a record the platform doesn't
 * know, and checks that the refused unbind leaves both the record and the manager's content
 * unchanged.
 */
package com.melrarel.korea.platform.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.ViewGroup;

import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.mode.AccountMode;
import com.melrarel.korea.platform.android.mode.FacebookBindMode;
import com.melrarel.korea.platform.android.mode.GoogleBindMode;
import com.melrarel.korea.platform.android.mode.VkBindMode;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A bind stores {"provider":"id"} as the bind record and "provider:id" in that provider's bind
 * mode; an unbind from the account manager removes the key and clears that mode. An unbind the
 * platform refuses keeps the record and takes the spinner down.
 */
@RunWith(RobolectricTestRunner.class)
public class BindModesTest {

    @Test
    public void bindAndUnbindUpdateRecordAndModes() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        // Each row holds the provider name, the sign-in answer fed to the game and the id expected
        // back; for example, google answers id_token=g1 and expects {"google":"g1"} and google:g1.
        String[][] providers = {{"facebook", "answer -1 user_id=f1 token=t1", "f1"},
                {"google", "answer -1 id_token=g1", "g1"}, {"vk", "answer -1 user_id=v1 token=t1", "v1"}};
        for (String[] p : providers) {
            game.run("BindAccount " + p[0]);
            game.run(p[1]);
            assertEquals("{\"" + p[0] + "\":\"" + p[2] + "\"}", AccountMode.getInstance().getBind());
            assertEquals(p[0] + ":" + p[2], mode(p[0]));
            game.run("showZenvovoAccount");
            game.run("tap unbind_rl");
            game.run("tap confirm_rl");
            // The provider name is the assertion message, so a failure names the pass it came
            // from.
            assertEquals(p[0], "{}", AccountMode.getInstance().getBind());
            assertNull(p[0], mode(p[0]));
        }

        AccountMode.getInstance().setBind("{\"facebook\":\"f9\"}"); // bound on no account of the platform
        game.run("showZenvovoAccount");
        Dialog manager = ShadowDialog.getLatestDialog();
        // The child count of context_rl is taken before the taps, so the later equality shows the
        // spinner added for the request was removed again.
        ViewGroup content = manager.findViewById(RUtils.id(manager.getContext(), "context_rl"));
        int views = content.getChildCount();
        game.run("tap unbind_rl");
        game.run("tap confirm_rl");
        assertEquals(views, content.getChildCount());
        assertEquals("{\"facebook\":\"f9\"}", AccountMode.getInstance().getBind());
    }

    /**
     * Picks the bind mode singleton by name; any name other than facebook or google falls through
     * to VK.
     */
    private static String mode(String provider) {
        return "facebook".equals(provider) ? FacebookBindMode.getInstance().getUserid()
                : "google".equals(provider) ? GoogleBindMode.getInstance().getUserid()
                : VkBindMode.getInstance().getUserid();
    }
}
