/*
 * Checks that each plugin facade routes a call only to the plugin loaded for the channel it names,
 * and that session calls reach every analytics plugin. Both tests load the plugins from a
 * Robolectric activity, clear a record, make calls and then compare the whole record. A call
 * naming an unknown channel such as "other" must add no line at all.
 */
package com.zenvovo.platform.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.StandIn;

/** The four facades hand a call to the loaded plugin of the named channel, and to no other. */
@RunWith(RobolectricTestRunner.class)
public class FacadesTest {

    @Test
    public void dispatchByChannel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvovoPluginHelper.loadPlugins(activity);
        // Cleared after loading, so the lines the plugins write while initialising stay out of the
        // expected list.
        StandIn.LOG.clear();
        ZenvovoSDKAnalytics.getInstance().logEvent("facebook", "opened_shop", new ParamsContainer());
        ZenvovoSDKAnalytics.getInstance().logEvent("other", "opened_shop", new ParamsContainer());
        ZenvovoSDKAdvertising.getInstance().callFunction(activity, "yomob", "uploadAdRejected", "s1");
        // For a channel with no loaded plugin, the advertising facade returns null instead of
        // failing.
        assertNull(ZenvovoSDKAdvertising.getInstance().callFunction(activity, "other", "uploadAdRejected", "s2"));
        ZenvovoSDKHelpShift.getInstance().callFunction(activity, "helpshift", "showFAQ", new HashMap<String, Object>());
        ZenvovoSDKHelpShift.getInstance().callFunction(activity, "other", "showFAQ", new HashMap<String, Object>());
        ZenvovoSDKShare.getInstance().callFunction(activity, ZenvovoShareChannelType.facebook, "faceBookLike",
                "{\"likeurl\":\"http://like.example\"}");
        // Runs the main looper, so any work the calls posted to it has written its line before LOG
        // is compared.
        ShadowLooper.idleMainLooper();
        // The lines appear in call order, and there is none for any of the "other" calls.
        assertEquals(Arrays.asList("[facebook] event opened_shop", "[tgsdk] reportAdRejected s1",
                "[helpshift] showFAQs {}", "[facebook] like view http://like.example UNKNOWN"), StandIn.LOG);
    }

    @Test
    public void sessionsGoToEveryAnalyticsPlugin() {
        ZenvovoPluginHelper.loadPlugins(Robolectric.buildActivity(Activity.class).setup().get());
        // Cleared after loading, so only the session calls below are counted.
        ShadowLog.clear();
        ZenvovoSDKAnalytics.getInstance().startSession();
        ZenvovoSDKAnalytics.getInstance().stopSession();
        List<String> logged = new ArrayList<String>();
        // Only messages under the facade's tag are collected, so the plugins' own log lines do not
        // count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZenvovoSDKAnalytics")) {
            logged.add(item.msg);
        }
        // All start lines come before all stop lines because startSession has reached every
        // analytics plugin before stopSession is called. Within each group the order is the one in
        // which getPlugins lists the analytics plugins in ZenvovoPluginHelperTest.
        assertEquals(Arrays.asList("appsflyer startSession", "facebook startSession", "tune startSession",
                "appsflyer stopSession", "facebook stopSession", "tune stopSession"), logged);
    }
}
