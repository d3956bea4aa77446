/*
 * Round-trips a small JSON text through the activity's compress and uncompress and expects the
 * exact input back.
 */
package com.zenvovo.fistoftruth.jobs;

import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.UnityPlayerActivity;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** compress gives Base64 gzip text that uncompress turns back into the (whitespace-free) text. */
@RunWith(RobolectricTestRunner.class)
public class CompressTest {

    @Test
    public void roundTrip() throws Exception {
        UnityPlayerActivity a = Main.launch().activity();
        // The input has no whitespace, so the result of the round trip can be compared for exact
        // equality.
        String packed = a.compress("{\"role\":\"Kim\",\"gold\":[1,2,3]}");
        assertEquals("{\"role\":\"Kim\",\"gold\":[1,2,3]}", a.uncompress(packed));
    }
}
