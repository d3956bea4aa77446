/*
 * Checks that ReqPayList cash posts the client id and the type to the pay list endpoint. Unity
 * then receives the returned items as an array of objects, each with productId, price and
 * currency.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ReqPayList -> PayListCallback with the platform's items as productId, price, currency. */
@RunWith(RobolectricTestRunner.class)
public class PayListTest {

    @Test
    public void payList() throws Exception {
        Main game = Main.launch();
        game.run("ReqPayList cash");
        assertRecorded("POST sdk.example/pay/list {client_id=1001, type=cash}");
        // Prices arrive as strings, not numbers, and the whole text is compared, so the three
        // items must come in exactly this order.
        assertEquals("[{\"productId\":\"com.zenvovo.fistoftruth.gem60\",\"price\":\"1.99\",\"currency\":\"USD\"},"
                        + "{\"productId\":\"com.zenvovo.fistoftruth.gem300\",\"price\":\"9.99\",\"currency\":\"USD\"},"
                        + "{\"productId\":\"com.zenvovo.fistoftruth.monthcard\",\"price\":\"4.99\",\"currency\":\"USD\"}]",
                unity("Callback PayListCallback_Success_"));
    }
}
