/*
 * Reads Tune advertiser credentials from a bundled XML asset, starts the Tune tracker with them,
 * and turns the game's analytics event keys into Tune measure calls. readConfig fills
 * mAdvertiserId and mConversionKey, and initSDK then passes those fields to Tune.init, so the read
 * must happen first. logEvent reaches the tracker through Tune.getInstance(), the same tracker
 * initSDK set up with Tune.init. Activity tracking comes from the TuneActivityLifecycleCallbacks
 * that initSDK registers. The lifecycle and session hooks here only log or do nothing.
 */
package com.zenvovo.platform.android.plugin.analytics.tune;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;
import com.tune.Tune;
import com.tune.TuneEvent;
import com.tune.TuneEventItem;
import com.tune.TuneListener;
import com.tune.ma.application.TuneActivityLifecycleCallbacks;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Analytics plugin backed by Tune; callers get the shared object through getInstance rather than
 * constructing it.
 */
public class ZenvovoSDKAnalytics extends ZenvovoStatActivityStub implements InterfaceAnalytics {

    /**
     * Log tag for the init, session and event logs; the lifecycle hooks pass the same text as a
     * literal instead.
     */
    String TAG = "ZenvovoSDKAnalytics";
    /**
     * Filled only by readConfig; stays null if no XML entry matches or the asset cannot be read,
     * and is then handed to Tune.init as null.
     */
    private String mAdvertiserId;
    private String mConversionKey;
    /**
     * Kept by initSDK so it can reach the Application object when registering lifecycle callbacks.
     */
    private Activity mContext;

    /**
     * Created lazily on the first getInstance call and reused for all later calls and for
     * callFunction.
     */
    private static ZenvovoSDKAnalytics mInstance;

