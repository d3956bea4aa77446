/*
 * Checks a normal launch: the success payload of InitCallback, the platform init request with its
 * area, client id and platform, the start of the tgsdk and appsflyer plugins, and a recorded mark
 * value.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch fetches the platform data, starts the plugins and the SDK -> InitCallback Success. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initSucceeds() throws Exception {
        Main.launch();
        assertEquals("{\"Init\":\"onInitSuccess\"}", unity("Callback InitCallback_Success_"));
        assertRecorded("GET sdk.example/platform/init {area=kr, client_id=1001, platform=google}");
        assertRecorded("[tgsdk] initialize");
        assertRecorded("[appsflyer] startTracking");
        // Only a fragment of the recorded mark value is matched.
        assertRecorded("value=30~@");
    }
}
