/*
 * Tests the two JSON helpers. ParseJsonAndRunMethod calls, on the target, the setter named by each
 * key with that key's value, and skips keys with no setter and values that do not convert, yet
 * still applies later keys. ParseJsonToParamsContainer copies each value as a string and adds the
 * user id under user_id, even when the JSON cannot be read.
 */
package com.zzw.packunitydemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's JSON into SDK objects: setters named by the keys, and a ParamsContainer with the user id. */
@RunWith(RobolectricTestRunner.class)
public class ZenvovoSDKUtilsTest {

    @Test
    public void parseJsonAndRunMethodCallsNamedSetters() {
        ZenvovoPayParams pay = new ZenvovoPayParams();
        // Sets a null currency and includes a key with no setter; the keys after it must still be
        // applied.
        ZenvovoSDKUtils.ParseJsonAndRunMethod(pay, "{\"setmOrderId\":\"o-1\",\"setmMoney\":1.99,\"setmCurrency\":null,"
                + "\"noSuchSetter\":1,\"setmItemId\":\"gem60\"}");
        assertEquals("o-1", pay.getmBundle().getString("ORDER_STRING"));
        // The JSON number 1.99 ends up stored as a float under MONEY.
        assertEquals(1.99f, pay.getmBundle().getFloat("MONEY"), 0f);
        assertNull(pay.getmCurrency());
        assertEquals("gem60", pay.getmBundle().getString("PAY_ITEM_STRING"));
    }

    @Test
    public void valueThatDoesNotConvertIsSkipped() {
        ZenvovoPayParams pay = new ZenvovoPayParams();
        ZenvovoSDKUtils.ParseJsonAndRunMethod(pay, "{\"setmMoney\":\"cheap\",\"setmOrderId\":\"o-2\"}");
        // "cheap" is not a number, so MONEY keeps its default 0 while the later order id is still
        // set.
        assertEquals(0f, pay.getmBundle().getFloat("MONEY"), 0f);
        assertEquals("o-2", pay.getmOrderId());
    }

    @Test
    public void parseJsonToParamsContainerAddsUserId() {
        ParamsContainer params = ZenvovoSDKUtils.ParseJsonToParamsContainer("{\"role_id\":\"7\",\"role_level\":3}", "100001");
        assertEquals("7", params.getString("role_id"));
        // The JSON number 3 is read back as the string "3".
        assertEquals("3", params.getString("role_level"));
        assertEquals("100001", params.getString("user_id"));
        // Text that is not JSON gives a container holding only user_id, so its size is 1.
        assertEquals(1, ZenvovoSDKUtils.ParseJsonToParamsContainer("not json", "u").size());
    }
}
