/*
 * Marks the platform server down before launch and checks that init reports its failure payload,
 * that no success callback appears anywhere in the Unity log, and that the tgsdk plugin never
 * initialises.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.recorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvovo.fistoftruth.Jobs;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.platform.PlatformServer;

/** When the platform cannot be reached, the launch reports InitCallback Fail and starts no plugin. */
@RunWith(RobolectricTestRunner.class)
public class InitFailTest {

    @Test
    public void platformDownFailsInit() throws Exception {
        // Must be set before launch, because the platform data is fetched during launch.
        PlatformServer.setDown(true);
        Main.launch();
        assertEquals("{\"Init\":\"onInitFailure\"}", unity("Callback InitCallback_Fail_"));
        // The whole Unity log is the failure message, so a stray success shows everything that was
        // sent.
        assertFalse(Jobs.unity().toString(), Jobs.unity().toString().contains("InitCallback_Success"));
        assertFalse(recorded("[tgsdk] initialize"));
    }
}
