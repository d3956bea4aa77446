/*
 * Checks the blue pay route without a prior login. ReqPay with bluePay and then "open" on the
 * payment screen must record an unpaid attempt, and Unity must receive the Fail pay callback with
 * payload {"pay":"onFail"}.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ReqPay bluePay opens the payment screen; unpaid there -> PayCallback Fail. */
@RunWith(RobolectricTestRunner.class)
public class PayBlueUnpaidTest {

    @Test
    public void unpaidBluePayFails() throws Exception {
        Main game = Main.launch();
        game.run("ReqPay '{\"setmRoleId\":\"r1\"}' '{\"setmOrderId\":\"o-2\",\"setmItemId\":\"com.zenvovo.fistoftruth.gem60\","
                + "\"setmMoney\":1.99,\"setmCurrency\":\"USD\"}' bluePay");
        game.run("open");
        // The record shows price=1 for setmMoney 1.99, so the amount reaching the blue pay screen
        // is a whole number; product and cpOrder come from setmItemId and setmOrderId.
        assertRecorded("[bluepay] pay product=com.zenvovo.fistoftruth.gem60 cpOrder=o-2 price=1 currency=USD -> unpaid");
        assertEquals("{\"pay\":\"onFail\"}", unity("Callback PayCallback_Fail_"));
    }
}
