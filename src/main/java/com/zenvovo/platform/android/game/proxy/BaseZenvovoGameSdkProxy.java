/*
 * Turns channel results into calls on the game's callbacks and keeps the pay callback that Init
 * registers. A login result is first handed to the game's session callback and then to
 * ZenvovoPlatformInterface's listener, together with the platform config. The pay list request
 * reads its URL and client id from ZenvovoPlatformInterface, so it needs Init to have stored both.
 * If the config is missing, the request goes to an empty URL.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.melrarel.korea.platform.android.http.HttpUtils;
import com.melrarel.korea.platform.android.http.ZenvovoResponseCallback;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the channel's results to the game's callbacks, keeps the game's pay callback and
 * fetches the pay list from the platform.
 */
public class BaseZenvovoGameSdkProxy {
    private static final String TAG = "BaseZenvovoGameSdkProxy";
    private static BaseZenvovoGameSdkProxy mInstance;
    /**
     * Null until Init calls SetZenvovoPayCallBack; Pay and BasePayFailure rely on that call having
     * happened.
     */
    private IZenvovoPayCallBack mPayCallBack;

    public synchronized static BaseZenvovoGameSdkProxy getInstance() {
        if (mInstance == null) {
            mInstance = new BaseZenvovoGameSdkProxy();
        }
        return mInstance;
    }

    public void SetZenvovoPayCallBack(IZenvovoPayCallBack payCallBack) {
        this.mPayCallBack = payCallBack;
    }

    public IZenvovoPayCallBack GetZenvovoPayCallBack() {
        return mPayCallBack;
    }

    /**
     * Posts client_id and type to the platform's pay list URL and hands the text of the answer's
     * "data" array to onSuccess; an answer without that array, or no answer, goes to onFail.
     * isAll is not sent.
     */
    public void BaseGetPayList(Activity activity, boolean isAll, String type, final IZenvovoPayListCallBack callBack) {
        PlatformConfig config = ZenvovoPlatformInterface.getInstance().getPlatformConfig();
        // Without a config, the URL is "", and the outcome is left to HttpUtils.
        String url = config == null ? "" : config.getFunc("pay_list");
        Map<String, String> params = new HashMap<String, String>();
        // The client id comes from the value Init read from the asset config; it is null if that
        // read failed.
        params.put("client_id", ZenvovoPlatformInterface.getInstance().getClientId());
        params.put("type", type);
        HttpUtils.getInstance(activity).post(String.valueOf(System.currentTimeMillis()), url, params,
                new ZenvovoResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        String data;
                        try {
                            // For {"code":0,"data":[{"id":"a"}]}, onSuccess gets [{"id":"a"}]. If
                            // "data" is an object or missing, or the text is not JSON, the call
                            // throws and the raw response goes to onFail.
                            data = new JSONObject(response).getJSONArray("data").toString();
                        } catch (Exception e) {
                            callBack.onFail(response);
                            // The return keeps onSuccess from running after onFail.
                            return;
                        }
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        callBack.onFail(error);
                    }
                });
    }

    public void BaseInitSuccess(Activity activity, IZenvovoInitCallBack initCallBack) {
        initCallBack.onInitSuccess();
    }

    public void BaseInitFailure(Activity activity, String msg, IZenvovoInitCallBack initCallBack) {
        // Logged before being reported, so the reason is in the log even if the game's callback
        // throws.
        Log.e(TAG, "init failed: " + msg);
        initCallBack.onInitFailure(msg);
    }

    public void BaseLoginSuccess(Activity activity, String userId, String userName, String token,
                                 IZenvovoSessionCallBack sessionCallBack) {
        // A plain login is the switch variant with isSwitch false.
        BaseLoginSuccess(activity, userId, userName, token, sessionCallBack, false);
    }

    /**
     * Hands the session to onSwitchAccount when isSwitch, else to onLoginSuccess, then tells
     * ZenvovoPlatformInterface's login listener.
     */
    public void BaseLoginSuccess(Activity activity, String userId, String userName, String token,
                                 IZenvovoSessionCallBack sessionCallBack, boolean isSwitch) {
        ZenvovoSession session = new ZenvovoSession(userId, userName, token);
        if (isSwitch) {
            sessionCallBack.onSwitchAccount(session);
        } else {
            sessionCallBack.onLoginSuccess(session);
        }
        // Runs after the game's callback, so the channel listener sees a login the game already
        // knows about; the config it receives is null if init data never arrived.
        ZenvovoPlatformInterface.getInstance().onLoginSuccessed();
    }

    public void BaseLogoutSuccess(IZenvovoSessionCallBack sessionCallBack) {
        sessionCallBack.onLogout();
    }

    public void BaseLoginFailure(Activity activity, String msg, IZenvovoSessionCallBack sessionCallBack) {
        sessionCallBack.onLoginFailed(msg);
    }

    public void BasePayFailure(Activity activity, String msg, IZenvovoPayCallBack payCallBack) {
        payCallBack.onFail(msg);
    }
}
