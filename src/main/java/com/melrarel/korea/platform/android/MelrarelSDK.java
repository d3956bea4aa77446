/*
 * Runs the game-facing login SDK as one lazily created singleton. initialize stores the activity,
 * ids and SessionCallback once, starts the Facebook SDK and asks MelrarelClient to load notices.
 * showLoginDialog then tries a quick login with credentials stored through HWPreferences, first in
 * its plain data and then in its XML record, falls back to a guest login, or opens LoginDialog
 * when the account is being changed. Every login path reports to the shared mAuthListener, which
 * dismisses dialogs, keeps mLoginFlag, wipes stored credentials on logout and relays to
 * SessionCallback. UI work is posted through a Handler bound to the calling thread's Looper, and
 * activity and permission results are forwarded to the open dialogs and the bind manager.
 */
package com.melrarel.korea.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.FacebookSdk;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.lanberix.joycell.sdk.util.HWPreferences;
import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.account.IZenvovoBindCallBack;
import com.melrarel.korea.platform.android.account.ThirdAccoutBindManager;
import com.melrarel.korea.platform.android.gcm.Gcm;
import com.melrarel.korea.platform.android.mode.AccountMode;
import com.melrarel.korea.platform.android.mode.LoginEvent;
import com.melrarel.korea.platform.android.mode.NoticeMode;
import com.melrarel.korea.platform.android.net.AuthType;
import com.melrarel.korea.platform.android.net.LoginType;
import com.melrarel.korea.platform.android.net.MelrarelClient;
import com.melrarel.korea.platform.android.ui.AccountBindDialog;
import com.melrarel.korea.platform.android.ui.AccountDialog;
import com.melrarel.korea.platform.android.ui.AccountManagerDialog;
import com.melrarel.korea.platform.android.ui.ExitDialog;
import com.melrarel.korea.platform.android.ui.LoginDialog;
import com.melrarel.korea.platform.android.ui.NoticeWebViewDialog;
import com.melrarel.korea.platform.android.ui.PolicyDialog;
import com.melrarel.korea.platform.android.util.PreferenceUtil;
import com.melrarel.korea.platform.android.widget.FloatView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主类
 */
public class MelrarelSDK {
    /**
     * Option flags. Login types are bits to be OR-ed together; the default 0x1C is GOOGLE 0x04 |
     * FACEBOOK 0x08 | VK 0x10, which leaves out MELRAREL and NAVER.
     */
    public static class Option {
        /**
         * Static bit flags for the push tool; none of the Option fields is read by the code in
         * this class.
         */
        public static final int PUSH_TOOL_LiveOps = 0x01;


        public static final int TRACKING_TOOL_AD_BRIX = 0x02;
        public static final int LOGIN_TYPE_DEFAULT = 0x1C;
        public static final int LOGIN_TYPE_MELRAREL = 0x01;
        public static final int LOGIN_TYPE_NAVER = 0x02;
        public static final int LOGIN_TYPE_GOOGLE = 0x04;
        public static final int LOGIN_TYPE_FACEBOOK = 0x08;
        public static final int LOGIN_TYPE_VK = 0x10;
        /**
         * Mutable static state, so one value is shared by every caller in the process.
         */
        public static int loginType = LOGIN_TYPE_DEFAULT;
        public static int exitDialogBanner = 0;
        public static int trackingTool = 0;
        public static int pushTool = 0;
        public static int notificationSmallIcon = 0;
        public static int notificationLargeIcon = 0;
    }

    private static final String TAG = "MelrarelSDK";

    /**
     * Created on first getInstance call and never replaced, so every caller shares one SDK state.
     */
    private static MelrarelSDK mInstance = null;
    /**
     * Set only by the first initialize call, since later calls return before reaching the
     * assignments.
     */
    public String mAppId;
    public String mAppkey;
    /**
     * Set by openThirdBindAccout, getFbFriendList and inviteFBFriend, and cleared by the next
     * onActivityResult, which is then the only one forwarded to ThirdAccoutBindManager.
     */
    private boolean isActivie;
    private PreferenceUtil mPref;
    /**
     * Used for dialogs, toasts and preference access; it stays null until initialize runs, and a
     * repeated initialize replaces it.
     */
    private Activity mContext;
    /**
     * Static, so a second initialize call on the singleton only takes its Activity; the first
     * ids and callbacks stay in use.
     */
    private static boolean mIsInitialize = false;
    private FloatView mFloatView;
    /**
     * Set on login success or account switch and cleared on logout; showMelrarelUI returns early
     * while it is false.
     */
    private boolean mLoginFlag = false;
    /**
     * MelrarelSDK回调
     */
    private SessionCallback mSessionCallback;

