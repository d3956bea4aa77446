package com.zenvovo.platform.android.game.proxy.data;

import java.util.HashMap;

/**
 * Parameters passed between the game, the SDK and the plugins. Keys are kept as text (an enum
 * key by its toString()), so the container converts straight to a JSONObject.
 */
public class ParamsContainer extends HashMap<Object, Object> {

    public Object put(Object key, Object value) {
        return super.put(String.valueOf(key), value);
    }

    public Object get(Object key) {
        return super.get(String.valueOf(key));
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * The text of the value under key, or null when there is none.
     */
    public String getString(Object key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }
}
