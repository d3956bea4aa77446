/*
 * Checks the unpaid Google path. Without testPaid set, the purchase flow records an unpaid result
 * and the activity shows the charge-failure toast. No pay callback of any kind reaches Unity.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvovo.fistoftruth.Jobs;
import com.zenvovo.fistoftruth.UnityPlayerActivity;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ReqPay google with the billing stand-in unpaid -> the payment-failed toast, no PayCallback. */
@RunWith(RobolectricTestRunner.class)
public class PayGoogleUnpaidTest {

    @Test
    public void unpaidGooglePurchaseShowsFailure() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        game.run("ReqPay '{\"setmRoleId\":\"r1\"}' '{\"setmOrderId\":\"o-1\",\"setmItemId\":\"com.zenvovo.fistoftruth.gem60\","
                + "\"setmMoney\":1.99,\"setmCurrency\":\"USD\"}' google");
        // The flow is launched with request code 10001 and the order id o-1 as its payload.
        assertRecorded("launchPurchaseFlow sku=com.zenvovo.fistoftruth.gem60 requestCode=10001 payload=o-1 -> unpaid");
        UnityPlayerActivity a = game.activity();
        // The toast text is resolved by resource name at run time, so the check follows whatever
        // that string resource holds.
        assertEquals(a.getString(a.getResources().getIdentifier("zenvovo_google_pay_L_chargeFauilure", "string",
                a.getPackageName())), ShadowToast.getTextOfLatestToast());
        // Scans every Unity message, so neither a Success nor a Fail PayCallback may appear.
        assertFalse(Jobs.unity().toString().contains("PayCallback"));
    }
}