    /**
     * 登录回调
     */
    private AuthListener mAuthListener = new AuthListener() {

        // Called both by quick or guest logins started in showLoginDialog and by LoginDialog after
        // setAuthListener, so it closes the dialog if one is open.
        @Override
        public void onSuccess(String token, String fid) {
            Log.e(TAG, "mAuthListener onSuccess");
            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }

            setLoginFlag(true);
            mSessionCallback.onSessionSuccess(token, fid);
        }

        @Override
        public void onFailure(int errorCode, String errorCodeMsg, String errorMsg) {
            Log.e(TAG, "mAuthListener onFailure");
            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }
            // Error 3001 during a google or facebook login shows a "not bound" toast and clears
            // the stored login type; any other pairing of code and type shows no toast.
            if (errorCode == 3001 && LoginEvent.getInstance().getLoginType().equalsIgnoreCase("google")) {
                Toast.makeText(mContext, RUtils.string(mContext, "zenvovo_title_accout_Google_notbind"), Toast.LENGTH_SHORT).show();
                LoginEvent.getInstance().setLoginType("");
            } else if (errorCode == 3001 && LoginEvent.getInstance().getLoginType().equalsIgnoreCase("facebook")) {
                Toast.makeText(mContext, RUtils.string(mContext, "zenvovo_title_accout_fb_notbind"), Toast.LENGTH_SHORT).show();
                LoginEvent.getInstance().setLoginType("");
            }
            // Only the int code and errorMsg reach the session callback; errorCodeMsg is dropped
            // here.
            mSessionCallback.onFailure(errorCode, errorMsg);
        }

        // 取消登录
        @Override
        public void onCancel() {
            Log.e(TAG, "mAuthListener onCancel");
            mSessionCallback.onSessionCancel();
        }

        @Override
        public void onLogout() {
            Log.e(TAG, "mAuthListener onLogout");
            // After notifying, this wipes the stored username and refresh token and rewrites the
            // XML record with empty fields, keeping only the hw_AuthType value read just before
            // it. The next showLoginDialog(false) therefore skips both quick-login branches and
            // logs in as guest.
            setLoginFlag(false);
            mSessionCallback.onSessionLogout();
            HWPreferences.addData(mContext, "hw_username", "");
            HWPreferences.addData(mContext, "hw_refresh_token", "");
            String authDataFromXml = HWPreferences.getDataFromXml(mContext, "hw_AuthType");
            HWPreferences.addDataToXml(mContext, "", "", "", "", "", authDataFromXml);
        }

        @Override
        public void onSwitchAccount(String token, String fid) {
            // Both the login dialog and the bind dialog can start a switch, so either is closed
            // before the new token is reported and the flag is set.
            Log.e(TAG, "mAuthListener onSwitchAccount");
            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }
            if (mAccountBindDialog != null && mAccountBindDialog.isShowing()) {
                mAccountBindDialog.dismiss();
            }
            setLoginFlag(true);
            mSessionCallback.onSessionSwitch(token, fid);
            Toast.makeText(mContext, RUtils.string(mContext, "zenvovo_switch_account_success"), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 登录UI
     */
    private LoginDialog mLoginDialog = null;

    /**
     * 协议UI
     */
    private PolicyDialog mPolicyDialog = null;

    /**
     * 账号绑定UI
     */
    private AccountBindDialog mAccountBindDialog = null;

    /**
     * 退出UI
     */
    private ExitDialog mExitDialog = null;

    /**
     * Double-checked creation: the lock is taken only while mInstance is still null.
     */
    public static MelrarelSDK getInstance() {
        if (mInstance == null) {
            synchronized (MelrarelSDK.class) {
                if (mInstance == null) {
                    mInstance = new MelrarelSDK();
                }
            }
        }

        return mInstance;
    }


    /**
     * 初始化
     *
     * @param activity 上下文
     * @param appid    开发者后台生成的appid
     * @param key      开发者后台生成的key
     */
    public void initialize(Activity activity, String appid, String key, CallBack initCallback, SessionCallback session) {

        // Both checks run before the init flag is looked at, so even a repeated call with a null
        // activity or session throws.
        if (activity == null) {
            throw new NullPointerException("Context is null!!");
        }

        if (session == null) {
            throw new NullPointerException("sessionCallback is null!!");
        }

        // A second call only swaps in the new activity; the appid, key and both callbacks passed
        // now are ignored.
        if (mIsInitialize) {
            Log.w(TAG, "SDK has been initialize");
            // A recreated activity takes the place of the one the SDK was initialised with.
            this.mContext = activity;
            return;
        }
        // The flag is raised before any setup step, so the guarded methods pass their check from
        // here on.
        mIsInitialize = true;
        this.mAppId = appid;
        this.mAppkey = key;
        this.mContext = activity;
        this.mSessionCallback = session;
        mPref = new PreferenceUtil(activity);
        FacebookSdk.sdkInitialize(activity);
        // initCallback has no null check; initSuccess is called synchronously, before the notice
        // request below has been made.
        initCallback.initSuccess();
        // When MelrarelClient finishes loading notices, this callback calls loadNotice, which
        // shows the notice only if it has content or a link.
        initNotice(activity, new NoticeCallBack() {
            @Override
            public void callBack() {
                loadNotice();
            }
        });
        initFBToken();
    }

    /**
     * The Facebook AccessTokenTracker starts tracking when it is constructed; this one only logs
     * each token change, and no reference to it is kept.
     */
    private void initFBToken() {
        new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                       AccessToken currentAccessToken) {
                Log.e(TAG, "****AccessTokenTracker oldAccessToken: " + oldAccessToken + " - currentAccessToken: " + currentAccessToken);
            }
        };
    }

    private void initNotice(Context context, Object... params) {
        // The varargs go to MelrarelClient unchanged; initialize passes a single NoticeCallBack.
        MelrarelClient.getInstance().initNotice(context, params);
    }

    /**
     * 展示账号管理窗口
     */
    public void showAccountManager() {
        Log.e(TAG, "****invoke--showAccountManeger");
        if (!mIsInitialize) {
            Log.e(TAG, "SDK not init");
            return;
        }

        // Handler(Callback) binds to the calling thread's Looper, so the caller needs one, usually
        // the UI thread; sendEmptyMessage runs the body on a later turn of that loop.
        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Re-reads the singleton whenever the cached reference differs from it, so
                // onActivityResult and onSwitchAccount reach the dialog AccountBindDialog
                // currently returns.
                if (mAccountBindDialog != AccountBindDialog.getInstance(mContext)) {
                    Log.e(TAG, "****create accountBindDialog instance");
                    mAccountBindDialog = AccountBindDialog.getInstance(mContext);
                }
                // Both dialogs are built on every call, but only one of them is shown, chosen by
                // whether any third-party account is bound.
                AccountDialog accountDialog = new AccountDialog(mContext);
                AccountManagerDialog managerDialog = new AccountManagerDialog(mContext);
                // 如果绑定了任意三方帐号，弹出帐号管理窗口；否则，弹出帐号界面
                if (ThirdAccoutBindManager.getInstance(mContext).getBindStatus()) {
                    Log.e(TAG, "****have bind one account yet");
                    managerDialog.show();
                } else {
                    accountDialog.show();
                }
                return true;
            }
        }).sendEmptyMessage(0);
    }

    /**
     * No init check; the listener is put on the LoginDialog singleton that showLoginDialog also
     * obtains.
     */
    public void setSwitchListener(final IZenvovoCallBack call) {
        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                LoginDialog.getInstance(mContext).setListener(call);
                return true;

            }
        }).sendEmptyMessage(0);
    }

    /**
     * 展示登录窗口
     */
    public void showLoginDialog(boolean isChangeAccount) {
        if (!mIsInitialize) {
            Log.w(TAG, "SDK not init");
            return;
        }

        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The first branch needs a username and refresh token in HWPreferences data and
                // isChangeAccount false. For example, with isChangeAccount true every stored
                // credential is ignored and control goes to LoginDialog.
                if ((!TextUtils.isEmpty((HWPreferences.getData(mContext, "hw_username"))) && !TextUtils.isEmpty((HWPreferences.getData(mContext, "hw_refresh_token"))) && isChangeAccount == false)) {
                    Log.e(TAG, "get apk config,userName:" + HWPreferences.getData(mContext, "hw_username"));
                    MelrarelClient.getInstance().initialize(mContext, AuthType.quick.toString(), true, new AuthListener() {
                        @Override
                        public void onSuccess(String token, String fid) {
                            mAuthListener.onSuccess(token, fid);
                        }

                        @Override
                        public void onFailure(int error, String errorCode, String message) {
                            // These five codes wipe the stored credentials, so the next call goes
                            // on to the XML branch or to a guest login instead of retrying them;
                            // any other code keeps them.
                            if (errorCode.equals("P1004") || errorCode.equals("A1007") || errorCode.equals("P1002")
                                    || errorCode.equals("P1003") || errorCode.equals("A1019")) {
                                HWPreferences.addData(mContext, "hw_username", "");
                                HWPreferences.addData(mContext, "hw_refresh_token", "");
                                String authDataFromXml = HWPreferences.getDataFromXml(mContext, "hw_AuthType");
                                HWPreferences.addDataToXml(mContext, "", "", "", "", "", authDataFromXml);
                            }
                            mAuthListener.onFailure(error, errorCode, message);
                        }

                        // 取消登录
                        @Override
                        public void onCancel() {
                            mAuthListener.onCancel();

                        }

                        @Override
                        public void onLogout() {
                            mAuthListener.onLogout();
                        }

                        @Override
                        public void onSwitchAccount(String token, String fid) {
                            mAuthListener.onSwitchAccount(token, fid);

                        }
                    });
                    // The last argument is false here and true in the XML-record branch; otherwise
                    // the two quick-login calls are the same.
                    MelrarelClient.getInstance().PostExecute(LoginType.quick, false, false);
                } else if (!TextUtils.isEmpty(HWPreferences.getDataFromXml(mContext, "hw_username")) && !TextUtils.isEmpty(HWPreferences.getDataFromXml(mContext, "hw_refresh_token")) && isChangeAccount == false) {
                    Log.e(TAG, "get sdCard config,userName:" + HWPreferences.getDataFromXml(mContext, "hw_username"));
                    MelrarelClient.getInstance().initialize(mContext, AuthType.quick.toString(), true, new AuthListener() {
                        @Override
                        public void onSuccess(String token, String fid) {
                            mAuthListener.onSuccess(token, fid);
                        }

                        @Override
                        public void onFailure(int error, String errorCode, String message) {
                            if (errorCode.equals("P1004") || errorCode.equals("A1007") || errorCode.equals("P1002")
                                    || errorCode.equals("P1003") || errorCode.equals("A1019")) {
                                HWPreferences.addData(mContext, "hw_username", "");
                                HWPreferences.addData(mContext, "hw_refresh_token", "");
                                String authDataFromXml = HWPreferences.getDataFromXml(mContext, "hw_AuthType");
                                HWPreferences.addDataToXml(mContext, "", "", "", "", "", authDataFromXml);
                            }
                            mAuthListener.onFailure(error, errorCode, message);
                        }

                        // 取消登录
                        @Override
                        public void onCancel() {
                            mAuthListener.onCancel();

                        }

                        @Override
                        public void onLogout() {
                            mAuthListener.onLogout();
                        }

                        @Override
                        public void onSwitchAccount(String token, String fid) {
                            mAuthListener.onSwitchAccount(token, fid);

                        }
                    });
                    MelrarelClient.getInstance().PostExecute(LoginType.quick, false, true);
                } else {
                    // With no usable stored credentials and no account change, a guest login
                    // starts without any UI. Its failure path clears nothing, because nothing was
                    // stored.
                    if (!isChangeAccount) {
                        Log.e(TAG, "****guest login type");
                        MelrarelClient.getInstance().initialize(mContext, AuthType.quick.toString(), true, new AuthListener() {
                            @Override
                            public void onSuccess(String token, String fid) {
                                mAuthListener.onSuccess(token, fid);
                            }

                            @Override
                            public void onFailure(int error, String errorCode, String message) {
                                mAuthListener.onFailure(error, errorCode, message);
                            }

                            // 取消登录
                            @Override
                            public void onCancel() {
                                mAuthListener.onCancel();

                            }

                            @Override
                            public void onLogout() {
                                mAuthListener.onLogout();

                            }

                            @Override
                            public void onSwitchAccount(String token, String fid) {
                                mAuthListener.onSwitchAccount(token, fid);

                            }
                        });
                        MelrarelClient.getInstance().PostExecute(LoginType.guest, false, false);
                    } else {
                        // The old reference is dropped and the singleton fetched again;
                        // setAuthListener routes the dialog's outcomes through mAuthListener to
                        // SessionCallback.
                        if (mLoginDialog != null) {
                            mLoginDialog = null;
                        }
                        mLoginDialog = LoginDialog.getInstance(mContext);
                        mLoginDialog.setAuthListener(mAuthListener);
                        mLoginDialog.show();
                    }
                }
                return true;
            }
        }).sendEmptyMessage(0);

    }

    /**
     * 展示协议窗口
     */
    public void showPolicyDialog(final PreferenceUtil pref) {
        // No init check; the dialog is built once with the first pref passed, and later pref
        // arguments are ignored.
        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (mPolicyDialog == null) {
                    mPolicyDialog = new PolicyDialog(mContext, pref);
                }

                mPolicyDialog.show();
                return true;
            }
        }).sendEmptyMessage(0);
    }

    /**
     * 展示退出窗口
     */
    public void showExitDialog(ExitCallBack caLlBack) {
        if (!mIsInitialize) {
            Log.w(TAG, "SDK not init");
            return;
        }

        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Built once, so the ExitCallBack from the first call stays attached to every
                // later showing.
                if (mExitDialog == null) {
                    mExitDialog = new ExitDialog(mContext, caLlBack);
                }
                mExitDialog.show();
                return true;
            }
        }).sendEmptyMessage(0);

    }

    /**
     * 展示通告窗口
     */
    public void showNoticeDialog(String assignment) {
        // Shows whatever notice MelrarelClient has loaded; the assignment argument is not
        // consulted.
        if (!mIsInitialize) {
            Log.w(TAG, "SDK not init");
            return;
        }
        loadNotice();
    }

    /**
     * 加载通告
     */
    private void loadNotice() {
        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // A null notice, or one whose content and link are both null or empty, shows
                // nothing. A fresh NoticeWebViewDialog is created for each notice shown.
                NoticeMode noticeMode = NoticeMode.getInstance()
                        .getNotice();
                if (noticeMode != null) {
                    if ((noticeMode.getContent() != null && noticeMode.getContent().length() > 0)
                            || (noticeMode.getLink() != null && noticeMode.getLink().length() > 0)) {
                        NoticeWebViewDialog noticeWebViewDialog = new NoticeWebViewDialog(mContext);
                        noticeWebViewDialog.show();
                    }
                }

                return true;
            }
        }).sendEmptyMessage(0);

    }

    /**
     * 展示信息窗口
     */
    public void showMelrarelUI() {
        // mLoginFlag gates this method, so it returns at once before the first login succeeds and
        // again after a logout.
        if (!getLoginFlag()) {
            return;
        }
    }

    /**
     * 隐藏信息窗口
     */
    public void hideMelrarelUI() {
    }

    /**
     * 获得登录的平台类型
     */
    public AuthType GetAccountType() {
        // Reads the stored auth type. Quick, an empty value, or any type other than facebook,
        // google or melrarel returns null. Needs initialize first, since mContext is used.
        SharedPreferences sp = mContext.getSharedPreferences("hw_platform_store", Context.MODE_PRIVATE);
        String authType = sp.getString("hw_AuthType", "");
        Log.e(TAG, "authType:" + authType);
        if (AuthType.facebook.equalsName(authType)) {
            return AuthType.facebook;
        } else if (AuthType.google.equalsName(authType)) {
            return AuthType.google;
        } else if (AuthType.melrarel.equalsName(authType)) {
            return AuthType.melrarel;
        }
        return null;
    }


    /**
     * 获取是否绑定了三方帐号
     */
    public boolean GetBindAccountFlag() {
        // True only if the bind JSON has a facebook or google key. For example, {"google":1} gives
        // true, {"vk":1} gives false, and an empty string or malformed JSON also gives false, the
        // exception only being printed.
        String bind = AccountMode.getInstance().getBind();
        boolean thirdBind = false;
        if (!TextUtils.isEmpty(bind)) {
            try {
                JSONObject json = new JSONObject(bind);
                Log.e(TAG, json.toString());
                if (json.has("facebook") || json.has("google")) {
                    thirdBind = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return thirdBind;
    }

    /**
     * 开始注册GCM
     */
    private void registrationGCM(String senderId) {
        // An empty or null senderId skips registration; any exception from Gcm is printed and
        // swallowed.
        if (!TextUtils.isEmpty(senderId)) {
            Gcm gcm = new Gcm(mContext);
            try {
                gcm.registration(senderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private boolean getLoginFlag() {
        return mLoginFlag;
    }

    private void setLoginFlag(boolean mLoginFlag) {
        this.mLoginFlag = mLoginFlag;
    }



    /**
     * 展示账号绑定页面
     */
    public void showAccountBindDialog() {
        if (!mIsInitialize) {
            Log.e(TAG, "SDK not init");
            return;
        }

        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Keeps the singleton in mAccountBindDialog so onActivityResult and
                // onSwitchAccount can reach it while it is showing.
                if (mAccountBindDialog != null) {
                    mAccountBindDialog = null;
                }
                mAccountBindDialog = AccountBindDialog.getInstance(mContext);
                mAccountBindDialog.show();
                return true;
            }
        }).sendEmptyMessage(0);
    }

    /**
     * For a quick-auth session, the credentials are wiped here and mAuthListener.onLogout wipes
     * them again and notifies. Any other auth type is delegated to LoginDialog, and nothing
     * happens if no login dialog was ever obtained.
     */
    public void logout() {
        if (!mIsInitialize) {
            Log.w(TAG, "SDK not init");
            return;
        }
        if (AuthType.quick.equalsName(MelrarelClient.getInstance().getAuthType())) {
            HWPreferences.addData(mContext, "hw_username", "");
            HWPreferences.addData(mContext, "hw_refresh_token", "");
            String authDataFromXml = HWPreferences.getDataFromXml(mContext, "hw_AuthType");
            HWPreferences.addDataToXml(mContext, "", "", "", "", "", authDataFromXml);
            mAuthListener.onLogout();
        } else if (mLoginDialog != null) {
            mLoginDialog.logout();

        }
    }

    /**
     * No init check; the bind manager is reached through mContext, which is null until initialize.
     */
    public boolean bindThirdAccoutStatus() {
        Log.e(TAG, "****invoke--bindThirdAccout");
        return ThirdAccoutBindManager.getInstance(mContext).getBindStatus();
    }

    public boolean bindThirdAccoutStatus(AuthType authtype) {
        Log.e(TAG, "****invoke--bindThirdAccoutStatus,params AuthType");
        return ThirdAccoutBindManager.getInstance(mContext).getBindStatus(authtype);
    }

    /**
     * isActivie is raised before the bind starts, so the activity result the bind produces is
     * passed to the manager.
     */
    public void openThirdBindAccout(AuthType authtype, IZenvovoBindCallBack callBack) {
        Log.e(TAG, "****invoke--openThirdBindAccout authtype:" + authtype);
        isActivie = true;
        ThirdAccoutBindManager.getInstance(mContext).bindAccout(authtype, callBack);
    }

    public void getFbFriendList(IZenvovoBindCallBack callBack) {
        Log.e(TAG, "****invoke--getFbFriendList");
        isActivie = true;
        ThirdAccoutBindManager.getInstance(mContext).getFaceBookFriendList(callBack);
    }

    public void inviteFBFriend(Map<String, Object> map, IZenvovoBindCallBack callBack) {
        Log.e(TAG, "****invoke--inviteFBFriend");
        isActivie = true;
        ThirdAccoutBindManager.getInstance(mContext).inviteFBFriend(map, callBack);
    }

    /**
     * Lifecycle hooks pass on to show and hide only after initialize has run.
     */
    public void onResume() {
        if (!mIsInitialize) {
            Log.w(TAG, "SDK not init");
            return;
        }

        showMelrarelUI();
    }

    public void onPause() {
        if (!mIsInitialize) {
            Log.w(TAG, "SDK not init");
            return;
        }

        hideMelrarelUI();
    }

    public void onDestroy() {


    }

    /**
     * Has no init check. The result goes to every showing dialog and, once after
     * openThirdBindAccout, getFbFriendList or inviteFBFriend, to the bind manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            Log.e(TAG, "****mLoginDialog is not null and isShowing");
            mLoginDialog.onActivityResult(requestCode, resultCode, data);
        }
        // Both dialogs may get the same result if both are showing; each check is independent.
        if (mAccountBindDialog != null && mAccountBindDialog.isShowing()) {
            Log.e(TAG, "****mAccountBindDialog is not null and isShowing");
            mAccountBindDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (isActivie) {
            isActivie = false;
            // The flag is cleared before forwarding, so a second result without a new bind call is
            // not passed on.
            ThirdAccoutBindManager.getInstance(mContext).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Forwarded whenever a login dialog has been obtained, even if it is not showing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!mIsInitialize) {
            Log.w(TAG, "SDK not init");
            return;
        }

        if (mLoginDialog != null) {
            mLoginDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
