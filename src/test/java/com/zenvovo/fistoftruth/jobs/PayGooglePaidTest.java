/*
 * Drives a paid Google purchase from start to finish. With the billing helper's testPaid flag on,
 * ReqLogin and then ReqPay google must post the purchase to the pay callback URL and consume it.
 * Unity must then get a Success payload that carries the order and the extras.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.lanberix.melrarel.google.util.IabHelper;
import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A paid Google purchase is submitted to the platform's pay callback -> PayCallback Success. */
@RunWith(RobolectricTestRunner.class)
public class PayGooglePaidTest {

    @Test
    public void paidPurchaseIsSubmitted() throws Exception {
        // Set before launch so the purchase flow started by ReqPay completes as paid rather than
        // unpaid.
        IabHelper.testPaid = true;
        Main game = Main.launch();
        game.run("ReqLogin");
        game.run("ReqPay '{\"setmRoleId\":\"r1\"}' '{\"setmOrderId\":\"o-1\",\"setmItemId\":\"com.zenvovo.fistoftruth.gem60\","
                + "\"setmMoney\":1.99,\"setmCurrency\":\"USD\",\"setmExtrasParams\":\"x\"}' google");
        // The expected text stops at g_pay_time=, so the time value is left out of the comparison;
        // the next check covers the fields after it.
        assertRecorded("POST sdk.example/pay/callback {f_orderid=o-1, g_orderid=GPA.standin-1, "
                + "g_package_name=com.zenvovo.fistoftruth, g_pay_time=");
        assertRecorded("g_product_id=com.zenvovo.fistoftruth.gem60, g_purchase_state=0");
        assertRecorded("[billing] consumeAsync");
        // cpOrder echoes setmOrderId and extrasParams echoes setmExtrasParams from the ReqPay
        // arguments.
        JSONObject paid = new JSONObject(unity("Callback PayCallback_Success_"));
        assertEquals("o-1", paid.getString("cpOrder"));
        assertEquals("x", paid.getString("extrasParams"));
    }
}
