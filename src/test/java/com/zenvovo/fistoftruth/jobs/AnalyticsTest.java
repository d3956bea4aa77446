/*
 * Triggers a login event, a purchase and a custom event on the launched game, and checks the lines
 * each analytics plugin recorded for them.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;

import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LoginAnaly, PaySuccess and StatisticEvent reach the appsflyer and facebook analytics plugins. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void events() throws Exception {
        Main game = Main.launch();
        game.activity().ClientToSDK("LoginAnaly");
        // LoginAnaly goes through ClientToSDK and gets a short wait before its records are
        // checked.
        game.run("wait 0.2");
        assertRecorded("[appsflyer] trackEvent login {}");
        assertRecorded("[facebook] event fb_mobile_complete_registration");
        game.run("PaySuccess gem60 4.99 USD");
        // The purchase event is named after the product id, and af_revenue, checked separately,
        // sits inside its parameter map.
        assertRecorded("[appsflyer] trackEvent gem60 {");
        assertRecorded("af_revenue=4.99");
        assertRecorded("[facebook] purchase 4.99 USD");
        game.run("StatisticEvent viewshop gem");
        // The two StatisticEvent words are joined with no separator into viewshopgem.
        assertRecorded("[appsflyer] trackEvent viewshopgem {}");
        assertRecorded("[facebook] event viewshopgem");
    }
}
