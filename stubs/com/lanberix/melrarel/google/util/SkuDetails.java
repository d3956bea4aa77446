// Stand-in for the Google Play billing helper's product details: the JSON text of one entry of skus.json.
package com.lanberix.melrarel.google.util;

public class SkuDetails {
    private final String json;

    public SkuDetails(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
