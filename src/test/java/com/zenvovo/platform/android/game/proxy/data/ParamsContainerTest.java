/*
 * Checks how ParamsContainer handles keys and values. Enum keys are stored under their name text,
 * getString turns any stored value into text, and a JSONObject built from the container keeps
 * string and number values.
 */
package com.zenvovo.platform.android.game.proxy.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ParamsContainer keeps keys as text, so enum keys, getString and JSON conversion agree. */
@RunWith(RobolectricTestRunner.class)
public class ParamsContainerTest {

    @Test
    public void enumKeysAreText() {
        ParamsContainer params = new ParamsContainer();
        // ZenvovoAnalyticsEventKey.login is stored under the key "login", so plain-string and enum
        // lookups find the same entry.
        params.put(ZenvovoAnalyticsEventKey.login, "fb_mobile_complete_registration");
        assertEquals("fb_mobile_complete_registration", params.get("login"));
        assertEquals("fb_mobile_complete_registration", params.getString(ZenvovoAnalyticsEventKey.login));
    }

    @Test
    public void getStringGivesTextOfAnyValue() {
        ParamsContainer params = new ParamsContainer();
        params.put("type", Integer.valueOf(3));
        params.put("paid", Boolean.TRUE);
        // Integer 3 gives "3" and Boolean.TRUE gives "true"; a missing key gives null, not the
        // text "null".
        assertEquals("3", params.getString("type"));
        assertEquals("true", params.getString("paid"));
        assertNull(params.getString("missing"));
    }

    @Test
    public void convertsToJsonObject() throws Exception {
        ParamsContainer params = new ParamsContainer();
        params.put(ZenvovoAnalyticsEventKey.purchase_revenue, "0.99");
        // The int is autoboxed to an Integer and stays numeric in the JSON, so getInt reads 2.
        params.put("type", 2);
        JSONObject json = new JSONObject(params);
        // The enum key purchase_revenue shows up in the JSON under its name.
        assertEquals("0.99", json.getString("purchase_revenue"));
        assertEquals(2, json.getInt("type"));
    }
}
