/*
 * Checks that after ReqLogin, GetProductPrice answers Unity through the queryInventoryAsync
 * call-function callback. The answer holds three products, and the first, gem60, carries exactly
 * its id, formatted price, micro-unit amount and currency code.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After login (billing started with the pay list's items) GetProductPrice -> queryInventoryAsync prices. */
@RunWith(RobolectricTestRunner.class)
public class ProductPriceTest {

    @Test
    public void productPrices() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        game.run("GetProductPrice");
        JSONArray products = new JSONArray(unity("CallbackByCallFunction CallFunctionCallback_queryInventoryAsync_Success_"));
        assertEquals(3, products.length());
        JSONObject gem60 = products.getJSONObject(0);
        // Exactly four keys, so any extra field in the product JSON breaks this check.
        assertEquals(4, gem60.length());
        assertEquals("com.zenvovo.fistoftruth.gem60", gem60.getString("productId"));
        assertEquals("$1.99", gem60.getString("price"));
        // Micros are the price times one million: 1.99 × 1,000,000 = 1990000, sent as a string
        // next to the formatted "$1.99".
        assertEquals("1990000", gem60.getString("price_amount_micros"));
        assertEquals("USD", gem60.getString("price_currency_code"));
    }
}
