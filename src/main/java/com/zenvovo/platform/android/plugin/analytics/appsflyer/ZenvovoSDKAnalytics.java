/*
 * Forwards game analytics calls to the AppsFlyer library through one shared instance. initSDK must
 * run first: it stores the activity, reads the dev key for the matching plugin type and channel
 * from an XML asset, and starts tracking. logEvent then maps a few known event names to AppsFlyer
 * event names and value keys, falling back to fixed names when the caller supplies none. It copies
 * the remaining caller parameters through convertParamsContainer2Map, leaving out the keys that
 * only steered the mapping. The lifecycle and session hooks only log or do nothing.
 */
package com.zenvovo.platform.android.plugin.analytics.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsManager;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoSDKAnalytics extends ZenvovoStatActivityStub implements InterfaceAnalytics {
    
    /**
     * Shared instance created lazily by getInstance; the callFunction overloads pass this
     * instance, not necessarily the receiver, to the plugin helper.
     */
    private static ZenvovoSDKAnalytics mInstance = null;
    /**
     * Set only by readConfig. It keeps its earlier value (null before any successful read) when no
     * config entry matches or the asset cannot be read, and whatever it holds is what
     * startTracking receives.
     */
    private String mAppsflyer_dev_key;
    /**
     * Activity saved by initSDK and passed to every trackEvent call, so logEvent depends on
     * initSDK having run first.
     */
    private Activity mContext;
    ZenvovoPermissionsManager mPermissionsManager;
    private String TAG = ZenvovoSDKAnalytics.class.getSimpleName();
    
    /**
     * Double-checked lazy creation: the outer test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each creating one.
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
     * Looks up the dev key in the asset funcellplugin.xml. Expected layout: a root element
     * containing pluginLs elements, each holding plugin elements whose child elements typePlugin,
     * channel and appsflyer_dev_key carry text. Type and channel are compared ignoring case, so
     * typePlugin "Analytics" matches an argument of "analytics". If several entries match, the
     * last one read wins. Any exception, such as a missing asset or malformed XML, is printed and
     * swallowed, leaving the key unchanged.
     */
    private void readConfig(Activity ctx, String strTypePlugin, String strChannel) {
        AssetManager assetManager = ctx.getAssets();
        try (InputStream is = assetManager.open("funcellplugin.xml")) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.parse(is);
            Element root = dom.getDocumentElement();
            NodeList items = root.getChildNodes();
            for (int i = 0; i < items.getLength(); ++i) {
                Node item = items.item(i);
                if (item.getNodeType() == Node.ELEMENT_NODE) {
                    Element pluginLs = (Element) item;
                    if (pluginLs.getNodeName().equals("pluginLs")) {
                        NodeList  pluginNode = pluginLs.getChildNodes();
                        for (int j = 0; j < pluginNode.getLength(); ++j) {
                            Node pluginitem = pluginNode.item(j);
                            if (pluginitem.getNodeType() == Node.ELEMENT_NODE) {
                                // Reset for each plugin element so one entry's type or channel
                                // cannot carry over to the next; a missing child leaves "", which
                                // only matches an empty argument.
                                String typePlugin = "", channel = "";
                                Element plugin = (Element) pluginitem;
                                NodeList pluginNodeList = plugin.getChildNodes();
                                for (int k = 0; k < pluginNodeList.getLength(); ++k) {
                                    Node pluginNodeitem = pluginNodeList.item(k);
                                    if (pluginNodeitem.getNodeType() == Node.ELEMENT_NODE) {
                                        Element child = (Element) pluginNodeitem;
                                        if (child.getNodeName().equals("typePlugin")) {
                                            typePlugin = child.getTextContent();
                                        } else if (child.getNodeName().equals("channel")) {
                                            channel = child.getTextContent();
                                        }
                                    }
                                }
                                // A second pass over the children is needed because
                                // appsflyer_dev_key may come before typePlugin or channel inside
                                // the element, so the match can only be decided after the whole
                                // element has been read.
                                if (typePlugin.equalsIgnoreCase(strTypePlugin) && channel.equalsIgnoreCase(strChannel)) {
                                    for (int k = 0; k < pluginNodeList.getLength(); ++k) {
                                        Node pluginNodeitem = pluginNodeList.item(k);
                                        if (pluginNodeitem.getNodeType() == Node.ELEMENT_NODE) {
                                            Element child = (Element) pluginNodeitem;
                                            if (child.getNodeName().equals("appsflyer_dev_key")) {
                                                mAppsflyer_dev_key = child.getTextContent();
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
            e.printStackTrace();
        }
    }
    
    /**
     * Must be called before any logEvent, since it sets the activity that trackEvent uses and
     * loads the key that startTracking needs.
     */
    public void initSDK(Activity ctx,String typePlugin, String channel) {
        Log.e(TAG, "appsflyer initSDK");
        mContext = ctx;
        
        // Reading the config before startTracking is what gives startTracking a key; calling it
        // afterwards would start tracking with the old or null value.
        readConfig(ctx, typePlugin, channel);
        
        String androidid = ZenvovoTools.getAndroidId(ctx);
        // Placed before startTracking so the Android ID is already set when tracking starts.
        AppsFlyerLib.getInstance().setAndroidIdData(androidid);
        AppsFlyerLib.getInstance().startTracking(ctx.getApplication(), mAppsflyer_dev_key);
        
    }

    /**
     * Only logs; no AppsFlyer session call is made, since tracking is started in initSDK.
     */
    @Override
    public void startSession() {
        Log.e(TAG, "appsflyer startSession");
    }

    @Override
    public void stopSession() {
        Log.e(TAG, "appsflyer stopSession");
    }

    @Override
    public void setSessionContinueMillis(int millis) {
    
    }

    @Override
    public void setCaptureUncaughtException(boolean capture) {
    
    }

    @Override
    public void setDebugMode(boolean debug) {
        
    }

    @Override
    public void logError(ZenvovoAnalyticsType plateType, String errorId, String errorMsg) {
    
    }

    @Override
    public void logEvent(ZenvovoAnalyticsEventType type, ParamsContainer paramsContainer) {
        // Passes null for the plate type, which the string overload never reads.
        logEvent(null, type.toString(), paramsContainer);
    }

    @Override
    public void logEvent(ZenvovoAnalyticsType plateType, ZenvovoAnalyticsEventType type, ParamsContainer paramsContainer) {
        // plateType must be non-null because toString is called on it, even though the string
        // overload ignores the resulting value.
        logEvent(plateType.toString(), type.toString(), paramsContainer);
    }

    @Override
    public void logTimedEventBegin(String eventName) {
        
    }

    @Override
    public void logTimedEventEnd(String eventName) {
        
    }

    @Override
    public String getSDKVersion() {
        // Callers get null; no library version is reported.
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public void applicationInit(Activity ctx, IZenvovoInitCallBack initCB, IZenvovoSessionCallBack sessionCB,
            IZenvovoPayCallBack payCB) {
    
    }

    @Override
    public void onCreate(Activity ctx) {
    
    }

    @Override
    public void onStart(Activity ctx) {
        
    }

    @Override
    public void onRestart(Activity ctx) {
        Log.e("ZenvovoSDKAnalytics", "----------->onRestart");
    }

    @Override
    public void onResume(Activity ctx) {
        Log.e("ZenvovoSDKAnalytics", "----------->onResume");
    }

    @Override
    public void onStop(Activity ctx) {
        Log.e("ZenvovoSDKAnalytics", "----------->onStop");
        
    }

    @Override
    public void onPause(Activity ctx) {
        Log.e("ZenvovoSDKAnalytics", "----------->onPause");
    }

    @Override
    public void onDestroy(Activity ctx) {
        Log.e("ZenvovoSDKAnalytics", "----------->onDestroy");
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.e("ZenvovoSDKAnalytics", "----------->onNewIntent");
    }

    @Override
    public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent intent) {
        Log.e("ZenvovoSDKAnalytics", "----------->onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        
    }
    
    @Override
    public Object callFunction(Activity ctx, String functionName, Object... params) {
        
        // Each callFunction overload hands the shared instance and the function name to the plugin
        // helper; any plate type argument is dropped.
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), functionName, params);
    }

    public Object callFunction(Activity ctx, String strPlateType, String functionName, Object... params) {
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), functionName, params);
    }

    @Override
    public String getAnalyticsChannel() {
        // The channel is the string form of the AppsFlyer analytics type.
        return ZenvovoAnalyticsType.appsflyer.toString();
    }

    @Override
    public Object callFunction(Activity ctx, ZenvovoAnalyticsType plateType, String functionName, Object... params) {
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), functionName, params);
    }
    
    
    /**
     * Hands an install broadcast to a new MultipleInstallBroadcastReceiver built for this one
     * call.
     */
    public void OnReceive(Context context, Intent intent){
        Log.e(TAG, "appsflyer install OnReceive invoke");
        MultipleInstallBroadcastReceiver receiver = new MultipleInstallBroadcastReceiver();
        receiver.onReceive(context, intent);
       
    }

    /**
     * Routes by event name: login, purchase_success, level_achieved, create_role and
     * tutorial_completed each get an event name taken from the matching key in paramsContainer
     * when set, otherwise a fixed af_ name, and return early. Any other non-empty name falls
     * through to the default path below; an empty name sends nothing. name must be non-null
     * because switching on a null string throws, and paramsContainer must be non-null on every
     * path that sends an event.
     */
    @Override
    public void logEvent(String strPlateType, String name, ParamsContainer paramsContainer) {
        Log.e(TAG, "logEvent by base");
        switch(name) {
            case "login":
                Log.e(TAG, "logEvent login");
                String loginEventName = "";
                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.login))) {
                    loginEventName = "af_login";
                } else {
                    loginEventName = paramsContainer.getString(ZenvovoAnalyticsEventKey.login);
                }
            
                Log.e(TAG, "loginEventName:" + loginEventName);
            
                // The login key only chose the event name, so it is left out of the values sent;
                // no fixed values are added for login.
                Map<Object, Object> removeMap_login = new HashMap<>();
                removeMap_login.put(ZenvovoAnalyticsEventKey.login, "");
            
                AppsFlyerLib.getInstance().trackEvent(mContext, loginEventName, convertParamsContainer2Map(null, paramsContainer, removeMap_login));
                return;
            case "purchase_success":
                Log.e(TAG, "logEvent purchase_success");
                String purchaseSuccessEventName = "";
                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_success))) {
                    purchaseSuccessEventName = "af_purchase";
                } else {
                    purchaseSuccessEventName = paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_success);
                }
                String revenue = "";
                // Fallback example: when the container has no revenue value, af_revenue is sent as
                // the literal string "af_purchase_revenue", not a number; the same pattern fills
                // content type, content id and currency.
                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_revenue))) {
                    revenue = "af_purchase_revenue";
                } else {
                    revenue = paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_revenue);
                }

                String content_type = "";
                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_content_type))) {
                    content_type = "af_purchase_content_type";
                } else {
                    content_type = paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_content_type);
                }

                String purchase_content_id = "";
                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_content_id))) {
                    purchase_content_id = "af_purchase_content_id";
                } else {
                    purchase_content_id = paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_content_id);
                }

                String purchase_currency = "";
                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_currency))) {
                    purchase_currency = "af_purchase_currency";
                } else {
                    purchase_currency = paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_currency);
                }
            
                // This map is passed as defaultMap, so caller parameters are added into it and
                // replace these entries if they use the same key.
                Map<String, Object> purchaseEventValue = new HashMap<String, Object>();
                purchaseEventValue.put("af_revenue", revenue);
                purchaseEventValue.put("af_content_type", content_type);
                purchaseEventValue.put("af_content_id", purchase_content_id);
                purchaseEventValue.put("af_currency", purchase_currency);
            
                // All five purchase keys are dropped from the copied parameters, since their
                // values already sit in purchaseEventValue or named the event.
                Map<Object, Object> removeMap_purchase_success = new HashMap<>();
                removeMap_purchase_success.put(ZenvovoAnalyticsEventKey.purchase_success, "");
                removeMap_purchase_success.put(ZenvovoAnalyticsEventKey.purchase_revenue, "");
                removeMap_purchase_success.put(ZenvovoAnalyticsEventKey.purchase_content_type, "");
                removeMap_purchase_success.put(ZenvovoAnalyticsEventKey.purchase_content_id, "");
                removeMap_purchase_success.put(ZenvovoAnalyticsEventKey.purchase_currency, "");
            
                AppsFlyerLib.getInstance().trackEvent(mContext, purchaseSuccessEventName, convertParamsContainer2Map(purchaseEventValue, paramsContainer, removeMap_purchase_success));
                return;
            case "level_achieved":
                Log.e(TAG, "logEvent level_achieved");
            
                String levelAchievedEventName = "";
            
                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.level_achieved))) {
                    levelAchievedEventName = "af_level_achieved";
                } else {
                    levelAchievedEventName = paramsContainer.getString(ZenvovoAnalyticsEventKey.level_achieved);
                }
            
                String level = "";
                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.level))) {
                    level = "af_level";
                } else {
                    level = paramsContainer.getString(ZenvovoAnalyticsEventKey.level);
                }

                String secore = "";

                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.level_score))) {
                    secore = "af_level_score";
                } else {
                    secore = paramsContainer.getString(ZenvovoAnalyticsEventKey.level_score);
                }
            
                // Level and score go under af_level and af_score; the fallbacks mean both entries
                // are always present, even when the caller gave neither.
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", level);
                eventValue.put("af_score", secore);
            
                // The event-name key and both value keys are removed so they are not sent a second
                // time under their own names.
                Map<Object, Object> removeMap_level_achieved = new HashMap<>();
                removeMap_level_achieved.put(ZenvovoAnalyticsEventKey.level_achieved, "");
                removeMap_level_achieved.put(ZenvovoAnalyticsEventKey.level, "");
                removeMap_level_achieved.put(ZenvovoAnalyticsEventKey.level_score, "");
            
                AppsFlyerLib.getInstance().trackEvent(mContext, levelAchievedEventName, convertParamsContainer2Map(eventValue, paramsContainer, removeMap_level_achieved));
                return;
            case "create_role":
                Log.e(TAG, "logEvent create_role");
                    
                String createRoleEventName = "";
                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.create_role))) {
                    createRoleEventName = "af_create_role";
                } else {
                    createRoleEventName = paramsContainer.getString(ZenvovoAnalyticsEventKey.create_role);
                }
            
                Log.e(TAG, "create_roleEventName:" + createRoleEventName);
                    
                // Only the create_role key is removed; every other caller parameter is copied
                // unchanged.
                Map<Object, Object> removeMap_create_role = new HashMap<>();
                removeMap_create_role.put(ZenvovoAnalyticsEventKey.create_role, "");
        
                AppsFlyerLib.getInstance().trackEvent(mContext, createRoleEventName, convertParamsContainer2Map(null, paramsContainer, removeMap_create_role));
                return;
            case "tutorial_completed":
                Log.e(TAG, "logEvent tutorial_completed");
                String tutorial_completed = "";
                if (TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.tutorial_completed))) {
                    // The fallback name is af_tutorial_completion, which differs from the event
                    // key's name.
                    tutorial_completed = "af_tutorial_completion";
                } else {
                    tutorial_completed = paramsContainer.getString(ZenvovoAnalyticsEventKey.tutorial_completed);
                }
                    
                Map<Object, Object> removeMap_tutorial_completed = new HashMap<>();
                removeMap_tutorial_completed.put(ZenvovoAnalyticsEventKey.tutorial_completed, "");
                    
                AppsFlyerLib.getInstance().trackEvent(mContext, tutorial_completed, convertParamsContainer2Map(null, paramsContainer, removeMap_tutorial_completed));
                return;
            default :
                break;
        }
        
        // Any other event is tracked under its own name
        if (!TextUtils.isEmpty(name)) {
            Log.e(TAG, "AnalyticsEventType:" + name);
            
            // The event's own name is removed from the parameters, so a parameter keyed by that
            // name never reaches AppsFlyer; for name "shop_open" with params {shop_open:"1",
            // item:"sword"}, only {item:"sword"} is sent.
            Map<Object, Object> removeMap_default = new HashMap<>();
            removeMap_default.put(name, "");
            
            AppsFlyerLib.getInstance().trackEvent(mContext, name, convertParamsContainer2Map(null, paramsContainer, removeMap_default));
        }
    }
    
    /**
     * Copies caller parameters into defaultMap, or into a new map when it is null, skipping keys
     * listed in removeMap. Keys are compared by toString, so an enum key and a string with the
     * same text count as equal. defaultMap is changed in place and returned; an empty container
     * returns the map with only its default entries.
     */
    private Map<String, Object> convertParamsContainer2Map(Map<String, Object> defaultMap, ParamsContainer paramsCon, Map<Object, Object> removeMap) {
        Map<String, Object> map = null;
        if (defaultMap == null) {
            map = new HashMap<>();
        } else {
            map = defaultMap;
        }
        
        if (!paramsCon.isEmpty()) {
            Iterator iter = null;
            iter = paramsCon.entrySet().iterator();
            
            // Collect the keys of paramsCon that must be left out
            Map<Object, Object> excludedKeys = new HashMap<>();
            // With paramsCon {login:"a", uid:"7"} and removeMap {login}, this pass yields
            // excludedKeys {login}; the second pass then skips login and copies uid, returning
            // {uid:"7"}.
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = entry.getKey().toString();
            
                Iterator remove_iter = null;
                remove_iter = removeMap.entrySet().iterator();
                while (remove_iter.hasNext()) {
                     Map.Entry remove_entry = (Map.Entry) remove_iter.next();
                     String remove_key = remove_entry.getKey().toString();
                     if (remove_key.equals(key)) {
                         excludedKeys.put(remove_key, "");
                     }
                 }
            
            }
            
            // A key that is not excluded is put once for each remove key it differs from;
            // repeating the put with the same value leaves the map unchanged. If removeMap were
            // empty, the inner loop would never run and nothing would be copied; every caller here
            // passes at least one key.
            iter = paramsCon.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = entry.getKey().toString();
                
                Iterator remove_iter = null;
                remove_iter = removeMap.entrySet().iterator();
                while (remove_iter.hasNext()) {
                    Map.Entry remove_entry = (Map.Entry) remove_iter.next();
                    String remove_key = remove_entry.getKey().toString();
                    
                    if (!key.equals(remove_key)) {
                        // The inner test alone is not enough: with two remove keys, a key matching
                        // one of them still differs from the other. excludedKeys, built in the first
                        // pass, keeps it out.
                        if (!excludedKeys.containsKey(key)) {
                            map.put(key, entry.getValue());
                        }
                    }
                }
                
            }
        
        }
        
        return map;
    }
}
