// Stand-in for the Google Play billing helper's inventory: product details found for a query, and owned
// purchases (none: the stand-in owns nothing).
package com.lanberix.melrarel.google.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(purchaseMap.values());
    }

    public void erasePurchase(String sku) {
        purchaseMap.remove(sku);
    }

    void addSkuDetails(String sku, SkuDetails details) {
        skuMap.put(sku, details);
    }
}
