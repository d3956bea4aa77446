/*
 * Signs and sends login, bind and unbind requests to an authorize endpoint, turns the replies into
 * listener or callback calls, and opens web pages for the user center, feedback, password recovery
 * and terms. A caller takes the single instance from getInstance, calls initialize with a context,
 * a provider name and that provider's token object, then calls PostExecute, which reads those
 * fields through getHWSign and getHWExtData, so initialize must run first. Each request builds a
 * form map, a base64 JSON block of device data and a signature over the same fields in name order
 * followed by # and the app key, hashed by stringTo32LowerCaseMD5. A successful login writes
 * tokens and the provider name to preferences and stores bind data and fid in AccountMode, and
 * later bind and unbind requests reuse that fid. initNotice fetches pop and exit notices and keeps
 * only the first of each type for the life of the instance.
 */
package com.melrarel.korea.platform.android.net;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.login.LoginResult;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;
import com.google.gson.Gson;
import com.lanberix.joycell.sdk.ui.HWWebViewCallback;
import com.lanberix.joycell.sdk.util.HWPreferences;
import com.lanberix.joycell.sdk.util.HWUtils;
import com.lanberix.joycell.sdk.util.JsonObjectCoder;
import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.AuthListener;
import com.melrarel.korea.platform.android.NoticeCallBack;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.account.BindAccountCallback;
import com.melrarel.korea.platform.android.account.UnBindAccountCallback;
import com.melrarel.korea.platform.android.http.ZenvovoResponseCallback;
import com.melrarel.korea.platform.android.http.HttpUtils;
import com.melrarel.korea.platform.android.mode.AccountMode;
import com.melrarel.korea.platform.android.mode.EveMode;
import com.melrarel.korea.platform.android.mode.ExitMode;
import com.melrarel.korea.platform.android.mode.FacebookBindMode;
import com.melrarel.korea.platform.android.mode.GoogleBindMode;
import com.melrarel.korea.platform.android.mode.NoticeMode;
import com.melrarel.korea.platform.android.mode.VkBindMode;
import com.melrarel.korea.platform.android.ui.DefaultWebViewDialog;
import com.melrarel.korea.platform.android.ui.WebViewManager;
import com.melrarel.korea.platform.android.ui.WebViewManagerImpl;
import com.melrarel.korea.platform.android.util.Tools;
import com.vk.sdk.VKAccessToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Single shared client: the context, listener, provider name and tokens set by initialize stay in
 * its fields and are read by later login calls.
 */
public class MelrarelClient {

    /**
     * Set by initialize and used for manifest metadata, preferences and device data on the login
     * path; it stays null until initialize runs.
     */
    private Context mContext;

    /**
     * Created on first use by getInstance; since that method is synchronized, only one instance is
     * ever built.
     */
    private static MelrarelClient mInstance = null;

    /**
     * Receives every login outcome from PostExecute and AnalyticalData; each initialize call
     * replaces it.
     */
    private AuthListener mAuthListener;

    /**
     * Provider name checked with AuthType equalsName to pick which token goes into the login form,
     * signature and ext data, and which name is stored as hw_AuthType after success.
     */
    private String mAuthServer;

    /**
     * Set only when initialize receives a VKAccessToken; read for the VK branch of login and
     * signing.
     */
    private VKAccessToken vkToken;

    /**
     * Set only when initialize receives a String; sent base64-encoded as the Google password.
     */
    private String mGoogleAccessToken;

    /**
     * Set only when initialize receives a LoginResult; supplies the Facebook token, user id and
     * app id.
     */
    private LoginResult mLoginResult;

    private String TAG = "MelrarelClient";

    /**
     * Set to true by initialize when params is any Boolean, whatever its value; nothing in this
     * class sets it back to false.
     */
    private boolean mAutoLoginFlag = false;
    /**
     * Turned on once a notice of that type has been stored; load then skips further items of the
     * same type, in the same reply and in later ones.
     */
    private boolean mSdk_PopFlag = false;
    private boolean mSdk_ExitFlag = false;

    /**
     * Notice types asked for in the notice query; each name matches the type field of a reply
     * item.
     */
    public enum NoticeType {
        sdk_pop("sdk_pop"),
        sdk_exit("sdk_exit");

        private final String name;

        private NoticeType(String s) {
            name = s;
        }

