/*
 * Checks that the application Robolectric creates is MelrarelApplication and that creating it
 * records the VK SDK's initialize call.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static org.junit.Assert.assertTrue;

import com.melrarel.korea.platform.android.MelrarelApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application is MelrarelApplication, which initialises the VK SDK. */
@RunWith(RobolectricTestRunner.class)
public class VkInitTest {

    @Test
    public void applicationInitialisesVk() {
        // No Main.launch happens here, so the record must come from application start-up alone.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MelrarelApplication);
        assertRecorded("[vk] initialize");
    }
}
