/*
 * Pins down the single record that each game event produces on each analytics channel. Every check
 * goes through sent: it clears the record, sends one event through the facade by channel name,
 * requires exactly one line, and sorts the values inside braces so that map order does not matter.
 * params builds the containers from key/value pairs. The expectations also fix the defaults for
 * absent values: empty strings, zero, or fixed value names.
 */
package com.zenvovo.platform.android.plugin.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandIn;

/**
 * What each analytics SDK receives for the game's events, sent through the analytics facade: the SDK event
 * name (a value under the event's own key replaces the default) and the values.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventMappingTest {

    /**
     * Runs before every test, so each test starts with the plugins loaded no matter which test ran
     * before it.
     */
    @Before
    public void loadPlugins() {
        ZenvovoPluginHelper.loadPlugins(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void appsflyer() {
        assertEquals("[appsflyer] trackEvent af_login {}", sent("appsflyer", "login", params()));
        // The key "login" renames the event to my_login and does not appear among the values,
        // while uid=42 is passed through unchanged.
        assertEquals("[appsflyer] trackEvent my_login {uid=42}",
                sent("appsflyer", "login", params("login", "my_login", "uid", "42")));
        // Revenue and currency move to af_revenue and af_currency, and role passes through. The
        // two content values, given no input here, fall back to fixed names.
        assertEquals("[appsflyer] trackEvent buy {af_content_id=af_purchase_content_id, "
                        + "af_content_type=af_purchase_content_type, af_currency=USD, af_revenue=0.99, role=r1}",
                sent("appsflyer", "purchase_success", params("purchase_success", "buy", "purchase_revenue", "0.99",
                        "purchase_currency", "USD", "role", "r1")));
        // level becomes af_level, and af_score takes a fixed name because no score was given.
        assertEquals("[appsflyer] trackEvent af_level_achieved {af_level=3, af_score=af_level_score}",
                sent("appsflyer", "level_achieved", params("level", "3")));
        assertEquals("[appsflyer] trackEvent af_create_role {}", sent("appsflyer", "create_role", params()));
        assertEquals("[appsflyer] trackEvent af_tutorial_completion {}", sent("appsflyer", "tutorial_completed", params()));
    }

    @Test
    public void facebook() {
        assertEquals("[facebook] event fb_mobile_complete_registration", sent("facebook", "login", params()));
        assertEquals("[facebook] purchase 4.99 USD",
                sent("facebook", "purchase_success", params("purchase_revenue", "4.99", "purchase_currency", "USD")));
        // With no revenue or currency given, the purchase still goes out with amount 0 and
        // currency USD.
        assertEquals("[facebook] purchase 0 USD", sent("facebook", "purchase_success", params()));
        assertEquals("[facebook] event fb_mobile_level_achieved fb_level=7",
                sent("facebook", "level_achieved", params("level", "7")));
        assertEquals("[facebook] event fb_mobile_create_role", sent("facebook", "create_role", params()));
        // The value under create_role replaces the default event name on this channel too.
        assertEquals("[facebook] event role_made", sent("facebook", "create_role", params("create_role", "role_made")));
        assertEquals("[facebook] event fb_mobile_tutorial_completion", sent("facebook", "tutorial_completed", params()));
    }

    @Test
    public void tune() {
        StandIn.LOG.clear();
        // The enum overload of logEvent reaches the same plugin as the string form. The line is
        // read directly because it has no braces to sort.
        ZenvovoSDKAnalytics.getInstance().logEvent(ZenvovoAnalyticsType.tune, ZenvovoAnalyticsEventType.login, params());
        assertEquals("[tune] measureEvent login", StandIn.LOG.get(0));
        assertEquals("[tune] measureEvent purchase {advertiserRefId=o1, contentId=g1, contentType=gem, "
                        + "currencyCode=USD, revenue=6.99}",
                sent("tune", "purchase_success", params("purchase_revenue", "6.99", "purchase_currency", "USD",
                        "purchase_content_type", "gem", "purchase_content_id", "g1", "purchase_order_id", "o1")));
        // With nothing given, each text value is empty and revenue is 0.0.
        assertEquals("[tune] measureEvent purchase {advertiserRefId=, contentId=, contentType=, currencyCode=, revenue=0.0}",
                sent("tune", "purchase_success", params()));
        assertEquals("[tune] measureEvent level_achieved {level=12}", sent("tune", "level_achieved", params("level", "12")));
        // A missing level is sent as 0.
        assertEquals("[tune] measureEvent level_achieved {level=0}", sent("tune", "level_achieved", params()));
        assertEquals("[tune] measureEvent registration", sent("tune", "create_role", params()));
        assertEquals("[tune] measureEvent tutorial_complete", sent("tune", "tutorial_completed", params()));
    }

    /**
     * Reads pairs as key then value, so "uid", "42" puts uid=42. An odd count throws
     * ArrayIndexOutOfBoundsException when the last key has no value.
     */
    private static ParamsContainer params(String... pairs) {
        ParamsContainer params = new ParamsContainer();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** The one record the event left, its values in {..} sorted (the order of a HashMap is not the point). */
    private static String sent(String channel, String event, ParamsContainer params) {
        StandIn.LOG.clear();
        ZenvovoSDKAnalytics.getInstance().logEvent(channel, event, params);
        // Exactly one line means that one game event becomes one SDK call on that channel.
        assertEquals(1, StandIn.LOG.size());
        String line = StandIn.LOG.get(0);
        int open = line.indexOf('{');
        // Lines without braces, such as the event-only ones, are returned unchanged.
        if (open < 0) {
            return line;
        }
        // Splits what lies between the first '{' and the final character on ", ". For example,
        // "[x] e {b=2, a=1}" becomes "[x] e {a=1, b=2}".
        String[] values = line.substring(open + 1, line.length() - 1).split(", ");
        Arrays.sort(values);
        return line.substring(0, open + 1) + String.join(", ", values) + "}";
    }
}
