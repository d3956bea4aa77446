/*
 * Checks the storage permission round trip. AskStorePermission only reports the current state,
 * while GetStorePermission requests the permission with code 100001 and reports the user's answer.
 * A denial reports Fail and does not stop a later request from asking again; after a grant,
 * AskStorePermission reports Success.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenvovo.fistoftruth.UnityPlayerActivity;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With storage not granted (a fresh install), AskStorePermission reports Fail; GetStorePermission asks
 * (100001) and the answer comes back as GetStoreFinishCallback; once granted, AskStorePermission reports Success.
 */
@RunWith(RobolectricTestRunner.class)
public class StorePermissionTest {

    @Test
    public void storePermission() throws Exception {
        Main game = Main.launch();
        UnityPlayerActivity a = game.activity();
        game.run("AskStorePermission");
        // A fresh install holds no storage permission, so the state check fails with payload
        // false.
        assertEquals("false", unity("CallbackByCallFunction CallFunctionCallback_AskStorePermissionCallback_Fail_"));
        game.run("GetStorePermission");
        assertEquals(100001, shadowOf(a).getLastRequestedPermission().requestCode);
        game.run("permission deny");
        assertEquals("false", unity("CallbackByCallFunction CallFunctionCallback_GetStoreFinishCallback_Fail_"));
        // Asking again after a denial still reaches the system, and this time the answer is a
        // grant.
        game.run("GetStorePermission");
        game.run("permission grant");
        assertEquals("true", unity("CallbackByCallFunction CallFunctionCallback_GetStoreFinishCallback_Success_"));
        game.run("AskStorePermission");
        // The grant persists, so the plain state check now succeeds with payload true.
        assertEquals("true", unity("CallbackByCallFunction CallFunctionCallback_AskStorePermissionCallback_Success_"));
    }
}
