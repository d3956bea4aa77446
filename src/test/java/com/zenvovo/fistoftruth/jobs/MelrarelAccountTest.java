/*
 * Drives MelrarelSDK account queries through a login, a vk bind, a google bind, a switch to the
 * google account and a logout. The account type is null for a guest, becomes google after signing
 * in through the Google button, and stays google after logout. The bind status counts vk, while
 * the bind flag looks only at facebook and google.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanberix.joycell.sdk.util.HWPreferences;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.net.AuthType;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MelrarelSDK GetAccountType (the stored sign-in type), bindThirdAccoutStatus (any or one
 * provider bound), GetBindAccountFlag (facebook or google bound) and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MelrarelAccountTest {

    @Test
    public void accountCalls() throws Exception {
        Main game = Main.launch();
        MelrarelSDK sdk = MelrarelSDK.getInstance();
        game.run("ReqLogin");
        assertNull(sdk.GetAccountType()); // a guest
        assertFalse(sdk.bindThirdAccoutStatus());

        game.run("BindAccount vk");
        game.run("answer -1 user_id=v1 token=vt1");
        assertTrue(sdk.bindThirdAccoutStatus());
        // The provider overload checks one type at a time, so vk is bound and google is not yet.
        assertTrue(sdk.bindThirdAccoutStatus(AuthType.vk));
        assertFalse(sdk.bindThirdAccoutStatus(AuthType.google));
        assertFalse(sdk.GetBindAccountFlag()); // vk does not count

        game.run("BindAccount google");
        game.run("answer -1 id_token=g1");
        assertTrue(sdk.GetBindAccountFlag());
        game.run("showZenvovoAccount");
        game.run("tap switch_rl");
        // Signing in through btnGoogle with the bound id g1 sets the stored sign-in type to
        // google.
        game.run("tap btnGoogle");
        game.run("answer -1 id_token=g1");
        assertEquals(AuthType.google, sdk.GetAccountType());

        game.run("call MelrarelSDK logout");
        // The prefix stops before Success_ here, so the result word is checked along with the
        // payload.
        assertEquals("Success_{\"Logout\":\"onLogout\"}", unity("Callback LogoutCallback_"));
        // Logout empties the stored refresh token.
        assertEquals("", HWPreferences.getData(game.activity(), "hw_refresh_token"));
        assertEquals(AuthType.google, sdk.GetAccountType()); // the type outlives the logout
    }
}
