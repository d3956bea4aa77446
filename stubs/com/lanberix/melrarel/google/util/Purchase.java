// Stand-in for the Google Play billing helper's purchase: the order data of a paid purchase, and its JSON text.
package com.lanberix.melrarel.google.util;

import org.json.JSONObject;

public class Purchase {
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;
    private final String signature;
    private final String originalJson;

    /**
     * Unlike the billing helper's Purchase, which is built from the store's JSON text and
     * signature, this stub takes the fields and writes the JSON itself, and it has no item type.
     */
    public Purchase(String orderId, String packageName, String sku, long purchaseTime, int purchaseState,
            String developerPayload, String token, String signature) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.token = token;
        this.signature = signature;
        this.originalJson = "{\"orderId\":" + JSONObject.quote(orderId)
                + ",\"packageName\":" + JSONObject.quote(packageName)
                + ",\"productId\":" + JSONObject.quote(sku)
                + ",\"purchaseTime\":" + purchaseTime
                + ",\"purchaseState\":" + purchaseState
                + ",\"developerPayload\":" + JSONObject.quote(developerPayload)
                + ",\"purchaseToken\":" + JSONObject.quote(token) + "}";
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalJson;
    }
}