        /**
         * Exact, case-sensitive match against the stored name, false for null; load instead
         * compares with equalsIgnoreCase on toString.
         */
        public boolean equalsName(String otherName) {
            return otherName == null ? false : name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * 同步
     * @return
     */
    public synchronized static MelrarelClient getInstance() {
        // The check and creation happen under the class lock, so two threads can't build two
        // instances.
        if (null == mInstance) {
            mInstance = new MelrarelClient();
        }
        return mInstance;
    }

    /**
     * 初始化
     * @param con
     * @param authServer
     * @param params
     * @param listener
     */
    public void initialize(Context con, String authServer, Object params, AuthListener listener) {
        // Every call overwrites context, provider name and listener, so the last initialize
        // decides what the next PostExecute sends.
        this.mContext = con;
        this.mAuthServer = authServer;
        this.mAuthListener = listener;
        // Only the runtime type of params picks a field; null or any other type stores nothing,
        // and tokens from earlier calls are never cleared, so a VK token from before can still be
        // in place after a Google init.
        if (params instanceof String) {
            //googleAccessTokentoken
            mGoogleAccessToken = (String) params;
        } else if (params instanceof LoginResult) {
            //facebook params
            mLoginResult = (LoginResult) params;
        } else if (params instanceof VKAccessToken) {
            //vk params
            this.vkToken = (VKAccessToken) params;
        } else if (params instanceof Boolean) {
            mAutoLoginFlag = true;
        }
    }

    /**
     * 认证登录
     * @param loginType
     * @param switchAccountFlag
     * @param isForceSdcard
     */
    public void PostExecute(LoginType loginType,boolean switchAccountFlag, boolean isForceSdcard) {
        // Channel name from the app's manifest metadata; it is sent as platform in the form, in
        // the signature and inside ext_data.
        String hw_platform = Tools.getMetadata(mContext, "WWS_CHANNEL");
        String cpId = MelrarelSDK.getInstance().mAppId;

        HashMap<String,String> postData  = new HashMap<String, String>();
        postData.put("cp_id",cpId);
        String refresh_token = null;
        String username = null;
        // Quick login resends the refresh token and username written after a previous success;
        // isForceSdcard picks getDataFromXml over getData, and getHWSign must read from the same
        // source so both carry identical values.
        if (LoginType.quick == loginType) { // 快速登陆
            // 通过账号XML文件获取refresh_token等数据
            if (isForceSdcard) {
                refresh_token = HWPreferences.getDataFromXml(mContext,
                        "hw_refresh_token");
                username = HWPreferences.getDataFromXml(mContext,
                        "hw_username");
            } else {
                refresh_token = HWPreferences.getData(mContext,
                        "hw_refresh_token");
                username = HWPreferences.getData(mContext,
                        "hw_username");
            }
            postData.put("grant_type","quick");
            // If nothing was stored these can be null and go into the map as null; the signature
            // then contains the text null for them.
            postData.put("refresh_token",refresh_token);
            postData.put("username",username);
        } else if (LoginType.guest == loginType) { // 游客登陆
            postData.put("grant_type","guest");
        } else if (LoginType.third == loginType) {
            postData.put("grant_type","third");
            // Third-party login sends the provider token base64-encoded as password and a provider
            // prefix with the user id as username, while Google uses the fixed username google:v3;
            // getHWSign repeats these exact values, so any change here must be mirrored there.
            if (AuthType.facebook.equalsName(mAuthServer)) {
                //facebook param
                String accesstoken = mLoginResult.getAccessToken().getToken();
                String uid = mLoginResult.getAccessToken().getUserId();
                postData.put("password",HWUtils.stringToBase64(accesstoken));
                postData.put("username","facebook:"+uid);
            } else if (AuthType.google.equalsName(mAuthServer)) {
                //google params
                String accesstoken = mGoogleAccessToken;
                postData.put("password",HWUtils.stringToBase64(accesstoken));
                postData.put("username","google:v3");
            } else if (AuthType.vk.equalsName(mAuthServer)) {
                //vk params
                String accesstoken = vkToken.accessToken.toString();
                String uid = vkToken.userId.toString();
                postData.put("password",HWUtils.stringToBase64(accesstoken));
                postData.put("username","vk:"+uid);
            } else if (AuthType.naver.equalsName(mAuthServer)) {
                //naver params
            }
        }

        postData.put("platform",hw_platform);
        // The signature is built from the same inputs rather than from postData, so a field added
        // to the form needs a matching append in getHWSign.
        postData.put("sign",getHWSign(cpId,hw_platform,loginType,isForceSdcard));
        postData.put("ext_data",getHWExtData(hw_platform));

        String url = "http://login-host.example/authorize";

        HWUtils.logError(TAG, "postData = " + postData);

        // The current time in milliseconds is the request's first argument; the body goes to
        // AnalyticalData with the switch flag, and a transport error becomes failure 1002 with
        // category network.
        HttpUtils.getInstance(mContext).post(String.valueOf(System
                .currentTimeMillis()), url, postData,
                new ZenvovoResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG,"response:"+response);
                        AnalyticalData(response, switchAccountFlag);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        mAuthListener.onFailure(1002, "network", error);
                    }
                });

    }

    /**
     * 认证解析
     * @param result
     * @param switchAccountFlag
     */
    private void AnalyticalData(String result, boolean switchAccountFlag) {

        // An empty body and a body the decoder can't turn into a map are both reported as network
        // failure 1002, the second with the raw body as message.
        if (TextUtils.isEmpty(result)) {
            mAuthListener.onFailure(1002, "network", "network_error");
        } else {
            Map<String, Object> responseDataMap = (Map<String, Object>) JsonObjectCoder.decode(result,
                    null);
            if (responseDataMap == null) {
                mAuthListener.onFailure(1002, "network", result);
            } else {
                String errorCode = "";
                String errorMsg = "";

                // indexOf only proves the text occurs somewhere in the body; the map lookup
                // decides, so a missing or null key leaves the empty string.
                if (result.indexOf("error_code") >= 0) {
                    if (responseDataMap.get("error_code") == null) {
                        errorCode = "";
                    } else {
                        errorCode = responseDataMap.get("error_code")
                                .toString();
                    }
                }

                // The message is read the same way and only fills in failure texts; success
                // ignores it.
                if (result.indexOf("message") >= 0) {
                    if (responseDataMap.get("message") == null) {
                        errorMsg = "";
                    } else {
                        errorMsg = responseDataMap.get("message").toString();
                    }
                }

                Log.e(TAG,"****errorCode:"+errorCode);
                // Only P1111 counts as success; any other code, the empty string included, ends in
                // one of the failure branches below.
                if ("P1111".equals(errorCode)) {
                    Log.e(TAG,"****request successed,errorCode:"+errorCode);
                    // Tokens, username, password and fid come from the decoded data map; the bind
                    // value is read separately through org.json below.
                    Map<String, String> successDataMap = (Map<String, String>) responseDataMap
                            .get("data");
                    String hw_access_token = successDataMap.get("access_token");
                    String hw_refresh_token = successDataMap.get("refresh_token");
                    String username = successDataMap.get("username");
                    String password = successDataMap.get("password");
                    String fid = successDataMap.get("fid");
                    //存储登录状态
                    try {
                        //get bind acccount info
                        JSONObject jObject  = new JSONObject(result);
                        JSONObject dataJson  = (JSONObject) jObject.get("data");
                        String bind = dataJson.getString("bind");
                        AccountMode.getInstance().setBind(bind);
                        AccountMode.getInstance().setFid(fid);
                        // Clears provider user ids cached for the previous account so bind state
                        // starts empty for this login.
                        FacebookBindMode.getInstance().setUserid(null);
                        GoogleBindMode.getInstance().setUserid(null);
                        VkBindMode.getInstance().setUserid(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These keys are what quick login reads back in PostExecute and getHWSign;
                    // hw_account is set to an empty string each time.
                    HWPreferences.addData(mContext,
                            "hw_username", username);

                    HWPreferences.addData(mContext,
                            "hw_account", "");

                    HWPreferences.addData(mContext,
                            "hw_access_token", hw_access_token);

                    HWPreferences.addData(mContext,
                            "hw_refresh_token", hw_refresh_token);

                    // authType starts as quick and becomes the provider name when mAuthServer
                    // matches one; hw_AuthType is written only in those matching cases, so a quick
                    // login keeps whatever value was stored before.
                    String authType = AuthType.quick.toString();
                    if (AuthType.facebook.equalsName(mAuthServer)) { //facebook
                        HWPreferences.addData(mContext,
                                "hw_AuthType", AuthType.facebook
                                        .toString());
                        authType = AuthType.facebook.toString();
                    } else if (AuthType.google.equalsName(mAuthServer)) { //google
                        HWPreferences.addData(mContext,
                                "hw_AuthType", AuthType.google
                                        .toString());
                        authType = AuthType.google.toString();
                    } else if (AuthType.naver.equalsName(mAuthServer)) { //naver
                        HWPreferences.addData(mContext,
                                "hw_AuthType", AuthType.naver
                                        .toString());
                        authType = AuthType.naver.toString();
                    } else if (AuthType.melrarel.equalsName(mAuthServer)){ //melrarel
                        HWPreferences.addData(mContext,
                                "hw_AuthType", AuthType.melrarel
                                        .toString());
                        authType = AuthType.melrarel.toString();
                    } else if (AuthType.vk.equalsName(mAuthServer)) { //vk
                        HWPreferences.addData(mContext,
                                "hw_AuthType", AuthType.vk.toString());
                        authType = AuthType.vk.toString();
                    }
                    // Passes the same credentials to addDataToXml, with the refresh token given
                    // twice, an empty fourth argument and the chosen authType.
                    HWPreferences.addDataToXml(mContext, username,
                            hw_access_token, hw_refresh_token, "", hw_refresh_token, authType);

                    // switchAccountFlag from PostExecute picks onSwitchAccount over onSuccess;
                    // both receive the new access token and fid.
                    if (switchAccountFlag) {
                        mAuthListener.onSwitchAccount(hw_access_token,fid);
                    } else {
                        mAuthListener.onSuccess(hw_access_token,fid);
                    }
                } else if (errorCode.equalsIgnoreCase("ELQ2018042402")) {  // 未绑定账号
                    Log.e(TAG,"----bind accout no failure,errorCode:"+errorCode+",message:"+errorMsg);
                    mAuthListener.onFailure(3001, errorCode, TextUtils.isEmpty(errorMsg) ? "not bind accout" : errorMsg);
                } else if (errorCode.equalsIgnoreCase("ELQ2018042401")) { // 账号存在且登陆失败
                    Log.e(TAG,"****bind accout yes failure,errorCode:"+errorCode+",message:"+errorMsg);
                    mAuthListener.onFailure(1002, errorCode, TextUtils.isEmpty(errorMsg) ? "request_error" : errorMsg);
                } else if(errorCode.equalsIgnoreCase("ELQ2018042403")){
                    Log.e(TAG,"****bind accout third,errorCode:"+errorCode+",message:"+errorMsg);
                    mAuthListener.onFailure(1002, errorCode, TextUtils.isEmpty(errorMsg) ? "request_error" : errorMsg);
                }else {
                    mAuthListener.onFailure(1002, errorCode, TextUtils.isEmpty(errorMsg) ? "request_error" : errorMsg);
                }

            }
        }
    }




    /**
     * 获取认证HW签名
     * @param cpid
     * @param hw_platform
     * @param loginType
     * @param isForceSdcard
     * @return
     */
    private String getHWSign(String cpid, String hw_platform,LoginType loginType,
                             boolean isForceSdcard) {
        // Pairs are appended in name order, then # and the app key, and the whole string is
        // hashed; for example a guest login with cp_id 7 and platform p signs
        // cp_id=7&ext_data=E&grant_type=guest&platform=p#K, where E is getHWExtData's output and K
        // the app key.
        StringBuilder sign = new StringBuilder();

        String refresh_token = null;
        String username = null;

        sign.append("cp_id=").append(cpid).append("&");
        // ext_data is computed again here instead of taken from the form, from the same device
        // data and provider name.
        sign.append("ext_data=").append(getHWExtData(hw_platform)).append("&");

        // Reads the same keys and source as PostExecute; StringBuilder appends a null value as the
        // text null, matching what the form map holds.
        if (LoginType.quick == loginType) {
            sign.append("grant_type=quick&");
            sign.append("platform=").append(hw_platform).append("&");
            if (isForceSdcard) {
                refresh_token = HWPreferences.getDataFromXml(mContext,
                        "hw_refresh_token");
                username = HWPreferences.getDataFromXml(mContext,
                        "hw_username");
            } else {
                refresh_token = HWPreferences.getData(mContext,
                        "hw_refresh_token");
                username = HWPreferences.getData(mContext,
                        "hw_username");
            }
            sign.append("refresh_token=").append(refresh_token).append("&");
            sign.append("username=").append(username);
        } else if (LoginType.guest == loginType) {
            sign.append("grant_type=guest&");
            sign.append("platform=").append(hw_platform);
        } else if(LoginType.login == loginType){
        }else {
            // Every other login type is signed as third party; unlike the form order, platform
            // sits between password and username here to keep name order.
            sign.append("grant_type=third&");
            if (AuthType.facebook.equalsName(mAuthServer)) {
                //facebook params
                String accesstoken = mLoginResult.getAccessToken().getToken();
                String uid = mLoginResult.getAccessToken().getUserId();
                sign.append("password=").append(HWUtils.stringToBase64(accesstoken)).append("&");
                sign.append("platform=").append(hw_platform).append("&");
                sign.append("username=").append("facebook:"+uid);
            } else if (AuthType.google.equalsName(mAuthServer)) { //google params
                String accesstoken = mGoogleAccessToken;
                sign.append("password=").append(HWUtils.stringToBase64(accesstoken)).append("&");
                sign.append("platform=").append(hw_platform).append("&");
                sign.append("username=").append("google:v3");
            } else if (AuthType.vk.equalsName(mAuthServer)) { //vk params
                String accesstoken = vkToken.accessToken.toString();
                String uid = vkToken.userId.toString();
                sign.append("password=").append(HWUtils.stringToBase64(accesstoken)).append("&");
                sign.append("platform=").append(hw_platform).append("&");
                sign.append("username=").append("vk:"+uid);
            } else if (AuthType.naver.equalsName(mAuthServer)) { //naver params

            }
        }


        // The app key is only mixed into the hash and is never sent in the form.
        sign.append("#").append(MelrarelSDK.getInstance().mAppkey);
        return HWUtils.stringTo32LowerCaseMD5(sign.toString());
    }

    /**
     * 获取HW扩展数据
     * @param hw_platform
     * @return
     */
    private String getHWExtData(String hw_platform) {
        // Device fields plus the provider's app id are put into JSON and returned base64-encoded;
        // if a put throws, the exception is printed and whatever was added before it is still
        // encoded.
        JSONObject extDataJSONObject = new JSONObject();
        try {
            extDataJSONObject.put("device_id", HWUtils.getAndroidId(mContext));
            extDataJSONObject.put("os", HWUtils.getPhoneVersion());
            extDataJSONObject.put("model", HWUtils.getPhoneModel());
            extDataJSONObject.put("network", HWUtils.getNetType(mContext));
            extDataJSONObject.put("platform", hw_platform);
            if (AuthType.facebook.equalsName(mAuthServer)) {  //facebook
                // Facebook's app id comes from the access token; Google and VK read it from
                // manifest metadata keys.
                String appid = mLoginResult.getAccessToken().getApplicationId();
                extDataJSONObject.put("appid", appid);
            } else if (AuthType.google.equalsName(mAuthServer)) { //google
                String appid = Tools.getMetadata(mContext, "com.google.android.gms.games.APP_ID");
                extDataJSONObject.put("appid", appid);
            } else if (AuthType.vk.equalsName(mAuthServer)) { // vk
                String appid = Tools.getMetadata(mContext, "com.vk.android.APP_ID");
                extDataJSONObject.put("appid", appid);
            } else if (AuthType.naver.equalsName(mAuthServer)) { //naver
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HWUtils.stringToBase64(extDataJSONObject.toString());
    }

    /**
     * Returns the provider name from the last initialize, not the hw_AuthType saved in
     * preferences.
     */
    public String getAuthType() {
        return mAuthServer;
    }

    /**
     * Eve GET and Notice GET
     * @param context
     * @param params
     */
    public void initNotice(Context context, final Object... params) {
        // The event data is parsed to an object, turned back into text and mapped onto EveMode by
        // Gson; only a JSONException is caught.
        String data = ZenvovoGameSdkProxy.getInstance().GetEveData();
        JSONTokener jsonParser = new JSONTokener(data);
        try {
            JSONObject json = (JSONObject) jsonParser.nextValue();
            Gson gson = new Gson();
            EveMode eveMode = gson.fromJson(json.toString(),EveMode.class);

            String clientId = ZenvovoPlatformInterface.getInstance().getClientId();
            // One request asks for both notice types; for example notice address N and client id 5
            // give N?client_id=5&type=sdk_pop,sdk_exit.
            String noticeUrl = eveMode.getNotice()+"?client_id="+clientId+"&type=sdk_pop,sdk_exit";
            Log.e(TAG,"noticeUrl:"+noticeUrl);
            // A network error is ignored, so both flags stay false and a later initNotice call
            // tries again.
            HttpUtils.getInstance(context).get(String.valueOf(System.currentTimeMillis()),
                    noticeUrl, new ZenvovoResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            load(response, params);
                        }

                        @Override
                        public void onErrorResponse(String error) {
                        }
                    });


        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    private void load(String response,final Object... params) {
        // An empty reply is dropped; otherwise the data field is read with getString and parsed
        // again as an array of notice items.
        if (!TextUtils.isEmpty(response)) {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject json = null;
            try {
                json = (JSONObject) jsonParser.nextValue();
                String data = json.getString("data");
                JSONArray arr = new JSONArray(data);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = (JSONObject) arr.get(i);
                    // Only the first sdk_pop item is stored in NoticeMode; the callback runs when
                    // the first vararg is a NoticeCallBack and only at the moment a pop notice is
                    // stored.
                    if (item.getString("type").equalsIgnoreCase(NoticeType.sdk_pop.toString())) {
                        if (!mSdk_PopFlag) {
                            Gson gson = new Gson();
                            NoticeMode notice = gson.fromJson(item.toString(),NoticeMode.class);
                            NoticeMode.getInstance().setNotice(notice);
                            mSdk_PopFlag = true;
                            if (params.length > 0 && params[0] instanceof NoticeCallBack) {
                                NoticeCallBack callBack = (NoticeCallBack)params[0];
                                callBack.callBack();
                            }
                        }
                    } else if(item.getString("type").equalsIgnoreCase(NoticeType.sdk_exit.toString())){
                        // Exit notices are stored in ExitMode the same way, once, with no
                        // callback.
                        if (!mSdk_ExitFlag) {
                            Gson gson = new Gson();
                            ExitMode exitMode = gson.fromJson(item.toString(),ExitMode.class);
                            ExitMode.getInstance().setExitMode(exitMode);
                            mSdk_ExitFlag = true;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as an item that isn't an object or lacks type, stops the
                // loop; items handled before it stay stored.
                e.printStackTrace();
            }

        }

    }

    /**
     * 用户中心
     * @param context
     */
    public void userCenter(final Context context) {
        // Uses the access token saved by the last successful login; the query and signature both
        // carry it.
        String hw_access_token = HWPreferences.getData(context, "hw_access_token");
        String cp_id =  MelrarelSDK.getInstance().mAppId;
        // Parses getTimestamp's text as an int; text that isn't a number in int range throws
        // NumberFormatException here.
        int create_time = Integer.valueOf(HWUtils.getTimestamp());

        StringBuilder postData = new StringBuilder();
        postData.append("access_token=").append(hw_access_token).append("&");
        postData.append("cp_id=").append(cp_id).append("&");
        postData.append("time=").append(create_time).append("&");
        // The signed fields are the same three, in the same order, as in the query.
        postData.append("sign=").append(getUserCenterHWSign(hw_access_token,cp_id,create_time));
        String url = "/member";

        try {
            // URLDecoder.decode only touches the base address; the query string is appended
            // afterward and not passed through it.
            url = URLDecoder.decode("http://portal-host.example"+url, "UTF-8");


            String urls = url+"?"+postData.toString();
            final DefaultWebViewDialog webViewDialog = new DefaultWebViewDialog(context, urls);
            // change_user and relogin both log out through the SDK; every action, known or not,
            // dismisses the dialog afterward.
            webViewDialog.setOnWebViewCallBack(new HWWebViewCallback() {

                @Override
                public void callBack(String action, String arg) {
                    if ("change_user"
                            .equals(action)) {
                        // 切换账号
                        MelrarelSDK.getInstance().logout();
                    } else if ("close"
                            .equals(action)) {
                        // 关闭webview

                    } else if ("relogin"
                            .equals(action)) {
                        // 注销
                        MelrarelSDK.getInstance().logout();
                    } else if ("normal_close"
                            .equals(action)) {
                        // 正常关闭
                    }
                    webViewDialog.dismiss();
                }
            });
            webViewDialog.show();


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户中签名
     * @param hw_access_token
     * @param cpid
     * @param create_time
     * @return
     */
    private String getUserCenterHWSign(String hw_access_token, String cpid, int create_time) {
        // Token and app key are trimmed before hashing, so a null token throws here; token t,
        // cp_id 7 and time 100 give access_token=t&cp_id=7&time=100#K.
        StringBuilder mSign = new StringBuilder();
        mSign.append("access_token=").append(hw_access_token.trim()).append("&");
        mSign.append("cp_id=").append(cpid).append("&");
        mSign.append("time=").append(create_time);
        mSign.append("#").append(MelrarelSDK.getInstance().mAppkey.trim());
        return HWUtils.stringTo32LowerCaseMD5(mSign.toString().trim());
    }

    /**
     * 问题反馈
     * @param context
     * @param serverId
     * @param roleName
     */
    public void problemFeedback(final Context context,String serverId,String roleName) {
        // Both serverId and roleName must be non-empty; otherwise a short toast from a string
        // resource is shown and no page opens.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleName)) {
            Toast.makeText(context,
                    RUtils.string(context,"melrarel_sdk_problemfeedback"),
                    Toast.LENGTH_SHORT).show();
        } else {
            StringBuilder postData = new StringBuilder();
            postData.append("game=").append(MelrarelSDK.getInstance().mAppId).append("&");
            postData.append("platform=").append("zenvovo").append("&");
            // Server, stored username and role are URI-encoded; game and platform are appended as
            // they are, and this page carries no signature.
            postData.append("server=").append(Uri.encode(serverId)).append("&");
            postData.append("account=").append(Uri.encode(HWPreferences.getData(context,
                    "hw_username"))).append("&");
            postData.append("role=").append(Uri.encode(roleName));
            String url = "http://portal-host.example" + "/service/" + "index?" + postData.toString();

            final DefaultWebViewDialog webViewDialog = new DefaultWebViewDialog(context, url);
            // Same action handling as the user center: logout for change_user or relogin, then
            // dismiss on any action.
            webViewDialog.setOnWebViewCallBack(new HWWebViewCallback() {

                @Override
                public void callBack(String action, String arg) {
                    if ("change_user"
                            .equals(action)) {
                        // 切换账号
                        MelrarelSDK.getInstance().logout();
                    } else if ("close"
                            .equals(action)) {
                        // 关闭webview
                    } else if ("relogin"
                            .equals(action)) {
                        // 注销
                        MelrarelSDK.getInstance().logout();
                    } else if ("normal_close"
                            .equals(action)) {
                        // 正常关闭
                    }
                    webViewDialog.dismiss();
                }
            });

            webViewDialog.show();
        }
    }

    /**
     * 找回密码
     * @param context
     */
    public void findPwd(final Context context) {
        // Only cp_id is signed; this page opens through WebViewManager.Factory and the result is
        // cast to WebViewManagerImpl to set the callback.
        String cp_id = MelrarelSDK.getInstance().mAppId;
        StringBuilder postData = new StringBuilder();
        postData.append("cp_id=").append(cp_id).append("&");
        postData.append("sign=").append(getFindPwdHWSign(cp_id));

        String url = "http://portal-host.example/member/forgetpassword";

        url = url+"?"+postData.toString();
        final WebViewManagerImpl webViewImpl = (WebViewManagerImpl)
                WebViewManager.Factory.create(context,url);
        // Logs out on change_user or relogin and closes the view after every action.
        webViewImpl.setOnWebViewCallBack(new HWWebViewCallback() {
            @Override
            public void callBack(String action, String arg) {
                if ("change_user"
                        .equals(action)) {
                    // 切换账号
                    MelrarelSDK.getInstance().logout();
                } else if ("close"
                        .equals(action)) {
                    // 关闭webview
                } else if ("relogin"
                        .equals(action)) {
                    // 注销
                    MelrarelSDK.getInstance().logout();
                } else if ("normal_close"
                        .equals(action)) {
                    // 正常关闭
                }
                webViewImpl.dismiss();
            }
        });

        webViewImpl.show();
    }

    /**
     * 获得找回密码HW的sign
     * @param cpid
     * @return
     */
    private String getFindPwdHWSign(String cpid) {
        // With cp_id 7 the hashed text is cp_id=7#K, after trimming the app key and the whole
        // string.
        StringBuilder mSign = new StringBuilder();
        mSign.append("cp_id=").append(cpid);
        mSign.append("#").append(MelrarelSDK.getInstance().mAppkey.trim());
        return HWUtils.stringTo32LowerCaseMD5(mSign.toString().trim());
    }


    /**
     * 服务条约
     * @param context
     */
    public void termOfService(final Context context) {

        // Fixed page with no query and no signature.
        String url = "http://portal-host.example/terms/index/page/terms_18217705_ko_kr";
        final WebViewManagerImpl webViewImpl = (WebViewManagerImpl)
                WebViewManager.Factory.create(context,url);
        // Same action handling as the other pages: logout on change_user or relogin, then dismiss.
        webViewImpl.setOnWebViewCallBack(new HWWebViewCallback() {
            @Override
            public void callBack(String action, String arg) {
                if ("change_user"
                        .equals(action)) {
                    // 切换账号
                    MelrarelSDK.getInstance().logout();
                } else if ("close"
                        .equals(action)) {
                    // 关闭webview
                } else if ("relogin"
                        .equals(action)) {
                    // 注销
                    MelrarelSDK.getInstance().logout();
                } else if ("normal_close"
                        .equals(action)) {
                    // 正常关闭
                }
                webViewImpl.dismiss();
            }
        });

        webViewImpl.show();
    }

    /**
     * 绑定账号
     * @param ctx
     * @param authType
     * @param params
     * @param callback
     */
    public void bindAccount(Activity ctx, final AuthType authType, Object params, final BindAccountCallback callback) {
        // Links a provider to the account whose fid AccountMode holds from the last login; params
        // must match authType: a String token for Google, a LoginResult for Facebook, a
        // VKAccessToken for VK, and a mismatch throws ClassCastException.
        HashMap<String,String> postData  = new HashMap<String, String>();
        String cpId = MelrarelSDK.getInstance().mAppId;
        postData.put("cp_id",cpId);
        postData.put("grant_type","bind");
        postData.put("fid", AccountMode.getInstance().getFid());
        // Another authType adds no username or password, yet ext_data and sign are still built and
        // the request still goes out.
        if (AuthType.google ==  authType) {
            //google params
            String token = (String)params;
            postData.put("username","google:v3");
            postData.put("password",HWUtils.stringToBase64(token));
        } else if(AuthType.facebook ==  authType) {
            //facebook params
            LoginResult result = (LoginResult)params;
            String accesstoken = result.getAccessToken().getToken();
            String uid = result.getAccessToken().getUserId();
            postData.put("username","facebook:"+uid);
            postData.put("password",HWUtils.stringToBase64(accesstoken));
            Log.e(TAG,"********************facebook:userId:"+uid);
        } else if(AuthType.vk ==  authType){
            //vk params
            VKAccessToken vkParams = (VKAccessToken)params;
            String accessToken = vkParams.accessToken.toString();
            String uid = vkParams.userId.toString();
            Log.e(TAG,"****uid:"+uid);
            postData.put("username","vk:"+uid);
            postData.put("password",HWUtils.stringToBase64(accessToken));
        }
        // ext_data and sign use params and authType instead of the fields set by initialize, so
        // binding leaves the login provider state alone.
        postData.put("ext_data",getHWBindExtData(authType,params));
        postData.put("sign",getHWBindSign(cpId,authType,params));

        String url = "http://login-host.example/authorize";

        HWUtils.logError(TAG, "postData = " + postData);

        // The reply goes to AnalyticalBindData; a transport error is passed straight to
        // onBindFailure.
        HttpUtils.getInstance(ctx).post(String.valueOf(System
                .currentTimeMillis()), url, postData,
                new ZenvovoResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG,"bindAccount onResponse:"+response);
                        AnalyticalBindData(authType,response,callback);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        callback.onBindFailure(error);
                    }
                });


    }

    /**
     * Same device fields as getHWExtData but without platform, with the app id chosen by the
     * authType argument instead of mAuthServer.
     */
    private String getHWBindExtData(AuthType authType,Object params) {
        JSONObject extDataJSONObject = new JSONObject();
        try {
            extDataJSONObject.put("device_id", HWUtils.getAndroidId(mContext));
            extDataJSONObject.put("os", HWUtils.getPhoneVersion());
            extDataJSONObject.put("model", HWUtils.getPhoneModel());
            extDataJSONObject.put("network", HWUtils.getNetType(mContext));
            if (AuthType.facebook == authType) {  //facebook
                LoginResult result = (LoginResult)params;
                String appid = result.getAccessToken().getApplicationId();
                extDataJSONObject.put("appid", appid);
            } else if (AuthType.google == authType) { //google
                String appid = Tools.getMetadata(mContext, "com.google.android.gms.games.APP_ID");
                extDataJSONObject.put("appid", appid);
            } else if (AuthType.vk == authType) { //vk
                String appid = Tools.getMetadata(mContext, "com.vk.android.APP_ID");
                Log.e(TAG,"vk_appId:"+appid);
                extDataJSONObject.put("appid", appid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HWUtils.stringToBase64(extDataJSONObject.toString());
    }


    /**
     * Signed in name order cp_id, ext_data, fid, grant_type, password, username; a null fid is
     * appended as the text null, matching the form.
     */
    private String getHWBindSign(String cpid, AuthType authType,Object params) {
        StringBuilder sign = new StringBuilder();
        sign.append("cp_id=").append(cpid).append("&");
        sign.append("ext_data=").append(getHWBindExtData(authType,params)).append("&");
        sign.append("fid=").append(AccountMode.getInstance().getFid()).append("&");
        sign.append("grant_type=bind&");

        if (AuthType.facebook == authType) {
            //facebook params
            LoginResult result = (LoginResult)params;
            String accesstoken = result.getAccessToken().getToken();
            String uid = result.getAccessToken().getUserId();
            sign.append("password=").append(HWUtils.stringToBase64(accesstoken)).append("&");
            sign.append("username=").append("facebook:"+uid);
        } else if (AuthType.google == authType) { //google params
            String accesstoken = (String)params;
            sign.append("password=").append(HWUtils.stringToBase64(accesstoken)).append("&");
            sign.append("username=").append("google:v3");
        } else if (AuthType.vk == authType) { //vk params
            VKAccessToken vkParams = (VKAccessToken) params;
            String accesstoken = vkParams.accessToken.toString();
            String uid = vkParams.userId.toString();
            Log.e(TAG,"bind params uid:"+uid);
            sign.append("password=").append(HWUtils.stringToBase64(accesstoken)).append("&");
            sign.append("username=").append("vk:"+uid);
        }

        sign.append("#").append(MelrarelSDK.getInstance().mAppkey);
        return HWUtils.stringTo32LowerCaseMD5(sign.toString());
    }

    private void AnalyticalBindData(AuthType authType,String result,BindAccountCallback callback) {
        // Only P1111 is success, and the whole raw body goes to onBindSuccess; other results pass
        // the error code, possibly empty, while an empty or undecodable body reports result is
        // null.
        if (!TextUtils.isEmpty(result)) {
            Map<String, Object> responseDataMap = (Map<String, Object>) JsonObjectCoder.decode(result,
                    null);
            if (responseDataMap != null) {
                String errorCode = "";
                String errorMsg = "";

                if (result.indexOf("error_code") >= 0) {
                    if (responseDataMap.get("error_code") == null) {
                        errorCode = "";
                    } else {
                        errorCode = responseDataMap.get("error_code")
                                .toString();
                    }
                }

                if (result.indexOf("message") >= 0) {
                    if (responseDataMap.get("message") == null) {
                        errorMsg = "";
                    } else {
                        errorMsg = responseDataMap.get("message").toString();
                    }
                }
                Log.e(TAG,"****errorCode:+"+errorCode+",bind message:"+errorMsg);
                if ("P1111".equals(errorCode)) { // 绑定成功
                    callback.onBindSuccess(result);
                } else {                        //  绑定失败
                    callback.onBindFailure(errorCode);
                }
            } else {
                callback.onBindFailure("result is null");
            }
        } else {
            callback.onBindFailure("result is null");
        }
    }

    /**
     * 解除绑定账号
     * @param ctx
     * @param authType
     * @param params
     * @param callback
     */
    public void unbindAccount(Activity ctx, final AuthType authType, Object params, final UnBindAccountCallback callback) {
        // For every provider params is a String username, sent and signed unchanged, without the
        // prefix or base64 used when binding; unbind sends no ext_data.
        HashMap<String,String> postData  = new HashMap<String, String>();
        String cpId = MelrarelSDK.getInstance().mAppId;
        postData.put("cp_id",cpId);
        postData.put("grant_type","unbind");
        postData.put("fid", AccountMode.getInstance().getFid());
        if (AuthType.google ==  authType) {
            //google params
            String uid = (String)params;
            postData.put("username",uid);
        } else if(AuthType.facebook ==  authType) {
            //facebook params
            String uid = (String)params;
            postData.put("username",uid);
        } else if(AuthType.vk ==  authType){
            //vk params
            String uid = (String)params;
            postData.put("username",uid);
        }

        postData.put("sign",getHWUnBindSign(cpId,authType,params));

        String url = "http://login-host.example/authorize";

        HWUtils.logError(TAG, "postData = " + postData);

        // The reply goes to AnalyticalUnBindData; a transport error is passed straight to
        // onUnBindFailure.
        HttpUtils.getInstance(ctx).post(String.valueOf(System
                .currentTimeMillis()), url, postData,
                new ZenvovoResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG,"unbindAccount:onResponse"+response);
                        AnalyticalUnBindData(authType,response,callback);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        callback.onUnBindFailure(error);
                    }
                });


    }


    /**
     * cp_id 7, fid f and username u give cp_id=7&fid=f&grant_type=unbind&username=u#K before
     * hashing.
     */
    private String getHWUnBindSign(String cpid, AuthType authType,Object params) {
        StringBuilder sign = new StringBuilder();
        sign.append("cp_id=").append(cpid).append("&");
        sign.append("fid=").append(AccountMode.getInstance().getFid()).append("&");
        sign.append("grant_type=unbind&");

        if (AuthType.facebook == authType) {
            //facebook params
            String uid = (String)params;
            sign.append("username=").append(uid);
        } else if (AuthType.google == authType) {
            //google params
            String uid = (String)params;
            sign.append("username=").append(uid);
        } else if (AuthType.vk == authType) { //vk params
            String uid = (String)params;
            sign.append("username=").append(uid);
        }

        sign.append("#").append(MelrarelSDK.getInstance().mAppkey);
        return HWUtils.stringTo32LowerCaseMD5(sign.toString());
    }

    private void AnalyticalUnBindData(AuthType authType,String result,UnBindAccountCallback callback) {
        // Mirrors the bind parser: P1111 passes the raw body to onUnBindSuccess, any other code
        // goes to onUnBindFailure, and an empty or undecodable body reports result is null.
        if (TextUtils.isEmpty(result)) {
            callback.onUnBindFailure("result is null");
        } else {
            Map<String, Object> responseDataMap = (Map<String, Object>) JsonObjectCoder.decode(result,
                    null);
            if (responseDataMap == null) {
                callback.onUnBindFailure("result is null");
            } else {
                String errorCode = "";
                String errorMsg = "";

                if (result.indexOf("error_code") >= 0) {
                    if (responseDataMap.get("error_code") == null) {
                        errorCode = "";
                    } else {
                        errorCode = responseDataMap.get("error_code")
                                .toString();
                    }
                }
                if (result.indexOf("message") >= 0) {
                    if (responseDataMap.get("message") == null) {
                        errorMsg = "";
                    } else {
                        errorMsg = responseDataMap.get("message").toString();
                    }
                }

                if ("P1111".equals(errorCode)) { // 解绑成功
                    callback.onUnBindSuccess(result);
                } else {
                    callback.onUnBindFailure(errorCode);
                }


            }
        }
    }


}