    /**
     * The outer null check avoids taking the lock once the instance exists; the inner check stops
     * a second thread that waited on the lock from building another instance.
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
     * Scans every pluginLs element under the root and treats each element child as one entry. A
     * first pass over the entry collects its typePlugin and channel text. A second pass copies
     * advertiserId and conversionKey only when both match. If several entries match, each later
     * one overwrites the fields, so the last match wins.
     */
    private void readConfig(Activity context, String typePlugin, String channel) {

        /**读取XML文件*/
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream is = assetManager.open("funcellplugin.xml")) {

            // 使用DOM方式实现
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = documentBuilder.parse(is);
            Element rootElement = document.getDocumentElement();
            // getChildNodes also returns whitespace text nodes, which is why every loop keeps only
            // ELEMENT_NODE items before casting to Element.
            NodeList modules = rootElement.getChildNodes();

            // 遍历xml中tag内容
            for (int i = 0; i < modules.getLength(); i++) {
                if (modules.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element module = (Element) modules.item(i);
                    if (module.getNodeName().equals("pluginLs")) {
                        NodeList entryNodeList = module.getChildNodes();
                        for (int k = 0; k < entryNodeList.getLength(); k++) {
                            if (entryNodeList.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                Element entry = (Element) entryNodeList.item(k);
                                NodeList entryItems = entry.getChildNodes();
                                // These start empty, so an entry with no typePlugin or channel
                                // child only matches when the caller passes an empty string for
                                // that value.
                                String entryTypePlugin = "";
                                String entryChannel = "";
                                for (int j = 0; j < entryItems.getLength(); j++) {
                                    if (entryItems.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                        Element item = (Element) entryItems.item(j);
                                        if (item.getNodeName().equals("typePlugin")) {
                                            entryTypePlugin = item.getTextContent();
                                        } else if (item.getNodeName().equals("channel")) {
                                            entryChannel = item.getTextContent();
                                        }
                                    }
                                }
                                // Matching ignores case, and a null typePlugin or channel matches
                                // no entry.
                                if (entryTypePlugin.equalsIgnoreCase(typePlugin) && entryChannel.equalsIgnoreCase(channel)) {
                                    // Second pass over the same children; if an entry repeats
                                    // advertiserId or conversionKey, the last element's text is
                                    // kept.
                                    for (int j = 0; j < entryItems.getLength(); j++) {
                                        if (entryItems.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                            Element item = (Element) entryItems.item(j);
                                            if (item.getNodeName().equals("advertiserId")) {
                                                mAdvertiserId = item.getTextContent();
                                            } else if (item.getNodeName().equals("conversionKey")) {
                                                mConversionKey = item.getTextContent();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or malformed XML, is only printed; the fields
            // keep their earlier values and initSDK still goes on to Tune.init.
            e.printStackTrace();
        }
    }

    @Override
    public String getAnalyticsChannel() {
        return ZenvovoAnalyticsType.tune.toString();
    }

    /**
     * Left empty; all Tune setup happens in initSDK, which callers must invoke separately.
     */
    @Override
    public void applicationInit(Activity activity, IZenvovoInitCallBack initCallBack,
                                IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {

    }

    /**
     * The order matters: the config is read before Tune.init because init takes the two credential
     * fields, and setAndroidId and setListener come after init because they go through
     * Tune.getInstance().
     */
    public void initSDK(Activity context, String typePlugin, String channel) {
        Log.e(TAG, "tune initSDK");
        this.mContext = context;
        readConfig(context, typePlugin, channel);
        Log.e(TAG, "mAdvertiserId:" + mAdvertiserId);
        // With no matching XML entry, both credentials are null at this point.
        Tune.init(context, mAdvertiserId, mConversionKey);
        Tune.getInstance().setAndroidId(ZenvovoTools.getAndroidId(context));
        // The listener has no effect on the tracker and only writes each callback's payload to the
        // log.
        Tune.getInstance().setListener(new TuneListener() {

            @Override
            public void didFailWithError(JSONObject error) {
                Log.e(TAG, "didFailWithError:arg0:" + error.toString());
            }

            @Override
            public void didSucceedWithData(JSONObject data) {
                Log.e(TAG, "didSucceedWithData:arg0:" + data.toString());
            }

            @Override
            public void enqueuedActionWithRefId(String refId) {
                Log.e(TAG, "enqueuedActionWithRefId:arg0:" + refId);
            }

            @Override
            public void enqueuedRequest(String url, JSONObject postData) {
                Log.e(TAG, "enqueuedRequest:arg0:" + url + " |arg1:" + postData.toString());
            }
        });
        // Track how often your app is being used

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // registerActivityLifecycleCallbacks exists from API 14 (Ice Cream Sandwich) onward,
            // so the version check keeps older devices from calling it.
            mContext.getApplication().
                    registerActivityLifecycleCallbacks(new TuneActivityLifecycleCallbacks());
        }

    }

    /**
     * Converts both enums to strings and delegates; the analytics type lands in the eventType
     * parameter, which the string overload never reads.
     */
    @Override
    public void logEvent(ZenvovoAnalyticsType analyticsType, ZenvovoAnalyticsEventType eventType, ParamsContainer params) {
        logEvent(analyticsType.toString(), eventType.toString(), params);
    }

    @Override
    public void logEvent(ZenvovoAnalyticsEventType eventType, ParamsContainer params) {
        // Passing null as eventType is harmless because the string overload ignores that
        // parameter.
        logEvent(null, eventType.toString(), params);
    }

    /**
     * Switches on eventKey, so a null key throws NullPointerException, and params must be non-null
     * in every named case. Several keys are renamed for Tune: create_role becomes "registration",
     * tutorial_completed becomes "tutorial_complete" and purchase_open becomes "content_view". Any
     * other non-empty key is sent unchanged, and an empty key sends nothing.
     */
    @Override
    public void logEvent(String eventType, String eventKey, ParamsContainer params) {
        String contentType = "";
        String keyValue = "";
        String amountValue = "";
        String currency = "";
        switch (eventKey) {
            // -----------------------------------
            // 用户账户数据, 账户数据的统计.
            // -----------------------------------
            case "login":
                Log.e(TAG, "logEvent login");
                keyValue = params.getString(ZenvovoAnalyticsEventKey.login);
                if (!TextUtils.isEmpty(keyValue)) {
                    keyValue = params.getString(ZenvovoAnalyticsEventKey.login);
                }
                // Sent as a bare event name, with no attributes taken from params.
                Tune.getInstance().measureEvent("login");
                break;
            case "create_role":
                keyValue = params.getString(ZenvovoAnalyticsEventKey.create_role);
                if (!TextUtils.isEmpty(keyValue)) {
                    keyValue = params.getString(ZenvovoAnalyticsEventKey.create_role);
                }
                Tune.getInstance().measureEvent("registration");
                break;

            case "level_achieved":
                Log.e(TAG, "logEvent level_achieved");
                keyValue = params.getString(ZenvovoAnalyticsEventKey.level_achieved);
                if (!TextUtils.isEmpty(keyValue)) {
                    keyValue = params.getString(ZenvovoAnalyticsEventKey.level_achieved);
                }
                // The level param must hold a decimal integer string, because Integer.valueOf is
                // applied to it below. For example, "12" is sent as level 12, and none as 0.
                amountValue = params.getString(ZenvovoAnalyticsEventKey.level);
                if (TextUtils.isEmpty(amountValue)) {
                    amountValue = "0";
                } else {
                    amountValue = params.getString(ZenvovoAnalyticsEventKey.level);
                }

                // Integer.valueOf throws NumberFormatException for values such as "12.5" or " 12",
                // and this method does not catch it.
                Tune.getInstance().measureEvent(new TuneEvent("level_achieved")
                                .withLevel(Integer.valueOf(amountValue))
                );
                break;
            case "tutorial_completed":
                Log.e(TAG, "logEvent tutorial_completed");
                keyValue = params.getString(ZenvovoAnalyticsEventKey.tutorial_completed);
                if (!TextUtils.isEmpty(keyValue)) {
                    keyValue = params.getString(ZenvovoAnalyticsEventKey.tutorial_completed);
                }
                Tune.getInstance().measureEvent("tutorial_complete");
                break;
            case "purchase_open":
                keyValue = params.getString(ZenvovoAnalyticsEventKey.purchase_open);
                if (!TextUtils.isEmpty(keyValue)) {
                    keyValue = params.getString(ZenvovoAnalyticsEventKey.purchase_open);
                }
                Tune.getInstance().measureEvent("content_view");
                break;
            case "purchase_success":
                Log.e(TAG, "logEvent purchase_success");
                keyValue = params.getString(ZenvovoAnalyticsEventKey.purchase_success);
                if (!TextUtils.isEmpty(keyValue)) {
                    keyValue = params.getString(ZenvovoAnalyticsEventKey.purchase_success);
                }
                // purchase_revenue must hold a decimal string for Double.valueOf. For example,
                // "6.99" is sent as revenue 6.99, and none as 0.
                amountValue = params.getString(ZenvovoAnalyticsEventKey.purchase_revenue);
                if (TextUtils.isEmpty(amountValue)) {
                    amountValue = "0";
                } else {
                    amountValue = params.getString(ZenvovoAnalyticsEventKey.purchase_revenue);
                }
                // A missing currency is sent as an empty string rather than null, e.g. revenue
                // "6.99" with no currency gives revenue 6.99 and currency code "".
                currency = params.getString(ZenvovoAnalyticsEventKey.purchase_currency);
                if (TextUtils.isEmpty(currency)) {
                    currency = "";
                } else {
                    currency = params.getString(ZenvovoAnalyticsEventKey.purchase_currency);
                }
                contentType = params.getString(ZenvovoAnalyticsEventKey.purchase_content_type);
                if (TextUtils.isEmpty(contentType)) {
                    contentType = "";
                } else {
                    contentType = params.getString(ZenvovoAnalyticsEventKey.purchase_content_type);
                }
                // Content id and order id follow the same rule: absent or empty values become "",
                // so each TuneEvent setter below always gets a non-null string.
                String purchase_content_id = params.getString(ZenvovoAnalyticsEventKey.purchase_content_id);
                if (TextUtils.isEmpty(purchase_content_id)) {
                    purchase_content_id = "";
                } else {
                    purchase_content_id = params.getString(ZenvovoAnalyticsEventKey.purchase_content_id);
                }
                String purchase_order_id = params.getString(ZenvovoAnalyticsEventKey.purchase_order_id);
                if (TextUtils.isEmpty(purchase_order_id)) {
                    purchase_order_id = "";
                } else {
                    purchase_order_id = params.getString(ZenvovoAnalyticsEventKey.purchase_order_id);
                }
                List<TuneEventItem> itemList = new ArrayList<TuneEventItem>();
                itemList.add(new TuneEventItem(contentType));

                // The game's order id travels as Tune's advertiser reference id; contentType fills
                // both the content type and the TuneEventItem name.
                TuneEvent event = new TuneEvent("purchase")
                        .withRevenue(Double.valueOf(amountValue))
                        .withCurrencyCode(currency)
                        .withContentId(purchase_content_id)
                        .withContentType(contentType)
                        .withAdvertiserRefId(purchase_order_id);
                Tune.getInstance().measureEvent(event);
                break;
            // Unknown keys pass straight through as Tune event names, so a new game event reaches
            // Tune without a new case, but only under its raw key.
            default:
                if (!TextUtils.isEmpty(eventKey)) {
                    Log.e(TAG, "AnalyticsEventType:" + eventKey);
                    Tune.getInstance().measureEvent(eventKey);
                }

        }

    }

    /**
     * Timed events are accepted but not forwarded to Tune.
     */
    @Override
    public void logTimedEventBegin(String eventId) {

    }

    @Override
    public void logTimedEventEnd(String eventId) {

    }

    /**
     * The Activity hooks here only log; tracking of activity starts and stops is left to the
     * TuneActivityLifecycleCallbacks registered in initSDK.
     */
    @Override
    public void onRestart(Activity context) {
        Log.e("ZenvovoSDKAnalytics", "----------->onRestart");
    }

    /**
     * Does nothing; unlike its neighbours it does not even log.
     */
    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onResume(Activity context) {
        Log.e("ZenvovoSDKAnalytics", "----------->onResume");
    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onPause(Activity context) {
        Log.e("ZenvovoSDKAnalytics", "----------->onPause");
    }

    @Override
    public void onStop(Activity context) {
        Log.e("ZenvovoSDKAnalytics", "----------->onStop");
    }

    @Override
    public void onDestroy(Activity context) {
        Log.e("ZenvovoSDKAnalytics", "----------->onDestroy");
    }

    /**
     * Nothing is saved, so no plugin state survives a recreated activity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.e("ZenvovoSDKAnalytics", "----------->onNewIntent");
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Log.e("ZenvovoSDKAnalytics", "----------->onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Only logs; Tune sessions follow the registered lifecycle callbacks, not these calls.
     */
    @Override
    public void startSession() {
        Log.e(TAG, "tune startSession");
    }

    @Override
    public void stopSession() {
        Log.e(TAG, "tune stopSession");
    }

    /**
     * Accepted and ignored; the plugin keeps no session timeout.
     */
    @Override
    public void setSessionContinueMillis(int milis) {

    }

    /**
     * Routes the named call through the helper with the singleton as target rather than this, so
     * both are the same object only when created via getInstance.
     */
    @Override
    public Object callFunction(Activity context, String functionName, Object... args) {
        return ZenvovoPluginHelper.callFunction(context, getInstance(), functionName, args);
    }

    /**
     * Ignores analyticsType and behaves exactly like the two-argument overload.
     */
    @Override
    public Object callFunction(Activity context, ZenvovoAnalyticsType analyticsType, String functionName, Object... args) {
        return ZenvovoPluginHelper.callFunction(context, getInstance(), functionName, args);
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void setCaptureUncaughtException(boolean enabled) {

    }

    @Override
    public void logError(ZenvovoAnalyticsType type, String errorId, String errorMsg) {

    }

    /**
     * Returns null, so callers must handle a missing version string.
     */
    @Override
    public String getSDKVersion() {
        return null;
    }

    /**
     * Also returns null; callers need the same null handling as for getSDKVersion.
     */
    @Override
    public String getPluginVersion() {
        return null;
    }
}
