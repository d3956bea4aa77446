/*
 * Connects the game to the platform's web service, the channel SDK and the loaded plugins. Init
 * stores the pay callback, reads the asset config and fetches the platform data with a GET. It
 * keeps that data as a PlatformConfig in ZenvovoPlatformInterface, and then hands applicationInit
 * to each plugin and after them to the channel. The server list, notice list, role data, log mark
 * and pay list calls all post to URLs taken from that config, so they need Init's response first.
 * Login, Logout and Exit move onto the UI thread before touching the SDK. Each life-cycle call
 * goes to the channel first and then to the plugins.
 */
package com.zenvovo.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melrarel.korea.platform.android.ExitCallBack;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.http.HttpUtils;
import com.melrarel.korea.platform.android.http.ZenvovoResponseCallback;
import com.melrarel.korea.platform.android.net.Urls;
import com.zenvovo.platform.android.game.proxy.BaseZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.PlatformConfig;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The game's single entry to the platform: init, login, pay, exit, the platform lists and the
 * activity's life cycle, routed to the channel (ZenvovoActivityStubImpl, MelrarelSDK,
 * ZenvovoChargerImpl, ZenvovoCustomManagerImpl) and to every loaded plugin.
 */
public class ZenvovoGameSdkProxy {
    private static final String TAG = "ZenvovoGameSdkProxy";
    /**
     * Created on first use by getInstance; every caller shares this one proxy and its fields.
     */
    private static ZenvovoGameSdkProxy mInstance;

    /**
     * clientId, platformType and area stay null until readConfig finds the matching elements.
     */
    private String mClientId;
    private String mPlatformType;
    private String mArea;
    /**
     * Raw text of the init response, kept only once it has parsed as a JSON object.
     */
    private String mEveData;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public synchronized static ZenvovoGameSdkProxy getInstance() {
        if (mInstance == null) {
            mInstance = new ZenvovoGameSdkProxy();
        }
        return mInstance;
    }

