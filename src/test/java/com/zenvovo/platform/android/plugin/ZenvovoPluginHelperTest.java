/*
 * Tests the helper's call by method name and its plugin loading. The first test uses the nested
 * Target to show which methods a name call can reach: a method taking an Activity and then varargs
 * is run, while a missing method or one with another signature gives null. The second test loads
 * twice and checks the plugin list and the record. It expects each plugin's initialisation line
 * once, so loading a second time must not initialise again.
 */
package com.zenvovo.platform.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/** Calls by name, and the plugins created from funcellplugin.xml. */
@RunWith(RobolectricTestRunner.class)
public class ZenvovoPluginHelperTest {

    public static class Target {
        public String join(Activity activity, Object... args) {
            // With a non-null activity and the arguments a and 1, this gives "true [a, 1]", which
            // the first test expects.
            return (activity != null) + " " + Arrays.toString(args);
        }

        public String plain(String text) {
            return text;
        }
    }

    @Test
    public void callFunctionRunsTheNamedActivityMethod() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals("true [a, 1]", ZenvovoPluginHelper.callFunction(activity, new Target(), "join", "a", 1));
        assertNull(ZenvovoPluginHelper.callFunction(activity, new Target(), "missing", "a"));
        // plain exists but takes one String and no Activity, so the test expects null rather than
        // the text.
        assertNull(ZenvovoPluginHelper.callFunction(activity, new Target(), "plain", "a"));
    }

    @Test
    public void loadPluginsInitialisesEachPluginOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared before the first load, so the counts below cover both loads.
        StandIn.LOG.clear();
        ZenvovoPluginHelper.loadPlugins(activity);
        ZenvovoPluginHelper.loadPlugins(activity);
        List<String> names = new ArrayList<String>();
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            // The shared package prefix is removed, so the names compare as sub-package plus
            // class.
            names.add(plugin.getClass().getName().replace("com.zenvovo.platform.android.plugin.", ""));
        }
        assertEquals(Arrays.asList("advertising.yomob.ZenvovoSDKAdvertising",
                "analytics.appsflyer.ZenvovoSDKAnalytics", "analytics.facebook.ZenvovoSDKAnalytics",
                "analytics.tune.ZenvovoSDKAnalytics", "helpshift.helpshift.ZenvovoSDKHelpShift",
                "share.facebook.ZenvovoSDKShare"), names);
        // Matched by prefix, so whatever the line holds after the app id is not compared.
        assertEquals(1, count("[tgsdk] initialize appId=placeholder-yomob-app-id"));
        assertEquals(1, count("[appsflyer] startTracking devKey=placeholder-appsflyer-dev-key"));
        assertEquals(1, count("[facebook] newLogger"));
        assertEquals(1, count("[tune] init advertiserId=placeholder-tune-advertiser-id"));
        assertEquals(1, count("[helpshift] install apiKey=placeholder-helpshift-api-key"));
        assertEquals(2, count("[facebook] sdkInitialize")); // facebook analytics and facebook share
    }

    /**
     * Counts the record lines that begin with start, walking a copy of StandIn.LOG. For example,
     * two lines beginning "[facebook] sdkInitialize" give 2.
     */
    private static int count(String start) {
        int n = 0;
        for (String line : new ArrayList<String>(StandIn.LOG)) {
            n += line.startsWith(start) ? 1 : 0;
        }
        return n;
    }
}
