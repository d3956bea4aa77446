/*
 * Drives one launched game through a guest login and three account bindings, reading the bind
 * status callback after each one and the bind flag from the custom function. The callback text is
 * a result word and the facebook answer joined by an underscore. The four checks trace a guest
 * with nothing bound, then google alone, then facebook, then vk added on top.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.start.Main;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GetAccountBindStaus answers whether any provider is bound (result code) and whether
 * facebook is (payload); GetBindAccountFlag gives the bind flag through the custom function.
 */
@RunWith(RobolectricTestRunner.class)
public class BindStatusTest {
    /**
     * Prefix of the Unity message passed to unity(); what remains after it is the result word, an
     * underscore and the facebook answer, as in Success_false.
     */
    private static final String STATUS = "CallbackByCallFunction CallFunctionCallback_GetAccountBindStausCallback_";

    @Test
    public void statusFollowsBinding() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        game.run("GetAccountBindStaus");
        assertEquals("Fail_false", unity(STATUS));
        // A guest has bound nothing, so the flag is false as well.
        assertEquals(false, flag(game));

        game.run("BindAccount google");
        game.run("answer -1 id_token=g1");
        game.run("GetAccountBindStaus");
        // Google alone turns the result into Success while the facebook payload stays false.
        assertEquals("Success_false", unity(STATUS));
        assertEquals(true, flag(game));

        game.run("BindAccount facebook");
        game.run("answer -1 user_id=fb1 token=ft1");
        game.run("GetAccountBindStaus");
        assertEquals("Success_true", unity(STATUS));

        game.run("BindAccount vk"); // keeps the bindings made before
        game.run("answer -1 user_id=v1 token=vt1");
        game.run("GetAccountBindStaus");
        assertEquals("Success_true", unity(STATUS));
        assertEquals(true, flag(game));
    }

    /**
     * Calls the custom function on the proxy singleton with the game's activity and returns its
     * raw result, which the asserts compare with Boolean values.
     */
    private static Object flag(Main game) {
        return ZenvovoGameSdkProxy.getInstance().callFunction(game.activity(), "GetBindAccountFlag");
    }
}
