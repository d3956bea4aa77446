package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.recorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * The already-bound failures: a provider this account has bound fails at once, without a
 * sign-in; one that another account holds fails with the platform's code and a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountBoundTest {
    private static final String FAIL = "CallbackByCallFunction CallFunctionCallback_BindAccountCallback_Fail_";

    @Test
    public void alreadyBoundFails() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        game.run("BindAccount facebook");
        game.run("answer -1 user_id=fb1 token=ft1");
        StandIn.LOG.clear();
        game.run("BindAccount facebook");
        assertEquals("com.zenvovo.platform.android.game.proxy.ZenvovoException: The account has been bound",
                unity(FAIL));
        assertFalse(recorded("facebook.login"));

        game.run("ReqLogout");
        game.run("ReqLogin"); // another guest account
        game.run("BindAccount facebook");
        game.run("answer -1 user_id=fb1 token=ft1");
        assertEquals("com.zenvovo.platform.android.game.proxy.ZenvovoException: ELQ2016122401", unity(FAIL));
        assertEquals("This account is already bound to another player.", ShadowToast.getTextOfLatestToast());
    }
}
