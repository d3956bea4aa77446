/*
 * Bridges a game's analytics calls to the Facebook App Events SDK through one lazily created
 * shared instance. initSDK must run first: it starts the Facebook SDK, turns on app-event tracking
 * and creates the logger that every logEvent branch writes to, so logging before it dereferences a
 * null logger. The three logEvent overloads all end in the string form. That form maps a few known
 * event names to Facebook standard events, which callers can rename through the params container,
 * and passes any other non-empty name through unchanged. Lifecycle, session, timed-event and error
 * hooks only write a log line or do nothing.
 */
package com.zenvovo.platform.android.plugin.analytics.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;

import java.math.BigDecimal;
import java.util.Currency;

public class ZenvovoSDKAnalytics extends ZenvovoStatActivityStub implements InterfaceAnalytics {
    private String TAG = ZenvovoSDKAnalytics.class.getSimpleName();
    private Activity mContext;
    /**
     * Created once by getInstance and then returned to every caller, including both callFunction
     * overloads.
     */
    private static ZenvovoSDKAnalytics mInstance;
    /**
     * Null until initSDK runs, and each branch of the string logEvent calls it without a check.
     */
    private AppEventsLogger mLogger;


    /**
     * The outer null check skips the class lock once the instance exists. The inner check stops
     * two threads that both saw null from each building their own instance.
     */
    public static ZenvovoSDKAnalytics getInstance() {
        if (mInstance == null) {
            synchronized (ZenvovoSDKAnalytics.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoSDKAnalytics();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only writes a log line; the intent is never read.
     */
    public void OnReceive(Context context, Intent intent) {
        Log.e(TAG, "facebook install OnReceive invoke");
    }

    @Override
    public Object callFunction(Activity ctx, ZenvovoAnalyticsType analyticsType, String functionName, Object... params) {
        // analyticsType is ignored. functionName is resolved by ZenvovoPluginHelper against the
        // shared instance.
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), functionName, params);
    }

    @Override
    public Object callFunction(Activity ctx, String functionName, Object... params) {
        // Both overloads dispatch against getInstance() rather than this, so calls made on a
        // separately constructed object still reach the shared one.
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), functionName, params);
    }

    @Override
    public void applicationInit(Activity application, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {

    }

    @Override
    public void onStart(Activity ctx) {

    }

    @Override
    public void onRestart(Activity ctx) {
        Log.e(TAG, "----------->onRestart");
    }

    @Override
    public void onResume(Activity ctx) {
        Log.e(TAG, "----------->onResume");
    }

    @Override
    public void onPause(Activity ctx) {
        Log.e(TAG, "----------->onPause");
    }

    @Override
    public void onStop(Activity ctx) {
        Log.e(TAG, "----------->onStop");
    }

    @Override
    public void onDestroy(Activity ctx) {
        Log.e(TAG, "----------->onDestroy");
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "----------->onActivityResult");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Activity ctx) {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        Log.e(TAG, "----------->onNewIntent");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public String getAnalyticsChannel() {
        return ZenvovoAnalyticsType.facebook.toString();
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    /**
     * sdkInitialize comes before activateApp and newLogger because both rely on the initialized
     * SDK. Calling initSDK again replaces mLogger with a fresh logger.
     */
    public void initSDK(Activity ctx, String strTypePlugin, String strChannel) {
        Log.e(TAG, "facebook initSDK");
        mContext = ctx;
        FacebookSdk.sdkInitialize(ctx);
        AppEventsLogger.activateApp(ctx);
        mLogger = AppEventsLogger.newLogger(ctx);
    }

    @Override
    public void startSession() {
        Log.e(TAG, "facebook startSession");
    }

    @Override
    public void stopSession() {
        Log.e(TAG, "facebook stopSession");
    }

    @Override
    public void setSessionContinueMillis(int sessionMillis) {

    }

    @Override
    public void logEvent(ZenvovoAnalyticsEventType eventType, ParamsContainer container) {
        // eventType.toString() becomes the switch key. Its text must equal a case label such as
        // "login" to get the mapping; any other text falls to the default branch and is logged
        // under that text. The null analyticsType is harmless because the string overload never
        // reads it.
        logEvent(null, eventType.toString(), container);
    }

    @Override
    public void logEvent(ZenvovoAnalyticsType analyticsType, ZenvovoAnalyticsEventType eventType, ParamsContainer params) {
        // Unlike the two-argument form, this throws if analyticsType is null, because toString is
        // called on it before the call is passed on.
        logEvent(analyticsType.toString(), eventType.toString(), params);
    }

    /**
     * eventName must be non-null, because a switch on a null String throws
     * NullPointerException. params must be non-null for every named case. In each named case, a
     * non-empty value stored under the matching key replaces the default Facebook event name.
     */
    @Override
    public void logEvent(String analyticsType, String eventName, ParamsContainer params) {
        switch (eventName) {
            case "login":
                Log.e(TAG, "logEvent login");
                // A login event is reported as Facebook's completed-registration event. For
                // example, an empty login value logs EVENT_NAME_COMPLETED_REGISTRATION, while a
                // stored "my_login" logs "my_login".
                String strLogin = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.login)) ? AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION : params.getString(ZenvovoAnalyticsEventKey.login);
                mLogger.logEvent(strLogin);
                break;
            case "create_role":
                // The fallback here is a plain string, not an AppEventsConstants value, and unlike
                // the other named cases this branch writes no log line.
                String strCreateRole = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.create_role)) ? "fb_mobile_create_role" : params.getString(ZenvovoAnalyticsEventKey.create_role);
                mLogger.logEvent(strCreateRole);
                break;
            case "level_achieved":
                Log.e(TAG, "logEvent level_achieved");
                String levelAchievedEventName = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.level_achieved)) ? AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL : params.getString(ZenvovoAnalyticsEventKey.level_achieved);
                // The level key gives the level parameter's value. When it is empty, the literal
                // "fb_mobile_level" is sent as the level itself.
                String levelValue = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.level)) ? "fb_mobile_level" : params.getString(ZenvovoAnalyticsEventKey.level);
                Bundle levelParameters = new Bundle();
                // The level goes to Facebook as EVENT_PARAM_LEVEL in the bundle passed with the
                // event.
                levelParameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL,levelValue);
                mLogger.logEvent(levelAchievedEventName,levelParameters);
                break;
            case "tutorial_completed":
                Log.e(TAG, "logEvent tutorial_completed");
                String tutorialCompletedEventName = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.tutorial_completed)) ? AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL : params.getString(ZenvovoAnalyticsEventKey.tutorial_completed);
                mLogger.logEvent(tutorialCompletedEventName);
                break;
            case "purchase_success":
                Log.e(TAG, "logEvent purchase_success");
                // Revenue must be a decimal string such as "4.99", and currency an ISO 4217 code
                // such as "USD"; a missing one is logged as 0 or USD. Any other text makes
                // BigDecimal or Currency.getInstance throw before anything is logged, and the
                // exception is not caught here.
                String strPurchasePrice = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.purchase_revenue)) ? "0" : params.getString(ZenvovoAnalyticsEventKey.purchase_revenue);
                String strPurchaseCurrency = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.purchase_currency)) ? "USD" : params.getString(ZenvovoAnalyticsEventKey.purchase_currency);
                // Worked example: revenue "4.99" with currency "EUR" logs a purchase of 4.99 EUR,
                // and a container holding neither logs 0 USD.
                BigDecimal decimal = new BigDecimal(strPurchasePrice);
                mLogger.logPurchase(decimal, Currency.getInstance(strPurchaseCurrency));
                break;
            default:
                // An empty event name is dropped without a log line. A null name never reaches
                // this point, because the switch has already thrown.
                if (!TextUtils.isEmpty(eventName)) {
                    Log.e(TAG, "AnalyticsEventType:" + eventName);
                    mLogger.logEvent(eventName);
                }
                break;
        }
    }

    /**
     * Timed events are not tracked; both begin and end calls return without doing anything.
     */
    @Override
    public void logTimedEventBegin(String eventName) {
    }

    @Override
    public void logTimedEventEnd(String eventName) {
    }

    @Override
    public void logError(ZenvovoAnalyticsType analyticsType, String strErrorTag, String strErrorType) {

    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public void setCaptureUncaughtException(boolean isCapture) {
    }
}
