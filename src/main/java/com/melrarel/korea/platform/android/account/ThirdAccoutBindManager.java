/*
 * Binds the signed-in game account to a Facebook, Google or VK login through MelrarelClient, and
 * records each bound provider in AccountMode as one JSON object keyed "facebook", "google" or
 * "vk". The stored value is the id after the colon of the server's userid. bindAccout checks
 * getBindStatus first and then starts that provider's login. Login results come back only through
 * onActivityResult, so the host activity's results must be passed to it: VK results go to the
 * callback field, RC_GET_TOKEN goes to Google, and other OK results go to the Facebook
 * CallbackManager. The class also sends Facebook game requests and fetches the invitable-friend
 * list, logging in first when there is no token.
 */
package com.melrarel.korea.platform.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.mode.AccountMode;
import com.melrarel.korea.platform.android.mode.FacebookBindMode;
import com.melrarel.korea.platform.android.mode.GoogleBindMode;
import com.melrarel.korea.platform.android.mode.VkBindMode;
import com.melrarel.korea.platform.android.net.AuthType;
import com.melrarel.korea.platform.android.net.MelrarelClient;
import com.melrarel.korea.platform.android.util.Tools;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdAccoutBindManager {
    private String TAG = ThirdAccoutBindManager.class.getSimpleName();
    /**
     * Compared case-insensitively with a failed bind's errorMsg to pick the "already bound" text
     * over the generic failure text.
     */
    private String mError_account_hase_been_bound = "ELQ2016122401";//账号已绑定其他游客（一般为：该账号已绑定了其他游客账号）3rd

    /**
     * Set by initFacebook or inviteFBFriend. While it is null, initFacePermisson will start a
     * login and onActivityResult passes nothing to Facebook.
     */
    private CallbackManager mCallbackManager;
    private LoginManager mLoginManager;
    /**
     * Used to start sign-in activities, post UI-thread work, show toasts and read resources. The
     * constructor casts to Activity, so a plain Context throws ClassCastException.
     */
    private Activity mContext;
    private static ThirdAccoutBindManager instance;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code of the Google sign-in activity. In onActivityResult's switch only this code
     * goes to Google, and every other code falls to the Facebook branch.
     */
    private final int RC_GET_TOKEN = 9001;
    private static final String[] sMyScope = new String[]{
            "friends",
            "wall",
            "photos",
            "nohttps",
            "messages",
            "docs"
    };
    /**
     * Caller of the pending Google or VK bind. It is set by bindAccout before the login starts and
     * read when the result arrives, so a second bind started before the first ends takes over the
     * callback.
     */
    private IZenvovoBindCallBack bindCallBack;
    private GameRequestDialog fbRequestDialog;
    private boolean isBind = false;

    /**
     * Gets VK login results through VKSdk.onActivityResult. On success it sends the token to the
     * server bind, but only when a caller is waiting.
     */
    VKCallback<VKAccessToken> callback = new VKCallback<VKAccessToken>() {
        @Override
        public void onResult(VKAccessToken res) {
            Log.e(TAG, "****vk login success");
            if (bindCallBack != null) {
                MelrarelClient.getInstance().bindAccount(mContext, AuthType.vk, res, new BindAccountCallback() {
                    @Override
                    public void onBindSuccess(String msg) {
                        try {
                            JSONObject json = new JSONObject(msg);

                            // Expects a reply shaped like {"data":{"userid":"vk:123"}}. The text
                            // after the first colon ("123") is what gets stored, so userid must
                            // contain a colon.
                            String userid = ((JSONObject) json.get("data")).getString("userid");
                            Log.e(TAG, "userid:" + userid);
                            VkBindMode.getInstance().setUserid(userid);
                            String id = userid.split(":")[1];
                            Log.e(TAG, "vk id:" + id);
                            String bindJson = AccountMode.getInstance().getBind();
                            // Starts from the stored bind object, or from an empty one when
                            // nothing is stored, so keys of other providers survive.
                            JSONObject vkjson = TextUtils.isEmpty(bindJson) ? new JSONObject() : new JSONObject(bindJson);
                            vkjson.put("vk", id);
                            Log.e(TAG, "vkjson.toString():" + vkjson.toString());
                            // The "vk" key joins the keys bound before, the shape getBindStatus
                            // and initBind read.
                            AccountMode.getInstance().setBind(vkjson.toString());
                        }catch (JSONException e){
                            // A parse failure is only logged; the success toast and onSuccess
                            // still follow with the raw reply.
                            Log.e(TAG,"----json parse error");
                            e.printStackTrace();
                        }
                        Toast.makeText(mContext, RUtils.string(mContext,"zenvovo_bind_account_success"), Toast.LENGTH_SHORT).show();
                        bindCallBack.onSuccess(msg);
                    }

                    @Override
                    public void onBindFailure(String errorMsg) {
                        Log.e(TAG, "----bind error,json:" + errorMsg);
                        String msg;
                        // The server's error code picks the message shown to the user, while the
                        // caller still receives the raw code.
                        if(errorMsg.equalsIgnoreCase(mError_account_hase_been_bound)){
                            msg = mContext.getResources().getString(RUtils.string(mContext,"zenvovo_bind_account_fail_hasebeenbound"));
                        }else{
                            msg = mContext.getResources().getString(RUtils.string(mContext,"zenvovo_bind_account_fail_unknown"));
                        }
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                        bindCallBack.onFailed(errorMsg);
                    }
                });
            }
        }

        @Override
        public void onError(VKError error) {
            // A VK login failure is only logged; bindCallBack gets no call for it.
            Log.e(TAG, "----vk login fail,code:" + error.errorCode + ",reason:" + error.errorReason + ",message:" + error.errorMessage);
        }
    };

    private ThirdAccoutBindManager(Context act) {
        // The cast fails at once for a Context that is not an Activity.
        mContext = (Activity) act;
    }

    /**
     * Double-checked singleton bound to the caller's context: a call with another context (a
     * recreated activity) makes a new instance for it.
     */
    public static ThirdAccoutBindManager getInstance(Context act) {
        if (instance == null || instance.mContext != act) {
            synchronized (ThirdAccoutBindManager.class) {
                // Repeated under the lock so that two threads passing the first check do not both
                // build an instance.
                if (instance == null || instance.mContext != act) {
                    instance = new ThirdAccoutBindManager(act);
                }
            }
        }
        return instance;
    }

    /**
     * Restores each provider's full userid into its BindMode by putting the provider prefix back
     * on the stored id, e.g. {"google":"123"} sets GoogleBindMode userid "google:123".
     */
    private void initBind() {
        String json = AccountMode.getInstance().getBind();
        Log.e(TAG, "initBind json:" + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Log.e(TAG, jsonObject.toString());
                if (jsonObject.has("facebook")) {
                    Log.e(TAG, "facebook---------------");
                    String id = jsonObject.getString("facebook");
                    FacebookBindMode.getInstance().setUserid("facebook:" + id);
                }
                if (jsonObject.has("google")) {
                    Log.e(TAG, "google---------------");
                    String id = jsonObject.getString("google");
                    GoogleBindMode.getInstance().setUserid("google:" + id);
                }
                if (jsonObject.has("vk")) {
                    Log.e(TAG, "vk---------------");
                    String id = jsonObject.getString("vk");
                    VkBindMode.getInstance().setUserid("vk:" + id);

                }
            } catch (JSONException e) {
                // Unparsable stored JSON is logged and leaves every BindMode unchanged.
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns true only when the stored bind object has the key for type. For example, {"vk":"5"}
     * gives true for AuthType.vk and false for AuthType.facebook. Empty or unparsable storage, or
     * any other AuthType, gives false.
     */
    public boolean getBindStatus(AuthType type) {
        boolean ret = false;
        String json = AccountMode.getInstance().getBind();
        Log.e(TAG, "****initBind json:" + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Log.e(TAG, jsonObject.toString());
                if (type == AuthType.facebook) {
                    if (jsonObject.has("facebook")) {
                        ret = true;
                        Log.e(TAG, "****authtype of facebook has been bind");
                        return ret;
                    }
                }else if(type == AuthType.google){
                    if (jsonObject.has("google")) {
                        ret = true;
                        Log.e(TAG, "****authtype of google has been bind");
                        return ret;
                    }
                }else if(type == AuthType.vk){
                    if (jsonObject.has("vk")) {
                        ret = true;
                        Log.e(TAG, "****authtype of vk has been bind");
                        return ret;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return false;
    }
    /**
     * True when any of the three provider keys is stored; empty or unparsable storage gives false.
     */
    public boolean getBindStatus() {
        String json = AccountMode.getInstance().getBind();
        Log.e(TAG, "****initBind json:" + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Log.e(TAG, jsonObject.toString());
                if (jsonObject.has("facebook")||jsonObject.has("google")||jsonObject.has("vk")) {
                    Log.e(TAG, "****has bind one of accout facebook、google、vk");
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return false;
    }
    /**
     * Refuses a provider that is already bound with onFailed before any login starts. Facebook
     * captures callBack inside its login listener. Google and VK store it in bindCallBack, because
     * their results arrive later through onActivityResult. An AuthType not listed here starts
     * nothing and never calls back.
     */
    public void bindAccout(AuthType authtype, final IZenvovoBindCallBack callBack) {
        Log.e(TAG, "****invoke--bindAccout authtype:" + authtype);
        if(getBindStatus(authtype)){
            callBack.onFailed("The account has been bound");
            return;
        }
        if (AuthType.facebook == authtype) {
            // false makes a successful login bind the account instead of fetching friends.
            // initFacebook must run before loginFacebook, which uses mLoginManager.
            initFacebook(callBack,false);
            loginFacebook();
        } else if (AuthType.google == authtype) {
            bindCallBack = callBack;
            // The client is rebuilt on each Google bind, so the sign-in intent reflects the
            // current metadata.
            initGoogleApiClient();
            loginGoogle();
        } else if (AuthType.vk == authtype) {
            bindCallBack = callBack;
            loginVkAccout();
        }
    }

    /**
     * Starts a friend-list login only when Facebook was never set up. If mCallbackManager already
     * exists from an earlier bind or invite, nothing happens and callBack gets no call.
     */
    private void initFacePermisson(final IZenvovoBindCallBack callBack){
        if(mCallbackManager==null){
            initFacebook(callBack,true);
            loginFacebook();
        }
    }
    private void loginVkAccout() {
        Log.e(TAG, "****invoke--loginVkAccout");
        // VK login opens its own UI, so it is posted to the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VKSdk.login(mContext, sMyScope);
            }
        });
    }

    private void initGoogleApiClient() {
        // Read from the app's metadata; the Google id token is requested for this server client
        // id.
        String server_client_id = Tools.getMetadata(mContext, "Server_client_id");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken(server_client_id).build();
        // The connection callbacks only log; sign-in runs through the intent in loginGoogle.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnectionSuspended(int code) {
                Log.e(TAG, "onConnectionSuspended code:" + code);
            }

            @Override
            public void onConnected(Bundle bundle) {
                Log.e(TAG, "onConnected");
            }
        }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Log.e(TAG, "onConnectionFailed");
            }
        }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    private void loginGoogle() {
        Log.e(TAG, "Google login");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result returns to onActivityResult under RC_GET_TOKEN.
        mContext.startActivityForResult(signInIntent, RC_GET_TOKEN);
    }
    /**
     * Shows a Facebook game-request dialog. Its result comes through mCallbackManager, so the
     * activity result must reach onActivityResult. Success passes the request id, or "no one
     * choice" when the id is empty.
     */
    public void inviteFBFriend(Map<String,Object> content,final IZenvovoBindCallBack callBack){
        Log.e(TAG,"****invoke--inviteFBFriend");
        if(mCallbackManager==null){
            // An existing manager is reused, so login and dialog results share it.
            mCallbackManager = CallbackManager.Factory.create();
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built on every call, on the UI thread where it must be shown.
                fbRequestDialog = new GameRequestDialog(mContext);
                fbRequestDialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        Log.e(TAG,"****invite message send successed,id:"+result.getRequestId()+",person:"+ result.getRequestRecipients().toString());
                        callBack.onSuccess(TextUtils.isEmpty(result.getRequestId())?"no one choice":result.getRequestId());
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG,"----invite message send cancel");
                        callBack.onCancel("cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e(TAG,"----invite message send error:"+"message:"+error.getMessage());
                        callBack.onFailed(error.getMessage());
                    }
                });
                fbRequestDialog.show(getContent(content));
            }
        });

    }
    /**
     * Expects "content" as a String message and "userId" as an ArrayList of recipient ids; other
     * value types throw ClassCastException.
     */
    private GameRequestContent getContent(Map<String,Object> params) {
        Log.e(TAG,"****inviteFBFriend params:"+params.toString());
        return new GameRequestContent.Builder()
                .setMessage((String) params.get("content"))
                .setRecipients((ArrayList)params.get("userId"))
                .build();
    }

    /**
     * With no access token, it logs in through initFacePermisson, whose login listener calls this
     * method again once a token exists. With a token, it asks the Graph API for
     * /me/invitable_friends asynchronously and passes the raw JSON to onSuccess.
     */
    public void getFaceBookFriendList(final IZenvovoBindCallBack bindCall){
        Log.e(TAG, "****invoke--getFaceBookFriendList");
        if (AccessToken.getCurrentAccessToken() == null) {
            Log.e(TAG,"------------------------AccessToken.getCurrentAccessToken() is null");
            initFacePermisson(bindCall);
        } else {
            Log.e(TAG, "****AccessToken.getCurrentAccessToken():" + AccessToken.getCurrentAccessToken());
            GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", null, HttpMethod.GET, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    // Success needs both no error and a JSON body; otherwise the Graph error
                    // message goes to onFailed.
                    if(response.getError()==null&&response.getJSONObject()!=null) {
                        Log.e(TAG, "****request friendList successed:response.getJSONObject():" + response.getJSONObject());
                        bindCall.onSuccess(response.getJSONObject().toString());
                    }else{
                        Log.e(TAG, "----request friendList failed,message:" + response.getError().getErrorMessage());
                        bindCall.onFailed(response.getError().getErrorMessage());
                    }
                }


            });
            graphRequest.executeAsync();
        }
    }

    /**
     * Replaces the callback manager and registers a new listener on the shared LoginManager,
     * capturing callBack and the mode. In friend-list mode a successful login retries
     * getFaceBookFriendList; in bind mode the LoginResult goes to the server bind.
     */
    private void initFacebook(final IZenvovoBindCallBack callBack,final boolean isFriendList) {
        mCallbackManager = CallbackManager.Factory.create();
        mLoginManager = LoginManager.getInstance();
        mLoginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult result) {
                Log.w(TAG, "----fb onSuccess---");
                if(isFriendList){
                    getFaceBookFriendList(callBack);
                }else {
                    MelrarelClient.getInstance().bindAccount(mContext, AuthType.facebook, result, new BindAccountCallback() {
                        @Override
                        public void onBindSuccess(String msg) {
                            try {
                                JSONObject json = new JSONObject(msg);
                                // Same reply shape as the VK bind, e.g. userid "facebook:42"
                                // stores "42" under "facebook".
                                String userid = ((JSONObject) json.get("data")).getString("userid");
                                Log.e(TAG, "userid:" + userid);
                                FacebookBindMode.getInstance().setUserid(userid);
                                String id = userid.split(":")[1];
                                Log.e(TAG, "facebook id:" + id);
                                String bindJson = AccountMode.getInstance().getBind();
                                JSONObject facebookjson = TextUtils.isEmpty(bindJson) ? new JSONObject() : new JSONObject(bindJson);
                                facebookjson.put("facebook", id);
                                Log.e(TAG, "facebookjson.toString():" + facebookjson.toString());
                                // The "facebook" key joins the keys bound before.
                                AccountMode.getInstance().setBind(facebookjson.toString());
                            } catch (JSONException e) {
                                // A parse failure is only logged; onSuccess, the toast and the
                                // logout still follow.
                                e.printStackTrace();
                            }
                            callBack.onSuccess(msg);
                            Toast.makeText(mContext, RUtils.string(mContext,"zenvovo_bind_account_success"), Toast.LENGTH_SHORT).show();
                            // The Facebook session is dropped after a successful bind.
                            logoutFacebook();
                        }

                        @Override
                        public void onBindFailure(String errorMsg) {
                            String msg;
                            // The error code picks the user message; the caller receives the raw
                            // code before the toast is shown.
                            if(errorMsg.equalsIgnoreCase(mError_account_hase_been_bound)){
                                msg = mContext.getResources().getString(RUtils.string(mContext,"zenvovo_bind_account_fail_hasebeenbound"));
                            }else{
                                msg = mContext.getResources().getString(RUtils.string(mContext,"zenvovo_bind_account_fail_unknown"));
                            }
                            callBack.onFailed(errorMsg);
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }

            @Override
            public void onCancel() {
                Log.e(TAG, "----fb onCancel---");
                // The cancel text tells the caller whether the login was for the friend list or
                // for a bind.
                if(isFriendList){
                    callBack.onCancel("friend list cancel login");
                }else {
                    callBack.onCancel("facebook login cancel");
                }
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "----fb onError,errormsg:" + error.getMessage());
                // The error text is prefixed with the mode, followed by the Facebook message.
                if(isFriendList){
                    callBack.onFailed("friend list login error:" + error.getMessage());
                }else {
                    callBack.onFailed("facebook login error:" + error.getMessage());
                }
            }
        });

    }

    private void loginFacebook() {
        Log.e(TAG, "****Facebook login");
        logoutFacebook();
        // Asks for user_friends and public_profile, the permissions the invitable-friends request
        // reads with. The logout above is only queued on the UI thread, so its order relative to
        // this call depends on the calling thread.
        mLoginManager.logInWithReadPermissions(mContext, Arrays.asList("user_friends", "public_profile"));
    }

    private void logoutFacebook() {
        // Does nothing until Facebook has been set up, since mLoginManager stays null before
        // initFacebook.
        if (mLoginManager != null) {
            Log.e(TAG, "****logoutFacebook begin");
            // The logout is posted to the UI thread, so the "end" log can come before it runs.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().logOut();
                }
            });
            Log.e(TAG, "logoutFacebook end");
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        Log.e(TAG, "****invoke--onActivityResult,requestCode:" + requestCode);
        // Every result is offered to VK first. Whether VK handles it or not, the switch below
        // still runs.
        if (!VKSdk.onActivityResult(requestCode, responseCode, data, callback)) {
            Log.e(TAG, "****current is not vk");

        }
        switch (requestCode) {
            case RC_GET_TOKEN:
                // A null result ends the case without any callback.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null) {
                    Log.d(TAG, "onActivityResult:GET_TOKEN:success:" + result.isSuccess());
                    // A failed Google sign-in is only logged; bindCallBack gets no call.
                    if (result.isSuccess()) {
                        // The id token, not the account id, is what gets sent to the server bind.
                        String idToken = result.getSignInAccount().getIdToken();
                        Log.e(TAG, "idToken:" + (TextUtils.isEmpty(idToken) ? "empty" : "received"));
                        result.getSignInAccount().getId();
                        MelrarelClient.getInstance().bindAccount(mContext, AuthType.google, idToken, new BindAccountCallback() {
                            @Override
                            public void onBindSuccess(String msg) {
                                // With no waiting caller the server's reply is dropped, and no
                                // "google" key is stored.
                                if (bindCallBack != null) {
                                    Log.e(TAG, "onBindSuccess");
                                    Log.e(TAG, "json:" + msg);
                                    try {
                                        JSONObject json = new JSONObject(msg);

                                        // Same reply shape as the other binds, e.g. userid
                                        // "google:7" stores "7" under "google".
                                        String userid = ((JSONObject) json.get("data")).getString("userid");
                                        Log.e(TAG, "userid:" + userid);
                                        GoogleBindMode.getInstance().setUserid(userid);
                                        String id = userid.split(":")[1];
                                        Log.e(TAG, "google id:" + id);
                                        String bindJson = AccountMode.getInstance().getBind();
                                        JSONObject googlejson = TextUtils.isEmpty(bindJson) ? new JSONObject() : new JSONObject(bindJson);
                                        googlejson.put("google", id);
                                        Log.e(TAG, "googlejson:" + googlejson);
                                        // The "google" key joins the keys bound before.
                                        AccountMode.getInstance().setBind(googlejson.toString());
                                        Log.e(TAG, "AccountMode.getInstance().getBind:" + AccountMode.getInstance().getBind());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    bindCallBack.onSuccess(msg);
                                    Toast.makeText(mContext, RUtils.string(mContext,"zenvovo_bind_account_success"), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onBindFailure(String errorMsg) {
                                Log.e(TAG, "onBindFailure");
                                // With no waiting caller the failure is only logged, with no
                                // toast.
                                if (bindCallBack == null) {
                                    Log.e(TAG, "----bindCallBack is null");
                                } else {
                                    String msg;
                                    if(errorMsg.equalsIgnoreCase(mError_account_hase_been_bound)){
                                        msg = mContext.getResources().getString(RUtils.string(mContext,"zenvovo_bind_account_fail_hasebeenbound"));
                                    }else{
                                        msg = mContext.getResources().getString(RUtils.string(mContext,"zenvovo_bind_account_fail_unknown"));
                                    }
                                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                    bindCallBack.onFailed(errorMsg);
                                }
                            }
                        });
                    }
                }
                break;
            default:
                // Only RESULT_OK results reach Facebook; for any other code, the login or dialog
                // listener gets no call from here.
                if (Activity.RESULT_OK == responseCode) {
                    if(mCallbackManager!=null) {
                        Log.e(TAG, "****facebook--onActivityResult");
                        mCallbackManager.onActivityResult(requestCode, responseCode, data);
                    }
                }
                break;

        }
    }
}
