package com.zenvovo.platform.android.game.proxy;

import org.json.JSONObject;

/**
 * The platform data fetched at init: the URLs of the platform calls (func_*).
 */
public class PlatformConfig {
    private final JSONObject data;

    public PlatformConfig(JSONObject data) {
        this.data = data;
    }

    public String getFunc(String name) {
        return data.optString("func_" + name);
    }

    public String getFunc_pay_callback() {
        return getFunc("pay_callback");
    }
}
