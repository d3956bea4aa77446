/*
 * Calls ClientToSDK on the launched activity for each ad command, then checks the lines recorded
 * by the ad plugin and the callbacks Unity received. The two waits give the preload and show
 * results time to reach Unity before they are read. The later report commands are checked right
 * after the call.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.UnityPlayerActivity;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PreLoadAds -> PreLoadAdsCallback; StartAds shows the ad -> GetAdAwardSuccess and reports the scene;
 * PutAdsUserInfo tags the paying user; PutAdsShowInfo reports a scene; PutRefuseAds reports a rejected ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void ads() throws Exception {
        Main game = Main.launch();
        UnityPlayerActivity a = game.activity();
        a.ClientToSDK("PreLoadAds");
        game.run("wait 0.5");
        assertEquals("any", unity("CallbackByCallFunction CallFunctionCallback_PreLoadAdsCallback_Success_"));
        a.ClientToSDK("StartAds", "scene-1");
        game.run("wait 0.5");
        assertRecorded("[tgsdk] showAd scene-1");
        assertEquals("scene-1", unity("CallbackByCallFunction CallFunctionCallback_GetAdAwardSuccess_Success_"));
        assertRecorded("[tgsdk] showAdScene scene-1");
        // The integer 2 is recorded as TGMediumPaymentUser, and the string total 10 as 10.0, so
        // the total is parsed as a number.
        a.ClientToSDK("PutAdsUserInfo", 2, "USD", "0.99", "10");
        assertRecorded("[tgsdk] tagPayingUser TGMediumPaymentUser currency=USD current=0.99 total=10.0");
        a.ClientToSDK("PutAdsShowInfo", "scene-2");
        assertRecorded("[tgsdk] showAdScene scene-2");
        a.ClientToSDK("PutRefuseAds", "scene-3");
        assertRecorded("[tgsdk] reportAdRejected scene-3");
    }
}