    /**
     * Fetches the platform data (client id, platform type and area from funcellconfig.xml), then
     * loads the plugins and initialises the channel, whose SDK reports success to initCallBack.
     * An unreachable platform or data that is not a JSON object reports onInitFailure.
     */
    public void Init(final Activity activity, final IZenvovoInitCallBack initCallBack,
                     final IZenvovoSessionCallBack sessionCallBack, final IZenvovoPayCallBack payCallBack) {
        // Stored first so that Pay and the channel can read the callback through
        // GetZenvovoPayCallBack, even while the init request is still pending.
        BaseZenvovoGameSdkProxy.getInstance().SetZenvovoPayCallBack(payCallBack);
        // Must run before the URL below is built, because the URL is made from the fields this
        // fills.
        readConfig(activity);
        // Shared so that BaseGetPayList can send the same client id without reaching back into
        // this class.
        ZenvovoPlatformInterface.getInstance().setClientId(mClientId);
        // Uri.encode percent-encodes each value, so a space or "&" in the config cannot split the
        // query; for example, area "k r" becomes "area=k%20r".
        String url = Urls.ZENVOVO_DOMAIN + "/platform/init?client_id=" + Uri.encode(mClientId)
                + "&platform=" + Uri.encode(mPlatformType) + "&area=" + Uri.encode(mArea);
        HttpUtils.getInstance(activity).get(String.valueOf(System.currentTimeMillis()), url,
                new ZenvovoResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parsed before anything is stored: text that is not a JSON object (an
                            // array, HTML or an empty body) throws and goes to the catch, leaving
                            // mEveData and the config unchanged.
                            JSONObject data = new JSONObject(response);
                            mEveData = response;
                            // From here on, post() and BaseGetPayList build their URLs from this
                            // config instead of sending to "".
                            ZenvovoPlatformInterface.getInstance().setPlatformConfig(new PlatformConfig(data));
                        } catch (Exception e) {
                            // Returning here means no plugin is loaded and the channel is never
                            // initialised, so no life-cycle stub other than the channel is active.
                            BaseZenvovoGameSdkProxy.getInstance().BaseInitFailure(activity,
                                    "bad platform data: " + response, initCallBack);
                            return;
                        }
                        // Plugins are loaded only after the platform data is in place, so their
                        // applicationInit can already read the config.
                        ZenvovoPluginHelper.loadPlugins(activity);
                        // Every plugin gets applicationInit before the channel does, in the order
                        // getPlugins returns them.
                        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
                            plugin.applicationInit(activity, initCallBack, sessionCallBack, payCallBack);
                        }
                        // The channel is initialised last; per the doc comment above, its SDK is
                        // what reports success to initCallBack.
                        ZenvovoActivityStubImpl.getInstance().applicationInit(activity, initCallBack,
                                sessionCallBack, payCallBack);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        // A network failure takes the same failure path as bad data, with a
                        // different message prefix.
                        BaseZenvovoGameSdkProxy.getInstance().BaseInitFailure(activity,
                                "platform unreachable: " + error, initCallBack);
                    }
                });
    }

    /**
     * Reads root > platform > clientId, platformType and area from funcellconfig.xml.
     */
    private void readConfig(Context context) {
        try {
            InputStream in = context.getAssets().open("funcellconfig.xml");
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement();
            in.close();
            NodeList platforms = root.getElementsByTagName("platform");
            // With no platform element, the fields keep whatever they held before, which is null
            // on the first call.
            if (platforms.getLength() == 0) {
                return;
            }
            // Only the first platform element is read; any later ones are ignored.
            NodeList items = platforms.item(0).getChildNodes();
            for (int i = 0; i < items.getLength(); i++) {
                Node item = items.item(i);
                // Skips the whitespace text and comment nodes that XML indentation places between
                // the elements.
                if (item.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                // Trimming drops the indentation inside an element, so "<area>\n  kr\n</area>"
                // yields "kr".
                String value = item.getTextContent().trim();
                if (item.getNodeName().equals("clientId")) {
                    mClientId = value;
                } else if (item.getNodeName().equals("platformType")) {
                    mPlatformType = value;
                } else if (item.getNodeName().equals("area")) {
                    mArea = value;
                }
            }
        } catch (Exception e) {
            // A missing asset or malformed XML only gets logged; the fields stay null, and Init
            // still sends its request with them.
            Log.e(TAG, "funcellconfig.xml: " + e);
        }
    }

    public String GetPlatformParams(Activity activity, PlatformParamsType type) {
        // Reads the config lazily when Init has not run yet; if the file has no clientId, the file
        // is read again on each call.
        if (mClientId == null) {
            readConfig(activity);
        }
        switch (type) {
            case ClientId:
                return mClientId;
            case PlatformType:
                return mPlatformType;
            case Area:
                return mArea;
            default:
                // Any other type answers null.
                return null;
        }
    }

    /**
     * The platform data fetched at init, as JSON object text (null before it arrives).
     */
    public String GetEveData() {
        return mEveData;
    }

    /**
     * 0: the channel shows its own exit UI (Exit opens the SDK's exit dialog).
     */
    public int GetExitUI(Activity activity) {
        return 0;
    }

    /**
     * Passes the custom manager along with the call, so the helper can route name and args either
     * to it or to a plugin; the return value is whatever the helper gives back.
     */
    public Object callFunction(Activity activity, String name, Object... args) {
        return ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), name, args);
    }

    public void Login(Activity activity) {
        // The SDK's dialog is shown from the UI thread; when the caller is already on that thread,
        // runOnUiThread runs it at once, and otherwise Login returns before the dialog appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelrarelSDK.getInstance().showLoginDialog(false);
            }
        });
    }

    public void Logout(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted like Login, so the logout happens after this method has returned.
                MelrarelSDK.getInstance().logout();
            }
        });
    }

    /**
     * Opens the SDK's exit dialog. Its exit button closes the game (onChannelExit); its close
     * button only dismisses the dialog and the game goes on.
     */
    public void Exit(Activity activity, final IZenvovoExitCallBack exitCallBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelrarelSDK.getInstance().showExitDialog(new ExitCallBack() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm() {
                        // Only the confirm button reaches the game; this method never calls
                        // onGameExit.
                        exitCallBack.onChannelExit();
                    }
                });
            }
        });
    }

    public void Pay(Activity activity, ZenvovoPayParams params) {
        // Uses the callback that Init stored, which is null if Init was never called.
        ZenvovoChargerImpl.getInstance().pay(activity, params,
                BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack());
    }

    public void GetPayList(Activity activity, boolean isAll, String type, IZenvovoPayListCallBack callBack) {
        BaseZenvovoGameSdkProxy.getInstance().BaseGetPayList(activity, isAll, type, callBack);
    }

    /**
     * Posts client_id and key to the platform's server list URL; the whole response goes to
     * onSuccess.
     */
    public void GetServerList(Activity activity, final IPlatformServerListCallBack callBack, String key) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", mClientId);
        params.put("key", key);
        // "server_list" is a key, not a URL: post() turns it into the lookup "func_server_list" in
        // the platform config.
        post(activity, "server_list", params, new ZenvovoResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The response is passed on as unparsed text; the callback does its own parsing.
                callBack.onSuccess(response);
            }

            @Override
            public void onErrorResponse(String error) {
                callBack.onFailure(error);
            }
        });
    }

    /**
     * Posts client_id, channel and game to the platform's notice list URL; the whole response
     * goes to onSuccess.
     */
    public void GetNoticeList(Activity activity, final IPlatformNoticeListCallBack callBack, String channel,
                              String gameEnum) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", mClientId);
        params.put("channel", channel);
        params.put("game", gameEnum);
        post(activity, "notice_list", params, new ZenvovoResponseCallback() {
            @Override
            public void onResponse(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onErrorResponse(String error) {
                callBack.onFailure(error);
            }
        });
    }

    /**
     * Posts client_id, data_type (the type's name, "null" when none) and every entry of data as
     * text to the platform's role data URL.
     */
    public void setDatas(Activity activity, ZenvovoDataTypes dataType, ParamsContainer data) {
        Map<String, String> params = new HashMap<String, String>();
        // The keys are already text because ParamsContainer stores String.valueOf(key); a null
        // value is copied as null.
        for (Object key : data.keySet()) {
            params.put(String.valueOf(key), data.getString(key));
        }
        // Set after the copy, so a "client_id" or "data_type" entry in data is overwritten by
        // these values.
        params.put("client_id", mClientId);
        params.put("data_type", String.valueOf(dataType));
        // Passing null makes post() only log the answer; the game is never told how the call went.
        post(activity, "role_data", params, null);
    }

    /**
     * Posts client_id, key and value to the platform's log mark URL.
     */
    public void LogMark(Activity activity, String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", mClientId);
        params.put("key", key);
        params.put("value", value);
        post(activity, "log_mark", params, null);
    }

    /**
     * Posts params to the platform URL func_&lt;func&gt;; without a callback the answer is only
     * logged.
     */
    private void post(Activity activity, final String func, Map<String, String> params,
                      final ZenvovoResponseCallback callBack) {
        // Before Init's response has been parsed, the config is null and the request is sent to an
        // empty URL.
        PlatformConfig config = ZenvovoPlatformInterface.getInstance().getPlatformConfig();
        // For example, func "log_mark" looks up "func_log_mark"; optString returns "" when the
        // platform data lacks that key.
        String url = config == null ? "" : config.getFunc(func);
        HttpUtils.getInstance(activity).post(String.valueOf(System.currentTimeMillis()), url, params,
                callBack != null ? callBack : new ZenvovoResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, func + ": " + response);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Log.e(TAG, func + " failed: " + error);
                    }
                });
    }

    /** The channel, then every loaded plugin: each gets the activity's life cycle. */
    private List<ZenvovoStatActivityStub> stubs() {
        // The list is built again on each call, so plugins loaded later by Init receive every
        // event that comes after.
        List<ZenvovoStatActivityStub> stubs = new ArrayList<ZenvovoStatActivityStub>();
        stubs.add(ZenvovoActivityStubImpl.getInstance());
        stubs.addAll(ZenvovoPluginHelper.getPlugins());
        return stubs;
    }

    public void onCreate(Activity activity) {
        // Any plugin not yet loaded (before Init's response) misses this onCreate; only the
        // channel gets it.
        for (ZenvovoStatActivityStub stub : stubs()) {
            stub.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for (ZenvovoStatActivityStub stub : stubs()) {
            stub.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        for (ZenvovoStatActivityStub stub : stubs()) {
            stub.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (ZenvovoStatActivityStub stub : stubs()) {
            stub.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (ZenvovoStatActivityStub stub : stubs()) {
            stub.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (ZenvovoStatActivityStub stub : stubs()) {
            stub.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (ZenvovoStatActivityStub stub : stubs()) {
            stub.onDestroy(activity);
        }
    }

    /**
     * No activity is passed for a new intent, so the stubs receive only the intent.
     */
    public void onNewIntent(Intent intent) {
        for (ZenvovoStatActivityStub stub : stubs()) {
            stub.onNewIntent(intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ZenvovoStatActivityStub stub : stubs()) {
            stub.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ZenvovoStatActivityStub stub : stubs()) {
            stub.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
