/*
 * Hosts the UnityPlayer view in one Android activity and bridges the game script to a platform SDK
 * and its plugins for login, payment, server lists, ads, analytics, sharing, support and local
 * notifications. Unity calls in through ClientToSDK, which dispatches on a method name to the
 * request methods. Answers come back asynchronously in SDK callbacks, are joined into one
 * underscore-separated string and are sent with UnitySendMessage to the object named by
 * mGameObject. Login state (mSession, UserId), the server id and the device values gathered in
 * onCreate are shared fields that later log marks and payloads read, so onCreate must run first
 * and session-dependent calls need a completed login. Lifecycle and input callbacks are forwarded
 * to both the UnityPlayer and the SDK proxy.
 */
package com.zenvovo.fistoftruth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.zenvovo.platform.android.event.ZenvovoSDKEventReceiver;
import com.zenvovo.platform.android.event.Subscribe;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAdvertising;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.zenvovo.platform.android.plugin.ZenvovoSDKShare;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;
import com.zenvovo.platform.android.plugin.callback.IZenvovoAdvertisingCallBack;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;
import com.unity3d.player.UnityPlayer;
import com.zzw.packunitydemo.ZenvovoSDKUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {
    /**
     * Static handle to the live activity, set in onCreate before any SDK call; AskStorePermission
     * and GetStorePermission read it, so both need onCreate to have run.
     */
    public static UnityPlayerActivity mUnityActivity = null;
    /**
     * Holds the last array parsed by RegisterLocalPush; when a new string fails to parse, the
     * previous array stays and is what the error log prints.
     */
    public JSONArray LocalPushJsonArray;
    private String PlatformID;
    /**
     * Platform type string read from the SDK in onCreate; it is copied into every login payload
     * and into the fourth field of each log mark record.
     */
    private String PlatformParams;
    protected UnityPlayer mUnityPlayer;
    private Dialog dialog;
    /**
     * Set from Settings.Secure.ANDROID_ID in onCreate and sent as AndroidID in login payloads;
     * Android_ID below holds the same value for log marks.
     */
    String androidId;
    boolean isCanAsk;
    ZenvovoSession mSession;
    /**
     * Fully qualified class name, used as the log tag throughout.
     */
    private String TAG = getClass().getName().toString();
    /**
     * Only read in onCreate and starts false, so each onCreate runs doInit and registers
     * eventReceiver.
     */
    private boolean isInited = false;
    /**
     * Name of the Unity GameObject that receives every callback; UnitySendMessage looks the object
     * up by this name, so it must match the scene object's name or the messages find no receiver.
     */
    private String mGameObject = "DaemonSystem";
    /**
     * The string "null" until a login or account switch sets it; it fills the user field of log
     * marks.
     */
    private String UserId = "null";
    /**
     * App version name from getVersionName, or the fixed fallback set when that lookup throws in
     * onCreate.
     */
    private String version = "";
    /**
     * Starts with a placeholder and is replaced by the background thread started in onCreate;
     * login payloads built before that thread finishes carry the placeholder.
     */
    String google_advertising_iD = "notGetAdId";
    /**
     * Reused by GetLogMarkString, which clears it before each record instead of allocating a new
     * builder.
     */
    public StringBuilder sb = null;
    private String Android_ID = "";
    /**
     * Area name from the SDK platform params and the third field of log marks; it stays empty if
     * onCreate's setup block throws before reaching it.
     */
    String AreaName = "";
    /**
     * The string "null" is a sentinel: GetServerList's success callback fills it from the response
     * only while it still equals "null", so the first server id read sticks.
     */
    String ServerID = "null";
    /**
     * Numeric code of the most recent mark, set by GetLogMarkString and used only while that
     * record is built.
     */
    int value = 0;
    //点击获取服务器列表次数，1、失败需要次数穿。2、开始新的就得清零
    public int ReGetCount = 0;
    /**
     * IMEI and macAddr stay empty in this activity; they are logged in onCreate and sent in login
     * payloads.
     */
    String IMEI = "";
    String macAddr = "";
    /**
     * Subscribed to the SDK event bus in onCreate and removed in onDestroy; it relays the SDK's
     * callFunctionCallBack events to Unity.
     */
    ZenvovoSDKEventReceiver eventReceiver = new ZenvovoSDKEventReceiver() {
        // Turns the event payload into text: a ParamsContainer becomes a JSON object, a String
        // passes as is, and anything else uses String.valueOf, so a null data arrives as "null".
        // The text then goes through the five-argument sendMsg2Unity, which gives
        // GetServerListCallback and queryInventoryAsync their own parsing.
        @Subscribe(event = "callFunctionCallBack")
        private void callFunctionCallBack(final String callbackName, String code, Object data) {
            String resultjson = "";
            if (data instanceof ParamsContainer) {
                resultjson = new JSONObject(((ParamsContainer) data)).toString();
            } else if (data instanceof String) {
                resultjson = (String) data;
            } else {
                resultjson = String.valueOf(data);
            }
            sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, callbackName, code, resultjson);
        }
    };

    /**
     * Registers the init, session and pay listeners in one Init call; every later login, logout,
     * account switch and payment result arrives through these anonymous classes, each of which
     * sends Unity a small JSON object naming the event plus a result code.
     */
    private void doInit() {
        ZenvovoGameSdkProxy.getInstance().Init(this, new IZenvovoInitCallBack() {
                    // Unity only receives {"Init":"onInitFailure"} with the Fail code; the SDK's
                    // reason and any JSON error text go to the InitSDKFail log mark instead.
                    @Override
                    public void onInitFailure(String reason) {
                        Log.e(TAG, "-------onInitFailure");
                        JSONObject obj = new JSONObject();
                        JSONObject error = new JSONObject();
                        String JsonError = "";
                        try {
                            obj.put("Init", "onInitFailure");
                            error.put("errorCode", ZenvovoSDKUtils.ResultCode.Fail);
                            error.put("errorInfo", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            JsonError = e.toString();
                        }
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.InitCallback, ZenvovoSDKUtils.ResultCode.Fail.toString(), obj.toString());
                        LogMark("InitSDKFail", "InitSDKFail  paramString =" + reason + " JsonError == " + JsonError);

                    }

                    // Reports success to Unity and then records the InitSDKSuccess mark.
                    @Override
                    public void onInitSuccess() {
                        Log.e(TAG, "------onInitSuccess");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("Init", "onInitSuccess");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.InitCallback, ZenvovoSDKUtils.ResultCode.Success.toString(), obj.toString());
                        LogMark("InitSDKSuccess", "");

                    }


                },
                new IZenvovoSessionCallBack() {
                    // Marks LandSDKFail with the cancel payload, then sends Cancel under
                    // LoginCallback; mSession is left as it was.
                    @Override
                    public void onLoginCancel() {
                        Log.e(TAG, "------onLoginCancel");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("Login", "onLoginCancel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogMark("LandSDKFail", "onLoginCancel" + obj.toString());

                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.LoginCallback, ZenvovoSDKUtils.ResultCode.Cancel.toString(), obj.toString());

                    }

                    // Same LandSDKFail mark as a cancel but carrying the SDK's error text; Unity
                    // gets only the Fail code and {"Login":"onLoginFailed"}.
                    @Override
                    public void onLoginFailed(String error) {
                        Log.e(TAG, "paramString:" + error);
                        Log.e(TAG, "------onLoginFailed");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("Login", "onLoginFailed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogMark("LandSDKFail", "onLoginFailed  " + error);
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.LoginCallback, ZenvovoSDKUtils.ResultCode.Fail.toString(), obj.toString());

                    }

                    // Stores the session and user id first, so later log marks, SetDatas and the
                    // pay success payload can read them. The payload combines the session's user
                    // id and token with device fields collected in onCreate; AdvertisingId is
                    // whatever the background thread has set by this time.
                    @Override
                    public void onLoginSuccess(ZenvovoSession session) {
                        Log.e(TAG, "-------session   received");

                        mSession = session;
                        UserId = mSession.getmUserID();
                        JSONObject obj = new JSONObject();

                        try {
                            obj.put("Login", "onLoginSuccess");
                            obj.put("UserID", session.getmUserID());
                            obj.put("token", session.getmToken().toString());
                            obj.put("PlatformParams", PlatformParams);
                            obj.put("AndroidID", androidId);
                            obj.put("SystemVersion", Build.VERSION.RELEASE);
                            obj.put("PhoneModel", Build.MODEL);
                            obj.put("Country", Locale.getDefault().getCountry());
                            obj.put("PhoneLanguage", Locale.getDefault().getLanguage());
                            obj.put("PlatformID", PlatformID);
                            obj.put("AdvertisingId", google_advertising_iD);
                            obj.put("IMEI", IMEI);
                            obj.put("MacAddr", macAddr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.LoginCallback, ZenvovoSDKUtils.ResultCode.Success.toString(), obj.toString());
                    }

                    // Only tells Unity; mSession and UserId keep the last account until the next
                    // login or switch callback replaces them.
                    @Override
                    public void onLogout() {
                        Log.e(TAG, "------onLogout");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("Logout", "onLogout");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.LogoutCallback, ZenvovoSDKUtils.ResultCode.Success.toString(), obj.toString());

                    }

                    // Replaces the stored session like a login and builds the same payload, still
                    // tagged "Login":"onLoginSuccess", but sends it under SwitchAccountCallback so
                    // Unity tells the two apart by callback type.
                    @Override
                    public void onSwitchAccount(ZenvovoSession session) {
                        Log.e(TAG, "------onSwitchAccount");

                        Log.e(TAG, "token received");
                        JSONObject obj = new JSONObject();
                        mSession = session;
                        UserId = mSession.getmUserID().toString();
                        try {

                            obj.put("Login", "onLoginSuccess");
                            obj.put("UserID", session.getmUserID().toString());
                            obj.put("token", session.getmToken().toString());
                            obj.put("PlatformParams", PlatformParams);
                            obj.put("AndroidID", androidId);
                            obj.put("SystemVersion", Build.VERSION.RELEASE);
                            obj.put("PhoneModel", Build.MODEL);
                            obj.put("Country", Locale.getDefault().getCountry());
                            obj.put("PhoneLanguage", Locale.getDefault().getLanguage());
                            obj.put("PlatformID", PlatformID);
                            obj.put("AdvertisingId", google_advertising_iD);
                            obj.put("IMEI", IMEI);
                            obj.put("MacAddr", macAddr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.SwitchAccountCallback, ZenvovoSDKUtils.ResultCode.Success.toString(), obj.toString());

                    }

                },
                new IZenvovoPayCallBack() {
                    // Cancel and fail send only a fixed JSON tag with their code; the SDK's result
                    // string goes no further than this listener.
                    @Override
                    public void onCancel(final String result) {
                        Log.e(TAG, "IZenvovoPayCallBack onCancel");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("pay", "onCancel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.PayCallback, ZenvovoSDKUtils.ResultCode.Cancel.toString(), obj.toString());
                    }

                    @Override
                    public void onFail(final String result) {
                        Log.e(TAG, "IZenvovoPayCallBack onFail");

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("pay", "onFail");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.PayCallback, ZenvovoSDKUtils.ResultCode.Fail.toString(), obj.toString());
                    }

                    // Reads mSession, so a login must have happened; the payload pairs the session
                    // token with the three strings in the order the SDK passes them, labelled
                    // cpOrder, sdkOrder and extrasParams.
                    @Override
                    public void onSuccess(String result1, String result2, String result3) {
                        Log.e(TAG, "IZenvovoPayCallBack onSuccess");
                        Log.e(TAG, "cpOrder:" + result1);
                        Log.e(TAG, "sdkOrder:" + result2);
                        Log.e(TAG, "extrasParams:" + result3);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("pay", "onSuccess");
                            obj.put("token", mSession.getmToken());
                            obj.put("cpOrder", result1);
                            obj.put("sdkOrder", result2);
                            obj.put("extrasParams", result3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.PayCallback, ZenvovoSDKUtils.ResultCode.Success.toString(), obj.toString());
                    }

                    // Closing the pay page is reported with the Unknown code, distinct from
                    // cancel, fail and success.
                    @Override
                    public void onClosePayPage(String s, String s1, String s2) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("pay", "onClosePayPage");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.PayCallback, ZenvovoSDKUtils.ResultCode.Unknown.toString(), obj.toString());
                    }

                });
    }

    /**
     * Looks up this package's versionName; a failed lookup throws
     * PackageManager.NameNotFoundException, which onCreate catches to apply its fallback version.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * Four-argument form for the fixed SDK callbacks: sends to the object's Callback method one
     * string made of the callback type text, the code and the result joined by underscores, for
     * example the InitCallback text, then the Success text, then {"Init":"onInitSuccess"}.
     */
    private void sendMsg2Unity(String gameObject, ZenvovoSDKUtils.CallbackType callbackType,
                               String code, String result) {
        UnityPlayer.UnitySendMessage(gameObject, "Callback",
                callbackType.toString() + "_" + code + "_" + result);
    }

    /**
     * Five-argument form for named callbacks, sent to the object's CallbackByCallFunction method
     * as type_name_code_result. Two names are reshaped before sending, GetServerListCallback with
     * retries and queryInventoryAsync with product filtering; every other name passes its result
     * through unchanged.
     */
    private void sendMsg2Unity(String gameObject, ZenvovoSDKUtils.CallbackType callbackType,
                               String callbackName, String code, String result) {
        Log.e(TAG, "sendMsg2Unity   " + callbackType.toString() + "_" + callbackName + "_" + code + "_" + result);
        //针对服务器列表特殊处理
        if (callbackName.equals("GetServerListCallback")) {

            try {
                Log.e(TAG, "sendMsg2Unity  GetServerList ");
                // A null result retries while ReGetCount is below 3. The check runs before
                // GetServerList's onFailure increments the count, so it sees the count from before
                // this failure: failures arriving at counts 0, 1 and 2 retry, and at 3 the chain
                // stops.
                if (result == null) {
                    LogMark("ReqServerListFail", "GetServerListCallback  result==null");
                    if (ReGetCount < 3) {
                        GetServerList();
                        return;
                    } else {
                        LogMark("ReqServerListFail", "GetServerListCallback  Fail  result==" + result);
                    }
                }
                // A Fail code follows the same limit, and each retry restarts GetServerList, which
                // logs another ReqServerList mark before the new request.
                if (code.equals("Fail")) {
                    if (ReGetCount < 3) {
                        GetServerList();
                        return;
                    } else {
                        LogMark("ReqServerListFail", "GetServerListCallback  Fail  result==" + result);
                    }
                }
                // Reached on success, or on failure once retries are used up. Failure text that is
                // not this JSON ends in the catch, which log-marks it and sends Unity a Fail.
                JSONObject response = new JSONObject(result);
                // Success results are expected as an object whose data member holds a list array;
                // GetServerList reads ServerID from a top-level serverId instead.
                JSONObject data = response.getJSONObject("data");
                JSONArray array = data.getJSONArray("list");
                Log.e(TAG, array.toString());
                JSONArray Jserverinfo = new JSONArray();
                JSONObject obj = new JSONObject();
                // Every entry needs ip, port, serverid, name and status, and one missing key
                // throws and fails the whole list. Keys are renamed for Unity: serverid becomes
                // serverId and name becomes serverName.
                for (int i = 0; i < array.length(); i++) {
                    // opt returns the raw element; a non-object entry makes this cast throw
                    // ClassCastException, which the catch handles like any parse failure.
                    obj = (JSONObject) array.opt(i);
                    JSONObject server = new JSONObject();
                    Log.e(TAG, obj.getString("ip"));
                    server.put("ip", obj.getString("ip"));
                    server.put("port", obj.getString("port"));
                    server.put("serverId", obj.getString("serverid"));
                    server.put("serverName", obj.getString("name"));
                    server.put("status", obj.getString("status"));
                    Jserverinfo.put(server);
                }
                // Unity receives the code unchanged and the rebuilt array, one object with ip,
                // port, serverId, serverName and status per server in list order.
                UnityPlayer.UnitySendMessage(gameObject, "CallbackByCallFunction",
                        callbackType.toString() + "_" + callbackName + "_" + code + "_" + Jserverinfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
                LogMark("ReqServerListFail", "Exception==" + e);
                // Any exception, including a missing key in a single entry, replaces the whole
                // list with the Fail code and the exception text.
                UnityPlayer.UnitySendMessage(gameObject, "CallbackByCallFunction",
                        callbackType.toString() + "_" + callbackName + "_" + ZenvovoSDKUtils.ResultCode.Fail + "_" + e);
            }
        } else if (callbackName.equals("queryInventoryAsync")) {
            try {
                Log.e(TAG, "sendMsg2Unity  queryInventoryAsync " + result);
                // A null or empty result skips parsing and sends the unchanged code with a fixed
                // error text in place of the list.
                if (result != null && !result.equals("")) {
                    // The inventory is a top-level array; each entry must have productId, price,
                    // price_amount_micros and price_currency_code, and only those four are kept.
                    JSONArray array = new JSONArray(result);
                    JSONArray Jproductinfo = new JSONArray();
                    JSONObject obj = new JSONObject();
                    for (int i = 0; i < array.length(); i++) {
                        obj = (JSONObject) array.opt(i);
                        JSONObject product = new JSONObject();
                        Log.e(TAG, obj.getString("productId"));
                        product.put("productId", obj.getString("productId"));
                        product.put("price", obj.getString("price"));
                        product.put("price_amount_micros", obj.getString("price_amount_micros"));
                        product.put("price_currency_code", obj.getString("price_currency_code"));
                        Jproductinfo.put(product);
                    }
                    UnityPlayer.UnitySendMessage(gameObject, "CallbackByCallFunction",
                            callbackType.toString() + "_" + callbackName + "_" + code + "_" + Jproductinfo.toString());
                    Log.e(TAG, "发送JSON");

                } else {
                    UnityPlayer.UnitySendMessage(gameObject, "CallbackByCallFunction",
                            callbackType.toString() + "_" + callbackName + "_" + code + "_" + "报错");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "JSON转换出错啦" + e);
                // Unlike the server list branch, a parse failure here keeps the incoming code and
                // puts the exception text where the product array would be.
                UnityPlayer.UnitySendMessage(gameObject, "CallbackByCallFunction",
                        callbackType.toString() + "_" + callbackName + "_" + code + "_" + e);
            }
        } else {

            // Every other callback name is forwarded with its result unchanged.
            UnityPlayer.UnitySendMessage(gameObject, "CallbackByCallFunction",
                    callbackType.toString() + "_" + callbackName + "_" + code + "_" + result);
        }
    }

    /**
     * Only checks storage write access and never prompts: before Android M the answer is Success
     * "true", and from M on a missing grant gives Fail "false". Answers go to
     * AskStorePermissionCallback; GetStorePermission is the method that actually requests the
     * permission.
     */
    public void AskStorePermission() {
        Log.e(TAG, "------AskStorePermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = UnityPlayerActivity.mUnityActivity.getApplication();
            // flag counts missing permissions; with one permission checked it is 0 or 1.
            int flag = 0;
            int chk;
            chk = context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName());
            if (chk != PackageManager.PERMISSION_GRANTED) {
                flag++;
            }

            if (flag > 0)//如果需要动态添加权限
            {
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "AskStorePermissionCallback", ZenvovoSDKUtils.ResultCode.Fail.toString(), "false");

            } else {
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback,
                        "AskStorePermissionCallback",
                        ZenvovoSDKUtils.ResultCode.Success.toString(), "true");
            }
        } else {
            sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback,
                    "AskStorePermissionCallback",
                    ZenvovoSDKUtils.ResultCode.Success.toString(), "true");
        }


    }

    /**
     * Asks the custom manager plugin to bind a third-party account of the given type; the plugin's
     * callback reports to BindAccountCallback with the error text or the result string.
     */
    public void BindAccount(String type) {

        Log.e("com.zenvovo unity", "---GetFBFriends --start---");
        Object[] objs = {type, new IZenvovoCallBack<String>() {
            @Override
            public void onError(ZenvovoException error) {
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "BindAccountCallback",
                        ZenvovoSDKUtils.ResultCode.Fail.toString(), error.toString());
                Log.e("com.zenvovo unity", "---BindAccount --Fail---" + error.toString());
            }

            @Override
            public void onSuccess(String result) {
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "BindAccountCallback",
                        ZenvovoSDKUtils.ResultCode.Success.toString(), result);
                Log.e("com.zenvovo unity", "---BindAccount --Success---" + result.toString());
            }


        }};
        ZenvovoPluginHelper.callFunction(this,
                ZenvovoCustomManagerImpl.getInstance(),
                "funOpenThirdBindAccout", objs);
    }

    /**
     * Compares only the language part of the device's configured locale, so regions are ignored:
     * with the device set to fr_CA, CheckLanguage("fr") is true.
     */
    public boolean CheckLanguage(String language) {
        Locale locale = new Locale(language);
        Locale current = getResources().getConfiguration().locale;
        return current.getLanguage().equals(locale.getLanguage());
    }

    /**
     * Entry point Unity calls with a method name and loose arguments. Each case casts Params by
     * position, so Unity must send the count and types the target method expects; too few elements
     * throw ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException to the
     * caller. Names not listed here do nothing.
     */
    public void ClientToSDK(String method, Object... Params) {
        switch (method) {
            case "ReqLogin":
                doLogin();
                break;
            case "ReqLogout":
                doLogout();
                break;
            case "ReqExit":
                doExit();
                break;
            case "ReqPay":
                if (Params.length > 1) {
                    // ReqPay passes the role info JSON, the pay params JSON and the order params,
                    // in that order.
                    doPay((String) Params[0], (String) Params[1], (String) Params[2]);
                }
                break;
            case "LoginAnaly":
                LoginAnaly();
                break;
            case "ReqEveData":
                GetEveData();
                break;
            case "ReqPayList": {
                // The single argument is the consumable flag string handed on to the SDK.
                GetPayList((String) Params[0]);
                break;
            }
            case "showHelpShift": {
                // showHelpShift takes account, player id, player name and area name, in that
                // order.
                showHelpShift((String) Params[0], (String) Params[1], (String) Params[2], (String) Params[3]);
                break;
            }
            case "showZenvovoAccount": {
                showZenvovoAccount();
                break;
            }

            case "GetProductPrice": {
                GetProductPrice();
                break;
            }
            case "GetBindAccountFlag": {
                GetBindAccountFlag();
                break;
            }
            case "GoGameMain": {
                // GoGameMain takes user mark, role name, gold balance and role creation time, in
                // that order.
                GoGameMain((String) Params[0], (String) Params[1], (String) Params[2], (String) Params[3]);
                break;
            }
            case "ReqCallFunction": {
                if (Params.length > 1) {
                    // With two or more arguments only Params[1] is forwarded, as the single extra
                    // argument; later elements are dropped.
                    callFunction((String) Params[0], Params[1]);
                } else {
                    callFunction((String) Params[0]);
                }
                break;
            }
            case "share": {
                // every share request goes to facebook as a photo share
                ZenvovoShareChannelType channel = ZenvovoShareChannelType.facebook;
                // Params[2] becomes the image path and Params[3] the contents; Params[0] and
                // Params[1] are not read by this case.
                share(channel, ZenvovoShareType.photo, (String) Params[2],
                        (String) Params[3]);
                break;
            }

            case "GetServerList": {
                Log.e(TAG, "-------GetServerList");
                GetServerList();
                break;

            }
            case "GetAccountBindStaus": {
                GetAccountBindStaus();
                break;
            }
            case "BindAccount": {
                BindAccount((String) Params[0]);
                break;
            }
            case "GetFBFriends": {
                GetFBFriends();
                break;
            }
            case "RegisterLocalPush": {
                RegisterLocalPush((String) Params[0]);
                break;
            }
            case "InviteFBFriend": {
                // InviteFBFriend takes the invite text first and the friend list JSON second.
                InviteFBFriend((String) Params[0], (String) Params[1]);
                break;
            }
            case "StartAds": {
                StartAds((String) Params[0]);
                break;
            }
            case "PutAdsUserInfo": {
                // PutAdsUserInfo needs a boxed Integer first; a Long or String from the caller
                // fails the cast.
                PutAdsUserInfo((Integer) Params[0], (String) Params[1], (String) Params[2], (String) Params[3]);
                break;
            }
            case "PutAdsShowInfo": {
                PutAdsShowInfo((String) Params[0]);
                break;
            }
            case "PutRefuseAds": {
                PutRefuseAds((String) Params[0]);
                break;
            }
            case "PreLoadAds": {
                PreLoadAds();
                break;
            }

            case "GetStorePermission": {
                GetStorePermission();
                break;
            }
            case "AskStorePermission": {
                AskStorePermission();
                break;
            }
        }
    }

    /**
     * Makes two plugin calls: a whitelist status for the fixed type "facebook" becomes the payload
     * text, and the overall bind status becomes the code. Example: bound and whitelisted sends
     * Success with "true"; unbound and not whitelisted sends Fail with "false".
     */
    public void GetAccountBindStaus() {
        try {
            Object[] objs = {"facebook"};

            boolean iswhite = false;

            Object bindwhite = ZenvovoPluginHelper.callFunction(UnityPlayerActivity.this,
                    ZenvovoCustomManagerImpl.getInstance(),
                    "funBindThirdAccoutStatusByType", objs);
            // A null whitelist answer keeps iswhite false; a non-Boolean answer throws in the cast
            // and ends in the catch.
            if (bindwhite != null) {
                Log.e(TAG, "---GetAccountBindStaus --类型转换---" + bindwhite);
                iswhite = (boolean) bindwhite;
            }

            // This cast has no null check, so a null answer throws; the catch only logs, and Unity
            // then gets no GetAccountBindStausCallback at all.
            boolean IsFbBind = (boolean) ZenvovoPluginHelper.callFunction(UnityPlayerActivity.this,
                    ZenvovoCustomManagerImpl.getInstance(), "funBindThirdAccoutStatus");

            Log.e(TAG, "---GetAccountBindStausCallback -----" + IsFbBind);

            sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "GetAccountBindStausCallback",
                    IsFbBind ? ZenvovoSDKUtils.ResultCode.Success.toString() : ZenvovoSDKUtils.ResultCode.Fail.toString(), iswhite ? "true" : "false");


        } catch (Exception e) {
            Log.e(TAG, "---GetAccountBindStaus ---Exception--" + e);
        }


    }

    /**
     * The return value is ignored, so this method sends nothing to Unity itself.
     */
    public void GetBindAccountFlag() {
        ZenvovoGameSdkProxy.getInstance().callFunction(this, "GetBindAccountFlag");
    }

    /**
     * Reads the client id synchronously and reports it as Success whatever the SDK returns.
     */
    public void GetClientID() {
        String result = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(
                this, PlatformParamsType.ClientId);
        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.ClientIDCallback, ZenvovoSDKUtils.ResultCode.Success
                .toString(), result);
    }

    /**
     * Picks the storage-permission prompt text by device language, testing zh, fr, de and ru in
     * that order and falling back to English; the language variable is only logged.
     */
    public String GetCurrentAskText() {
        Locale current = getResources().getConfiguration().locale;
        String language = current.getLanguage();
        Log.e(TAG, "GetCurrentAskText  " + language);
        if (CheckLanguage("zh")) {
            return "继续进行游戏需要使用EXTERNAL_STORAGE permission，是否同意";
        } else if (CheckLanguage("fr")) {
            return "Le jeu requiert l'accès au STOCKAGE EXTERNE pour continuer à jouer. Autoriser ?";
        } else if (CheckLanguage("de")) {
            return "EXTERNE SPEICHERBERECHTIGUNGEN werden benötigt, um es fortzusetzen. Bestätigen?\n";
        } else if (CheckLanguage("ru")) {
            return "Чтобы продолжить игру, необходимо получить разрешение на доступ к ВНЕШНЕМУ_ХРАНИЛИЩУ. Разрешить? ";
        } else {
            return "Continuing to play the game requires EXTERNAL STORAGE permission， do you agree?";
        }
    }

    /**
     * Synchronous read, reported to Unity as Success whatever the value.
     */
    public void GetEveData() {
        String eveData = ZenvovoGameSdkProxy.getInstance().GetEveData();
        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.EveDataCallback, ZenvovoSDKUtils.ResultCode.Success.toString(), eveData);
    }

    /**
     * Returns the SDK's exit UI value to the caller directly instead of through a callback.
     */
    public int GetExitUI() {
        return ZenvovoGameSdkProxy.getInstance().GetExitUI(
                this);
    }

    /**
     * Requests the friend list from the custom manager plugin; its answer is expected as an object
     * holding a data array of friends.
     */
    public void GetFBFriends() {
        Log.e("com.zenvovo unity", "---GetFBFriends --start---");
        Object[] objs = {new IZenvovoCallBack<String>() {
            @Override
            public void onError(ZenvovoException error) {
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "GetFBFriendsCallback", ZenvovoSDKUtils.ResultCode.Fail.toString(), error.toString());
                Log.e("com.zenvovo unity", "---GetFBFriends --Fail---" + error.toString());
            }

            @Override
            public void onSuccess(String result) {
                JSONArray friends = new JSONArray();
                Log.e("com.zenvovo unity", "---GetFBFriends --消息---" + result);
                try {
                    JSONObject friend;//解析的内容
                    JSONObject response = new JSONObject(result);//所有的内容
                    Log.e("com.zenvovo unity", "---graphObject" + response.getJSONArray("data"));
                    JSONArray data = response.getJSONArray("data");
                    // Each friend needs id, name and picture; one missing key aborts the loop, and
                    // the catch only logs, so Unity gets no GetFBFriendsCallback for that answer.
                    for (int i = 0; i < data.length(); i++) {
                        friend = new JSONObject();
                        friend.put("id", data.getJSONObject(i).getString("id"));
                        friend.put("name", data.getJSONObject(i).getString("name"));
                        friend.put("picture", data.getJSONObject(i).getString("picture"));
                        friends.put(friend);
                    }
                    sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "GetFBFriendsCallback",
                            ZenvovoSDKUtils.ResultCode.Success.toString(), friends.toString());
                } catch (Exception e) {
                    Log.e("com.zenvovo unity", "--解析JSON出现错误--");
                    e.printStackTrace();
                }
                Log.e("com.zenvovo unity", "---GetFBFriends --Success---" + result.toString());

            }
        }};
        ZenvovoPluginHelper.callFunction(this,
                ZenvovoCustomManagerImpl.getInstance(),
                "funGetFbFriendList", objs);
    }

    public String GetLogMarkString(String MarkName, String errInfo) {
        try {
            switch (MarkName) {
                case "APPStartupSuccess": {
                    value = 10;
                    break;
                }
                case "InitSDKStart":
                    value = 20;
                    break;
                case "InitSDKSuccess":
                    value = 30;
                    break;
                case "InitSDKFail":
                    value = 40;
                    break;
                case "BuglySDKSuccess":
                    value = 50;
                    break;
                case "BuglySDKFail":
                    value = 60;
                    break;
                case "KTPlaySDKSuccess":
                    value = 70;
                    break;
                case "KTPlaySDKFail":
                    value = 80;
                    break;
                case "UpdateStart":
                    value = 90;
                    break;
                // Matching is exact and case-sensitive, and this name is spelled with one final s,
                // so "UpdateSuccess" falls to the default 500.
                case "UpdateSucces":
                    value = 91;
                    break;
                case "UpdateFail":
                    value = 92;
                    break;
                case "StartSDKLand":
                    value = 250;
                    break;
                case "LandSDK":
                    value = 260;
                    break;
                case "LandSDKSuccess":
                    value = 261;
                    break;
                case "LandSDKFail":
                    value = 262;
                    break;
                case "ReqServerList":
                    value = 270;
                    break;
                case "ReqServerListSuccess":
                    value = 280;

                    break;
                case "ReqServerListFail":
                    value = 290;
                    break;
                case "ConnectGSStart":
                    value = 300;
                    break;
                case "ConnectGSSuccess":
                    value = 310;
                    break;
                case "ConnectBeginSendMsg":
                    value = 311;
                    break;
                case "ConnectGSFail":
                    value = 320;
                    break;

                case "EnterValidation":
                    value = 330;
                    break;
                case "EnterValidationSuccess":
                    value = 340;
                    break;
                case "EnterValidationFail":
                    value = 350;
                    break;
                case "EnterCreateRoleFace":
                    value = 360;
                    break;
                case "CreateRoleSuccess":
                    value = 370;
                    break;
                case "EnterCartoon":
                    value = 380;
                    break;
                case "CartoonClick1Page":
                    value = 390;
                    break;
                case "CartoonClick2Page":
                    value = 400;
                    break;
                case "PassCartoon":
                    value = 410;
                    break;
                case "CreateRoleClientFail":
                    value = 420;
                    break;
                case "CreateRoleServerFail":
                    value = 430;
                    break;
                case "EnterGameSuccess":
                    value = 440;
                    break;
                default:
                    value = 500;
                    break;

            }
            //开始拼接内容
            String errInfoJSON = "";
            // Non-empty errInfo sets errorCode 1 and is inserted as is, without quotes or
            // escaping; empty or null gives errorCode 0 and an empty errorInfo.
            if (errInfo != null && errInfo.length() > 0) {
                errInfoJSON = "{errorCode:1,errorInfo:" + errInfo + "}";

            } else {
                errInfoJSON = "{errorCode:0,errorInfo:}";
            }
            // sb is created in onCreate, and this guard also covers a mark built before that
            // point.
            if (sb == null) {
                sb = new StringBuilder();
            } else {
                sb.setLength(0);
            }
            sb.append(value).append("~@").
                            append("190~@").
                            append(AreaName).append("~@").
                            append(PlatformParams).append("~@").//LoginInfo{区服信息}
                            append(version).append("~@").
                            append(ServerID).append("~@").
                            append(UserId).append("~@").
                            append(Android_ID).append("~@").append(errInfoJSON);
            Log.e(TAG, "---LogMark --传递字符串---" + sb.toString());

            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "---GetLogMarkString -----" + e);
        }

        // On any exception the record is the empty string, which LogMark still passes to the SDK.
        return "";
    }

    /**
     * Asks the SDK for purchasable items, passing true and the consumable flag as given. Success
     * maps each entry's item, price and currency to productId, price and currency; a parse failure
     * only logs and sends Unity nothing, while an SDK failure sends its text as Fail.
     */
    public void GetPayList(String isConsumable) {
        ZenvovoGameSdkProxy.getInstance().GetPayList(this, true, isConsumable, new IZenvovoPayListCallBack() {
            @Override
            public void onFail(String result) {
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.PayListCallback, ZenvovoSDKUtils.ResultCode.Fail.toString(), result);
                Log.e(TAG, "GetPayList  Fail  " + result);
            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "GetPayList  Success  " + result);

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    JSONArray products = new JSONArray();

                    JSONObject entry;
                    JSONObject product;
                    Log.e(TAG, jsonArray.length() + "获取列表长度");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        entry = jsonArray.getJSONObject(i);
                        product = new JSONObject();
                        Log.e(TAG, entry.getString("item"));
                        product.put("productId", entry.getString("item"));
                        product.put("price", entry.getString("price"));
                        product.put("currency", entry.getString("currency"));
                        products.put(product);

                    }
                    sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.PayListCallback, ZenvovoSDKUtils.ResultCode.Success.toString(), products.toString());
                } catch (Exception e) {
                    Log.e(TAG, "GetPayList  fail  " + result + "  Ex  " + e);

                }
            }
        });
    }

    /**
     * Starts the inventory query without reading its answer; results delivered under the
     * queryInventoryAsync name are reshaped by the five-argument sendMsg2Unity.
     */
    public void GetProductPrice() {
        Log.e(TAG, "------GetProductPrice");

        ZenvovoGameSdkProxy.getInstance().callFunction(this, "queryInventoryAsync");

    }

    /**
     * Marks ReqServerList and requests the list with the fixed key "white_key". Both outcomes go
     * through sendMsg2Unity's GetServerListCallback branch, which may call this method again, so
     * each retry repeats the mark and the request.
     */
    public void GetServerList() {
        Log.e(TAG, "-------GetServerList--getInstance");
        LogMark("ReqServerList", "");

        ZenvovoGameSdkProxy.getInstance().GetServerList(this, new IPlatformServerListCallBack() {

                    @Override
                    public void onFailure(String error) {
                        // Sending happens before ReGetCount++, which is why the retry check in
                        // sendMsg2Unity sees the count from before this failure.
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "GetServerListCallback", ZenvovoSDKUtils.ResultCode.Fail.toString(), error);
                        ReGetCount++;
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("errorCode", ZenvovoSDKUtils.ResultCode.Fail);
                            obj.put("errorInfo", error);
                            LogMark("ReqServerListFail", error);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onSuccess(String result) {
                        // A success resets the retry budget, so a later failure gets its three
                        // retries again.
                        ReGetCount = 0;
                        // Only the first success with a top-level serverId fills ServerID; if the
                        // key is missing the exception is printed and ServerID stays "null" for
                        // the next success.
                        if (ServerID.equals("null")) {
                            try {
                                JSONObject json = new JSONObject(result);
                                ServerID = json.getString("serverId");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "GetServerListCallback", ZenvovoSDKUtils.ResultCode.Success.toString(), result);
                        LogMark("ReqServerListSuccess", "");

                    }

                }
                , "white_key");
    }


    /**
     * Prompts for storage write access only when it is missing on Android M or later, using
     * request code 100001 that onRequestPermissionsResult matches. If the permission is already
     * granted, or the device is older, nothing is requested and Unity receives no
     * GetStoreFinishCallback.
     */
    public void GetStorePermission() {
        Log.e(TAG, "------GetStorePermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = this.getApplication();
            int chk;
            ArrayList<String> permissionList = new ArrayList<String>();
            chk = context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName());
            if (chk != PackageManager.PERMISSION_GRANTED) {
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (permissionList.size() > 0) {
                ActivityCompat.requestPermissions(mUnityActivity, permissionList.toArray(new String[0]), 100001);
            }

        }


    }

    /**
     * Positional: the four arguments fill usermark, role_name, role_gamegold_balance and
     * role_creat_time in that order.
     */
    public void GoGameMain(String userMark, String roleName, String roleGoldBalance, String roleCreateTime) {
        ParamsContainer params = new ParamsContainer();
        params.putString("usermark", userMark);
        params.putString("role_name", roleName);
        params.putString("role_gamegold_balance", roleGoldBalance);
        params.putString("role_creat_time", roleCreateTime);
        // Sent straight to the SDK as server role info; unlike SetDatas it does not read mSession.
        ZenvovoGameSdkProxy.getInstance().setDatas(this, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, params);
    }

    /**
     * Invites friends through the custom manager plugin. The callback only logs, so Unity gets no
     * answer for invites.
     */
    public void InviteFBFriend(String Content, String friendList) {
        IZenvovoCallBack<String> callback = new IZenvovoCallBack<String>() {

            @Override
            public void onError(ZenvovoException error) {
                if (error != null) {
                    Log.e("com.zenvovo unity", "---AddFBFriends --onError---" + error.toString());
                }
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Log.e("com.zenvovo unity", "---AddFBFriends --Success---" + result.toString());
                }
            }

        };
        // userId receives friendList as one raw string in the list, not the parsed ids. The parse
        // below only logs the entries, and its failure does not stop the invite.
        ArrayList<String> data = new ArrayList<String>();
        data.add(friendList);
        // count is logged twice, and the first log shows 0 because it runs before the parse.
        int count = 0;
        Log.e(TAG, "---InviteFBFriend Content+   " + Content + "    邀请好友数量 -----" + count + "   " + friendList);
        try {
            JSONArray jsonArray = new JSONArray(friendList);
            count = jsonArray.length();
            Log.e(TAG, "---InviteFBFriend Content+   " + Content + "    邀请好友数量 -----" + count + "   " + friendList);


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject friend = (JSONObject) jsonArray.get(i);
                Log.e(TAG, "邀请好友数量  FB-----邀请好友文本  " + friend.toString());
            }


        } catch (Exception e) {

            Log.e(TAG, "邀请好友数量  FB-----邀请好友数量出现问题  " + data.toString() + "  Ex  " + e);

        }


        // Double-brace initialization creates an anonymous HashMap subclass whose initializer
        // fills the request; actionType "0" and an empty objectId are the same for every invite.
        Object[] objs = {new HashMap<String, Object>() {{

            put("content", Content);
            put("userId", data);
            put("actionType", "0");
            put("objectId", "");
        }}, callback};

        ZenvovoPluginHelper.callFunction(this,
                ZenvovoCustomManagerImpl.getInstance(),
                "funInviteFBFriend", objs);

    }


    /**
     * Every mark goes to the SDK under the same fixed key "AccountLoginBefore", whatever stage it
     * describes; the stage is carried by the numeric code inside the record.
     */
    public void LogMark(String errCode, String errInfo) {
        ZenvovoGameSdkProxy.getInstance().LogMark(this, "AccountLoginBefore", GetLogMarkString(errCode, errInfo));
    }

    /**
     * Logs a login event twice: once under the "appsflyer" key with the string event name, once
     * with the facebook analytics type and a registration event value.
     */
    public void LoginAnaly() {
        ParamsContainer params = new ParamsContainer();
        params.put(ZenvovoAnalyticsEventKey.login, "login");
        ZenvovoSDKAnalytics.getInstance().
                logEvent("appsflyer", "login", params);

        ParamsContainer paramsTp = new ParamsContainer();
        paramsTp.put(ZenvovoAnalyticsEventKey.login, "fb_mobile_complete_registration");
        ZenvovoSDKAnalytics.getInstance().
                logEvent(ZenvovoAnalyticsType.facebook, ZenvovoAnalyticsEventType.login, paramsTp);
    }

    /**
     * Only logs the JSON it receives; nothing is forwarded.
     */
    public void ParamsTest(String json) {
        Log.e(TAG, "ParamsTest invoke json:" + json);
    }

    /**
     * Logs three events from one container holding item, revenue and currency: "purchase_success"
     * and an event named after pay itself under "appsflyer", then the facebook purchase_success
     * type. Example via StatisticEvent("purchase", "gem100", "4.99", "USD"): pay is
     * "purchasegem100", so the second event is named purchasegem100.
     */
    public void PaySuccess(String pay, String Money, String Currency) {
        ParamsContainer params = new ParamsContainer();
        params.put(ZenvovoAnalyticsEventKey.purchase_success, pay);
        params.put(ZenvovoAnalyticsEventKey.purchase_revenue, Money);
        params.put(ZenvovoAnalyticsEventKey.purchase_currency, Currency);
        ZenvovoSDKAnalytics.getInstance().
                logEvent("appsflyer", "purchase_success", params);
        Log.e(TAG, "af_revenue  " + Money + " af_currency  " + Currency);

        ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", pay, params);
        ZenvovoSDKAnalytics.getInstance().
                logEvent(ZenvovoAnalyticsType.facebook, ZenvovoAnalyticsEventType.purchase_success, params);

    }

    /**
     * Preloads an ad through the "yomob" advertising plugin and registers the listener for its
     * events. Only two events reach Unity: a loaded video as PreLoadAdsCallback and a granted
     * reward as GetAdAwardSuccess; the others only log or do nothing.
     */
    public void PreLoadAds() {

        Log.e(TAG, "****aaaa   ad PreLoadAds");
        Object[] objs = {new IZenvovoAdvertisingCallBack() {

            @Override
            public void onADAwardFailed(String result, String error) {
                Log.e(TAG, "----ad onADAwardFailed,result:" + result + ",error:" + error);

            }

            @Override
            public void onADAwardSuccess(String result) {
                Log.e("com.zenvovo unity", "---StartAds --onADAwardSuccess---" + result);
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "GetAdAwardSuccess", ZenvovoSDKUtils.ResultCode.Success.toString(), result.toString());

            }

            @Override
            public void onADClick(String arg0) {

            }

            @Override
            public void onADClose(String result) {
                Log.e(TAG, "----ad onADClose,result:" + result);
            }

            @Override
            public void onADComplete(String arg0) {

            }

            @Override
            public void onCPADLoaded(String arg0) {

            }

            @Override
            public void onPreloadFailed(String result) {

            }

            @Override
            public void onPreloadSuccess(String result) {
                Log.e(TAG, "----onPreloadSuccess:" + result);
            }

            @Override
            public void onShowFailed(String result, String error) {
                Log.e(TAG, "----ad onShowFailed,result:" + result + ",error:" + error);

            }

            @Override
            public void onShowSuccess(String result) {
                Log.e(TAG, "****ad onShowSuccess,result:" + result);
            }

            @Override
            public void onVideoADLoaded(String result) {
                Log.e(TAG, "----onVideoADLoaded:" + result);
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "PreLoadAdsCallback", ZenvovoSDKUtils.ResultCode.Success.toString(), result);

            }
        }};
        // StartAds passes no listener, so this is the only place in this class that wires the
        // reward callback to Unity.
        ZenvovoSDKAdvertising.getInstance().callFunction(this, "yomob", "funPreloadAd", objs);
    }

    /**
     * Reports the scene where an ad was shown; StartAds calls it right after showing.
     */
    public void PutAdsShowInfo(String sceneId) {

        ZenvovoSDKAdvertising.getInstance().
                callFunction(this, "yomob", "uploadShowAdScence", new Object[]{sceneId});

    }

    /**
     * Packs the paying-user info into a ParamsContainer with keys type, currency, currentAmount
     * and totalAmount, boxing orderType, and passes it to the plugin's trackingPaidUsers function.
     */
    public void PutAdsUserInfo(int orderType, String paidCurrency, String paidAmount,
                               String totalAmount) {
        ParamsContainer info = new ParamsContainer();
        info.put("type", Integer.valueOf(orderType));
        info.put("currency", paidCurrency);
        info.put("currentAmount", paidAmount);
        info.put("totalAmount", totalAmount);
        ZenvovoSDKAdvertising.getInstance().
                callFunction(this, "yomob", "trackingPaidUsers", new Object[]{info});
    }

    /**
     * Reports that the player declined an ad in the given scene.
     */
    public void PutRefuseAds(String sceneId) {
        ZenvovoSDKAdvertising.getInstance().
                callFunction(this, "yomob", "uploadAdRejected", new Object[]{sceneId});
    }

    /**
     * Registers or cancels each local notification in a JSON array. Every entry needs isOpen, type
     * and title; UnixTime is needed when type is 0 or the entry is open, and open entries also
     * need content and delayHour.
     */
    public void RegisterLocalPush(String infoStr) {
        try {
            LocalPushJsonArray = new JSONArray(infoStr);
            Log.e(TAG, "---RegisterLocalPush  注册推送数量 -----" + LocalPushJsonArray.length());
            for (int i = 0; i < LocalPushJsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) LocalPushJsonArray.opt(i);
                // Any isOpen above 0 counts as on; 0 or a negative value cancels.
                Boolean isOpen = jsonObject.getInt("isOpen") > 0 ? true : false;
                // The notification id is the title plus UnixTime for type 0 and the bare title for
                // other types, so a cancel must repeat the same title and, for type 0, the same
                // time. Example: title "Daily", type 0, UnixTime 3600 gives uid "Daily3600"; type
                // 1 gives "Daily".
                String uid = jsonObject.getString("title") +
                        (jsonObject.getInt("type") == 0 ? jsonObject.getLong("UnixTime") : "");
                if (isOpen) {
                    Log.e(TAG, "---RegisterLocalPush  注册推送 -----" + jsonObject.getLong("UnixTime"));
                    // UnixTime is in seconds and becomes milliseconds as a long; delayHour becomes
                    // milliseconds in int arithmetic, so 2 gives 7200000 and values above 596
                    // exceed the int range.
                    LocalNotificationReceiver.sendLocalNotification(
                            jsonObject.getInt("type"),
                            jsonObject.getLong("UnixTime") * 1000,
                            jsonObject.getString("content"),
                            uid,
                            jsonObject.getString("title"),
                            jsonObject.getInt("delayHour") * 3600000);
                } else {
                    Log.e(TAG, "---RegisterLocalPush  注销推送 -----" + uid);
                    LocalNotificationReceiver.cancelLocalNotification(uid);
                }
            }

        } catch (Exception e) {
            // An error stops the loop: entries before it stay registered or cancelled, and later
            // ones are skipped.
            Log.e(TAG, "RegisterLocalPush  注册推送出现问题  " + String.valueOf(LocalPushJsonArray) + "  Ex  " + e);
        }


    }

    /**
     * Passes channel and game enum through to the SDK and forwards either answer to Unity as
     * NoticeListCallback without reshaping.
     */
    public void RequestNoticeList(String channel, String gameEnum) {
        IPlatformNoticeListCallBack callBack = new IPlatformNoticeListCallBack() {

            @Override
            public void onFailure(String result) {
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.NoticeListCallback, ZenvovoSDKUtils.ResultCode.Fail.toString(), result);
            }

            @Override
            public void onSuccess(String result) {
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.NoticeListCallback, ZenvovoSDKUtils.ResultCode.Success.toString(), result);
            }
        };
        ZenvovoGameSdkProxy.getInstance().GetNoticeList(this, callBack, channel, gameEnum);
    }

    /**
     * Maps the type name to a data type and sends the JSON, converted to a ParamsContainer with
     * the current user id, to the SDK. It reads mSession, so it needs a completed login or account
     * switch; before that mSession is null and this throws. An unmatched type leaves dataType
     * null, which is passed on as is.
     */
    public void SetDatas(String type, String jsonData) {
        ZenvovoDataTypes dataType = null;

        switch (type) {
            case "DATA_LOGIN":
                dataType = ZenvovoDataTypes.DATA_LOGIN;
                break;
            case "DATA_CREATE_ROLE":
                dataType = ZenvovoDataTypes.DATA_CREATE_ROLE;
                break;
            case "DATA_ROLE_LEVELUP":
                dataType = ZenvovoDataTypes.DATA_ROLE_LEVELUP;
                break;
            case "DATA_SERVER_ROLE_INFO":
                dataType = ZenvovoDataTypes.DATA_SERVER_ROLE_INFO;
                break;
        }
        ParamsContainer params = ZenvovoSDKUtils.ParseJsonToParamsContainer(jsonData, mSession.getmUserID());
        ZenvovoGameSdkProxy.getInstance().setDatas(this, dataType, params);
    }

    /**
     * Shows the ad for the place name through the "yomob" plugin, then reports the same name as
     * the shown scene.
     */
    public void StartAds(String placeName) {
        Log.e("com.zenvovo unity", "---StartAds --sceneId---" + placeName);

        Object[] objs = {placeName};
        ZenvovoSDKAdvertising.getInstance().showAdvertising(this, "yomob", objs);
        PutAdsShowInfo(placeName);
    }


    /**
     * Routes analytics by event name: "viewshop" and "purchase" get their own handling, and every
     * other name is logged to both providers with itself as key and value. Missing parameters
     * throw ArrayIndexOutOfBoundsException, which the catch logs.
     */
    public void StatisticEvent(String eventname, String... paremeters) {
        ParamsContainer params = new ParamsContainer();
        Log.e(TAG, eventname + "-------eventName  " + paremeters.toString());
        try {
            int eventcode = 0;
            switch (eventname) {
                case "viewshop": {
                    eventcode = 1;
                    break;
                }
                case "purchase": {
                    eventcode = 0;
                    break;
                }
                default: {
                    eventcode = -1;
                    break;
                }
            }
            switch (eventcode) {
                case -1: {
                    // Example: "tutorial" logs an event named tutorial whose container maps
                    // tutorial to tutorial, to both providers.
                    params.put(eventname, eventname);
                    ZenvovoSDKAnalytics.getInstance().
                            logEvent("appsflyer", eventname, params);

                    ZenvovoSDKAnalytics.getInstance().
                            logEvent("facebook", eventname, params);
                    break;
                }
                case 0: {
                    // purchase needs item, amount and currency in that order; the item gets the
                    // "purchase" prefix before PaySuccess.
                    PaySuccess("purchase" + paremeters[0], paremeters[1], paremeters[2]);

                    break;
                }
                case 1: {
                    // Example: viewshop with "weapons" logs an event named viewshopweapons, with
                    // key viewshopweapons and value weapons, to both providers.
                    params.put("viewshop" + paremeters[0], paremeters[0]);
                    ZenvovoSDKAnalytics.getInstance().
                            logEvent("appsflyer", "viewshop" + paremeters[0], params);

                    ZenvovoSDKAnalytics.getInstance().
                            logEvent("facebook", "viewshop" + paremeters[0], params);
                    break;
                }

            }

        } catch (Exception e) {
            Log.e(TAG, "appflyer统计问题" + eventname + "-------eventName  " + paremeters.toString());

        }

    }


    /**
     * Calls a share-plugin function on the given channel, passing the caller's arguments on
     * unchanged whenever there are any.
     */
    public void callFunction(final Activity activity, ZenvovoShareChannelType channelType, String functionName, Object... objs) {
        ParamsContainer params = new ParamsContainer();
        params.put(ZenvovoShareKey.likeurl.toString(), "likeurl");
        // The placeholder like URL stands in when the game passes no arguments.
        ZenvovoSDKShare.getInstance().callFunction(activity, channelType, functionName,
                objs.length > 0 ? objs : new Object[]{paramsContainerToJson(params)});

    }

    /**
     * Forwards a named call to the SDK proxy; the return value is dropped, so this method itself
     * sends nothing to Unity.
     */
    public void callFunction(String key, Object... objs) {
        ZenvovoGameSdkProxy.getInstance().callFunction(this, key, objs);
    }


    /**
     * Returns null or empty input as is. Otherwise removes every whitespace character, including
     * any inside string values, gzips the bytes in the platform default charset and Base64-encodes
     * them with Base64Encoder. Example: compress of { "a": 1 } encodes the text {"a":1}, and
     * uncompress gives that back without the spaces.
     */
    public String compress(String msgStr) throws Exception {
        if (msgStr == null || msgStr.length() == 0) {
            return msgStr;
        }
        msgStr = msgStr.replaceAll("\\s*", "");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(baos);
        gzip.write(msgStr.getBytes());
        // The gzip stream must be closed before reading baos, since closing writes the final block
        // and trailer.
        gzip.close();
        byte[] compressed = baos.toByteArray();
        baos.flush();
        baos.close();
        return Base64Encoder.encode(compressed);
    }

    /**
     * Multi-character key events go straight to Unity; all other key events take the normal
     * Activity path, which delivers them to the views and then to onKeyDown and onKeyUp below.
     */
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        if (keyevent.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(keyevent);
        } else {
            return super.dispatchKeyEvent(keyevent);
        }
    }

    /**
     * Lets the SDK decide how to exit. A channel-owned exit finishes and kills the process without
     * telling Unity; a game exit first sends ExitCallback, then does the same.
     */
    public void doExit() {
        ZenvovoGameSdkProxy.getInstance().Exit(this,
                new IZenvovoExitCallBack() {

                    @Override
                    public void onChannelExit() {
                        Log.e(TAG, "-------onChannelExit");
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onGameExit() {
                        Log.e(TAG, "-------onGameExit");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("Exit", "onGameExit");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.ExitCallback, ZenvovoSDKUtils.ResultCode.Success.toString(), obj.toString());
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                });
    }

    /**
     * The LandSDK mark is logged once Login returns, before the login result arrives in the
     * session listener; an exception from either call is only printed.
     */
    public void doLogin() {
        try {
            ZenvovoGameSdkProxy.getInstance().Login(this);
            LogMark("LandSDK", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outcome arrives through the onLogout listener registered in doInit.
     */
    public void doLogout() {
        ZenvovoGameSdkProxy.getInstance().Logout(this);

    }

    /**
     * Fills role and pay objects from their JSON via ParseJsonAndRunMethod, attaches the role and
     * the raw order params, then starts payment; the result comes back through the pay listener
     * registered in doInit, whose success path reads mSession.
     */
    public void doPay(String jsonRoleInfo, String jsonPayParams, String orderParams) {
        ZenvovoRoleInfo roleInfo = new ZenvovoRoleInfo();
        ZenvovoSDKUtils.ParseJsonAndRunMethod(roleInfo, jsonRoleInfo);

        ZenvovoPayParams payParams = new ZenvovoPayParams();
        ZenvovoSDKUtils.ParseJsonAndRunMethod(payParams, jsonPayParams);

        payParams.setmRoleInfo(roleInfo);
        payParams.setmMultPay(orderParams);
        ZenvovoGameSdkProxy.getInstance().Pay(this, payParams);

        Log.e(TAG, "-------doPay   " + orderParams);
    }

    /**
     * Every activity result is forwarded to the SDK proxy after the base handling.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ZenvovoGameSdkProxy.getInstance().onActivityResult(this, requestCode, resultCode, intent);

    }

    /**
     * Passes configuration changes to the UnityPlayer after the base class has handled them.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mUnityPlayer.configurationChanged(configuration);
    }

    /**
     * Sets up in a fixed order: the no-title feature is requested before any content is added, the
     * UnityPlayer is created and set as the content view, and the static handle is set before SDK
     * init so the permission helpers can read it. SDK init and event registration run before the
     * SDK's own onCreate hook.
     */
    @Override
    protected void onCreate(Bundle saved) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(saved);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        mUnityActivity = this;
        setContentView(mUnityPlayer);
        if (!isInited) {
            Log.e(TAG, "invoke init by SDK");
            doInit();
            ZenvovoEventPublisher.getInstance().register(eventReceiver);
        }
        ZenvovoGameSdkProxy.getInstance().onCreate(this);
        // Each activity instance starts with a full server-list retry budget.
        ReGetCount = 0;
        mUnityPlayer.requestFocus();
        // Values read here feed login payloads and log marks. If any step throws, the rest of the
        // block is skipped: version falls back to "1.1.0", the APPStartupSuccess mark is not sent,
        // and fields assigned later, such as AreaName, keep their defaults.
        try {
            PlatformParams = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(
                    this, PlatformParamsType.PlatformType);
            androidId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            version = getVersionName();
            // A fresh builder replaces any earlier one before the first mark.
            sb = new StringBuilder();
            Android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            AreaName = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(UnityPlayerActivity.this, PlatformParamsType.Area);

            Log.e(TAG, "---IMEI ----" + IMEI);
            Log.e(TAG, "---macAddr ----" + macAddr);

            LogMark("APPStartupSuccess", "");
        } catch (Exception e) {
            Log.e(TAG, "---LogMark ---获取版本号失败--" + version);
            version = "1.1.0";
        }
        // Fetches the advertising id off the main thread; the result is cast to String, so a
        // non-String answer lands in the catch and the placeholder stays, while a null answer
        // replaces it with null.
        new Thread(new Runnable()//启动任务线程，获取googleAdID
        {
            public void run() {
                try {
                    google_advertising_iD = (String) ZenvovoGameSdkProxy.getInstance().callFunction(UnityPlayerActivity.this, "getAdvertisingId");
                    Log.e(TAG, "google_advertising_iD == " + google_advertising_iD);

                } catch (Exception e) {
                    Log.e(TAG, "获取谷歌广告ID报错  " + e.toString());
                }
            }
        }).start();

    }

    /**
     * Shuts Unity down first, then the SDK, then removes the event receiver registered in onCreate
     * so it does not outlive this activity.
     */
    protected void onDestroy() {
        mUnityPlayer.quit();
        ZenvovoGameSdkProxy.getInstance().onDestroy(this);
        ZenvovoEventPublisher.getInstance().unregister(eventReceiver);
        super.onDestroy();
    }

    /**
     * Input events are injected into the UnityPlayer, and its return value tells Android whether
     * Unity consumed them.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * onLowMemory and the critical trim level both ask Unity to release memory.
     */
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    /**
     * New intents go only to the SDK proxy.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZenvovoGameSdkProxy.getInstance().onNewIntent(intent);

    }

    /**
     * Pauses in the order base, SDK, analytics session, Unity; onResume restarts the analytics
     * session and resumes Unity.
     */
    protected void onPause() {
        super.onPause();
        ZenvovoGameSdkProxy.getInstance().onPause(this);
        ZenvovoSDKAnalytics.getInstance().stopSession();
        mUnityPlayer.pause();
    }

    /**
     * <p/>
     * for android M
     *
     * @param requestCode
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The SDK sees every permission result first. After that, only request code 100001, the
        // one GetStorePermission uses, with the storage permission produces
        // GetStoreFinishCallback: Fail "false" when denied, Success "true" when granted. Empty
        // arrays, as Android delivers for an interrupted request, send nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZenvovoGameSdkProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        // permissions and grantResults are parallel arrays, so index i pairs a name with its
        // result.
        for (int i = 0; i < permissions.length; i++) {
            Log.e(TAG, "------onRequestPermissionsResult  " + requestCode + " permissions   " + permissions[i] + "  grantResults   " + grantResults[i]);
            if (requestCode == 100001) {
                if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG, "------onRequestPermissionsResult  用户否决权限退出游戏" + requestCode + " permissions   " + permissions + "  grantResults   " + grantResults);
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "GetStoreFinishCallback",
                                ZenvovoSDKUtils.ResultCode.Fail.toString(), "false");
                    } else {
                        Log.e(TAG, "---GetStoreFinishCallback");
                        sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "GetStoreFinishCallback",
                                ZenvovoSDKUtils.ResultCode.Success.toString(), "true");
                    }
                }

            }
        }

    }

    protected void onRestart() {
        super.onRestart();
        ZenvovoGameSdkProxy.getInstance().onRestart(this);
    }

    protected void onResume() {
        super.onResume();
        ZenvovoGameSdkProxy.getInstance().onResume(this);
        ZenvovoSDKAnalytics.getInstance().startSession();
        mUnityPlayer.resume();
    }

    /**
     * onStart also starts the analytics session, which onPause stops.
     */
    public void onStart() {
        super.onStart();
        ZenvovoGameSdkProxy.getInstance().onStart(this);
        ZenvovoSDKAnalytics.getInstance().startSession();

    }

    protected void onStop() {
        super.onStop();
        ZenvovoGameSdkProxy.getInstance().onStop(this);
    }

    /**
     * Touch events that reach the activity go to Unity as well.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Only TRIM_MEMORY_RUNNING_CRITICAL is passed on; lower trim levels are ignored.
     */
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    /**
     * Focus changes are passed to the UnityPlayer after the base class.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * JSONObject's Map constructor copies the container's entries, which requires ParamsContainer
     * to be a Map.
     */
    public String paramsContainerToJson(ParamsContainer params) {
        return new JSONObject(params).toString();
    }

    /**
     * Shares one image, using the title argument as the image path. The result reaches Unity under
     * QQShareCallback with an empty payload and Cancel, Fail or Success as the code; a failure
     * also shows a short toast.
     */
    public void share(ZenvovoShareChannelType channelType, ZenvovoShareType shareType,
                      final String title, final String contents) {

        Log.e(TAG, "share to FaceBook");
        String SharePATH = title;
        Log.e(TAG, "SharePATH " + SharePATH);
        ParamsContainer params = new ParamsContainer();
        params.put(ZenvovoShareKey.imagepath, SharePATH);

        ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.facebook, ZenvovoShareType.photo, params, new IZenvovoShareCallBack() {
            public void onCancel() {
                Log.e(TAG, "SharePATH    ShareonCancel");
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "QQShareCallback", ZenvovoSDKUtils.ResultCode.Cancel.toString(), "");
            }

            public void onFailed(String error) {
                Toast.makeText(getApplicationContext(), "ShareonFailed", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "SharePATH    ShareonFailed");
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "QQShareCallback", ZenvovoSDKUtils.ResultCode.Fail.toString(), "");
            }

            public void onSuccess(ParamsContainer result) {
                result.getString("callbackType");
                Log.e(TAG, "SharePATH    ShareSuccess");
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, "QQShareCallback", ZenvovoSDKUtils.ResultCode.Success.toString(), "");
            }

        });
    }

    public void showZenvovoAccount() {
        // Opens the account screen first, then registers the listener for
        // ShowZenvoVoAccountCallback. Both outcomes send "true" as payload, and only the code
        // differs.
        ZenvovoGameSdkProxy.getInstance().callFunction(this, "showZenvovoAccount");
        // The listener is wrapped in an Object array because the plugin helper takes its arguments
        // that way.
        Object[] objs = {new IZenvovoCallBack<String>() {
            @Override
            public void onError(ZenvovoException arg0) {
                Log.e(TAG, "------ShowZenvoVoAccountCallback-----------onError");
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback,
                        "ShowZenvoVoAccountCallback",
                        ZenvovoSDKUtils.ResultCode.Fail.toString(), "true");
            }

            @Override
            public void onSuccess(String arg0) {
                Log.e(TAG, "------ShowZenvoVoAccountCallback-----------onSuccess");
                sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback,
                        "ShowZenvoVoAccountCallback",
                        ZenvovoSDKUtils.ResultCode.Success.toString(), "true");
            }

        }};
        Log.e(TAG, "------funSwitchListener");
        ZenvovoPluginHelper.callFunction(this,
                ZenvovoCustomManagerImpl.getInstance(),
                "funSwitchListener", objs);
    }

    /**
     * Opens the support conversation and then the FAQ view through the "helpshift" plugin, both
     * with the same player metadata map; a null or empty name becomes "newPlayer". Exceptions are
     * printed and nothing is sent to Unity.
     */
    public void showHelpShift(String account, String playerId, String playerName, String areaName) {
        HashMap<String, Object> metaData;
        HashMap<String, Object> config;
        try {
            Log.e(TAG, "------showHelpShift " + account + "   playerID " + playerId + "name" + playerName + areaName);
            if (playerName == null || playerName.length() <= 0) {
                playerName = "newPlayer";
            }

            metaData = new HashMap<String, Object>();
            metaData.put("account", account);
            metaData.put("playerID", playerId);
            metaData.put("name", playerName);
            metaData.put("country", areaName);

            config = new HashMap<String, Object>();
            config.put("gotoConversationAfterContactUs", true);
            config.put("requireEmail", true);
            config.put("hs-custom-metadata", metaData);
            ZenvovoSDKHelpShift.getInstance().callFunction(this, "helpshift", "showConversation", new Object[]{config});


            //FaQ设置
            config = new HashMap<String, Object>();
            config.put("gotoConversationAfterContactUs", true);
            config.put("requireEmail", true);
            config.put("hs-custom-metadata", metaData);
            // The FAQ config differs from the conversation config only in enableContactUs set to
            // 0.
            config.put("enableContactUs", 0);
            ZenvovoSDKHelpShift.getInstance().callFunction(this, "helpshift", "showFAQ", new Object[]{config});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reverses compress apart from the removed whitespace: decodes standard Base64, gunzips in
     * 256-byte chunks and builds the text with the platform default charset. Null or empty input
     * returns null, and an IOException during gunzip is printed and returns null; malformed Base64
     * makes Base64.decode throw IllegalArgumentException, which this method does not catch.
     */
    public String uncompress(String coded) throws IOException {
        String decoded = null;
        byte[] zipBytes = null;
        if (!TextUtils.isEmpty(coded)) {
            zipBytes = Base64.decode(coded, Base64.DEFAULT);
        } else {
            return decoded;
        }

        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        GZIPInputStream ungzip = null;
        byte[] buffer = new byte[256];
        int n;
        try {
            //进行解压缩操作
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(zipBytes);
            ungzip = new GZIPInputStream(in);
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = ungzip.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, n);
            }
            ungzip.close();
            in.close();
            out.close();
            return out.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return decoded;
    }
}
