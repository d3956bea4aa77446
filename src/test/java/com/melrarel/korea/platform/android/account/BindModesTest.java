package com.melrarel.korea.platform.android.account;

import static org.junit.Assert.assertEquals;

import com.melrarel.korea.platform.android.mode.AccountMode;
import com.melrarel.korea.platform.android.mode.FacebookBindMode;
import com.melrarel.korea.platform.android.mode.GoogleBindMode;
import com.melrarel.korea.platform.android.mode.VkBindMode;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bind stores {"provider":"id"} as the bind record and "provider:id" in that provider's bind
 * mode; an unbind from the account manager removes the key.
 */
@RunWith(RobolectricTestRunner.class)
public class BindModesTest {

    @Test
    public void bindAndUnbindUpdateRecordAndModes() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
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
            assertEquals(p[0], "{}", AccountMode.getInstance().getBind());
        }
    }

    private static String mode(String provider) {
        return "facebook".equals(provider) ? FacebookBindMode.getInstance().getUserid()
                : "google".equals(provider) ? GoogleBindMode.getInstance().getUserid()
                : VkBindMode.getInstance().getUserid();
    }
}
