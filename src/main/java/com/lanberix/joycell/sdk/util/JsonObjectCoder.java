package com.lanberix.joycell.sdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a JSON object text into a Map: nested objects become Maps, arrays Lists, JSON null
 * null, and every other value its text (so a number or true reads as "12" or "true").
 */
public class JsonObjectCoder {

    /**
     * The Map of a JSON object text; any other text (empty, an array, not JSON) gives
     * defaultValue.
     */
    public static Object decode(String json, Object defaultValue) {
        try {
            Object value = new JSONTokener(json).nextValue();
            return value instanceof JSONObject ? convert(value) : defaultValue;
        } catch (JSONException | RuntimeException e) {
            return defaultValue;
        }
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value.toString();
    }
}
