package com.zzw.packunitydemo;

import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * Names of the messages sent to Unity and helpers that turn the game's JSON into SDK objects.
 */
public class ZenvovoSDKUtils {
    private static final String TAG = "ZenvovoSDKUtils";

    /**
     * The message type, sent to Unity by name.
     */
    public enum CallbackType {
        CallFunctionCallback, InitCallback, LoginCallback, LogoutCallback, SwitchAccountCallback,
        PayCallback, PayListCallback, ClientIDCallback, EveDataCallback, NoticeListCallback, ExitCallback
    }

    /**
     * The result code, sent to Unity by name.
     */
    public enum ResultCode {
        Success, Fail, Cancel, Unknown
    }

    /**
     * Every key of the JSON object json with its value, plus userId under "user_id". Text that is
     * not a JSON object gives the user id alone.
     */
    public static ParamsContainer ParseJsonToParamsContainer(String json, String userId) {
        ParamsContainer params = new ParamsContainer();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.get(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "ParseJsonToParamsContainer: " + e);
        }
        params.put("user_id", userId);
        return params;
    }

    /**
     * Fills target from the JSON object json: each key is the name of a public one-argument
     * method of target, which is called with the key's value converted to its parameter type
     * (String, int, long, float, double or boolean; any other type gets the JSON value as is).
     * Example: {"setmOrderId":"o-1","setmMoney":1.99} calls setmOrderId("o-1") and
     * setmMoney(1.99f). A key naming no such method, or a value that does not convert, is logged
     * and skipped.
     */
    public static void ParseJsonAndRunMethod(Object target, String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (Exception e) {
            Log.e(TAG, "ParseJsonAndRunMethod: " + e);
            return;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Method method = null;
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(key) && m.getParameterTypes().length == 1) {
                    method = m;
                    break;
                }
            }
            if (method == null) {
                Log.e(TAG, "ParseJsonAndRunMethod: no method " + key + " on " + target.getClass().getName());
                continue;
            }
            try {
                method.invoke(target, convert(object, key, method.getParameterTypes()[0]));
            } catch (Exception e) {
                Log.e(TAG, "ParseJsonAndRunMethod: " + key + ": " + e);
            }
        }
    }

    private static Object convert(JSONObject object, String key, Class<?> type) throws Exception {
        if (type == String.class) {
            return object.isNull(key) ? null : object.getString(key);
        } else if (type == int.class || type == Integer.class) {
            return object.getInt(key);
        } else if (type == long.class || type == Long.class) {
            return object.getLong(key);
        } else if (type == float.class || type == Float.class) {
            return (float) object.getDouble(key);
        } else if (type == double.class || type == Double.class) {
            return object.getDouble(key);
        } else if (type == boolean.class || type == Boolean.class) {
            return object.getBoolean(key);
        }
        return object.get(key);
    }
}
