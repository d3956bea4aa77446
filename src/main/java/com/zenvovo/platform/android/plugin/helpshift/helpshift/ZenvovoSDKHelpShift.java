/*
 * Bridges a game's help-desk calls to the Helpshift SDK through one lazily created shared
 * instance. initSDK first reads the appId, apiKey and domain for the matching plugin type and
 * channel from the funcellplugin.xml asset, then installs Helpshift with them; those three fields
 * carry the state from the first step to the second. showHelpShift, showFAQ and showConversation
 * open Helpshift screens by posting to the activity's UI thread. showFAQ and showConversation take
 * a HashMap config from their first extra argument. Lifecycle and permission hooks do nothing.
 */
package com.zenvovo.platform.android.plugin.helpshift.helpshift;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceHelpShift;
import com.helpshift.All;
import com.helpshift.Core;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoSDKHelpShift extends ZenvovoStatActivityStub implements InterfaceHelpShift {

    private static ZenvovoSDKHelpShift mInstance;
    /**
     * Stays null until readConfig finds a matching plugin entry, and is passed to Core.install as
     * it stands.
     */
    private String mAppId;
    private String mApiKey;
    private String mDoMain;
    private Activity mContext;
    private String TAG = ZenvovoSDKHelpShift.class.getSimpleName();

    public static ZenvovoSDKHelpShift getInstance() {
        if (mInstance == null) {
            synchronized (ZenvovoSDKHelpShift.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoSDKHelpShift();
                }
            }
        }
        return mInstance;
    }


    /**
     * Walks the root element's pluginLs children and, in each of them, every child plugin element.
     * Type and channel are compared without regard to case. When several plugin elements match,
     * the later ones overwrite the earlier credentials. A missing asset or malformed XML is
     * printed and swallowed, so the fields keep their previous values.
     */
    private void readConfig(Activity ctx, String strTypePlugin, String strChannel) {

        AssetManager assetManager = ctx.getAssets();
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream xmlInput = assetManager.open("funcellplugin.xml")) {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = factory.newDocumentBuilder();
            Document doc = dBuilder.parse(xmlInput);
            Element plugins = doc.getDocumentElement();

            NodeList plugins_nodeList = plugins.getChildNodes();
            for (int i = 0; i < plugins_nodeList.getLength(); i++) {
                // The ELEMENT_NODE check at each level skips the whitespace text and comment nodes
                // that lie between tags.
                if (plugins_nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element pluginElement = (Element) plugins_nodeList.item(i);
                    if (pluginElement.getNodeName().equals("pluginLs")) {
                        NodeList pluginNodeList = pluginElement.getChildNodes();
                        for (int j = 0; j < pluginNodeList.getLength(); j++) {
                            if (pluginNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                Element plugin = (Element) pluginNodeList.item(j);
                                // Reset for each plugin element, so a typePlugin or channel from
                                // an earlier plugin cannot carry over into this match.
                                String strValueTypePlugin = "";
                                String strValueChannel = "";
                                NodeList pluginItems = plugin.getChildNodes();
                                for (int k = 0; k < pluginItems.getLength(); k++) {
                                    if (pluginItems.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                        Element item = (Element) pluginItems.item(k);
                                        if (item.getNodeName().equals("typePlugin")) {
                                            // getTextContent keeps any whitespace inside the tag,
                                            // so padded text such as " helpshift " will not match
                                            // in the comparison below.
                                            strValueTypePlugin = item.getTextContent();
                                        } else if (item.getNodeName().equals("channel")) {
                                            strValueChannel = item.getTextContent();
                                        }
                                    }
                                }

                                // A second pass over the same children reads the credentials only
                                // after the match is known. That lets appId, apiKey and domain
                                // appear before or after typePlugin and channel. A null
                                // strTypePlugin or strChannel simply fails to match.
                                if (strValueTypePlugin.equalsIgnoreCase(strTypePlugin) && strValueChannel.equalsIgnoreCase(strChannel)) {
                                    for (int k = 0; k < pluginItems.getLength(); k++) {
                                        if (pluginItems.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                            Element item = (Element) pluginItems.item(k);
                                            // A matching plugin that lacks one of these elements
                                            // leaves that field at its prior value, which is null
                                            // on the first run.
                                            if (item.getNodeName().equals("appId")) {
                                                mAppId = item.getTextContent();
                                            } else if (item.getNodeName().equals("apiKey")) {
                                                mApiKey = item.getTextContent();
                                            } else if (item.getNodeName().equals("domain")) {
                                                mDoMain = item.getTextContent();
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

    @Override
    public void onStart(Activity ctx) {

    }

    @Override
    public void onRestart(Activity ctx) {
    }

    @Override
    public void onResume(Activity ctx) {
    }

    @Override
    public void onPause(Activity ctx) {
    }

    @Override
    public void onStop(Activity ctx) {
    }

    @Override
    public void onDestroy(Activity ctx) {
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Activity ctx) {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void applicationInit(Activity application, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * readConfig must come first, because init passes the three fields it fills to Core.install.
     */
    public void initSDK(Activity ctx, String strTypePlugin, String strChannel) {
        Log.e(TAG, "----------->initSDK");
        readConfig(ctx, strTypePlugin, strChannel);
        init(ctx);
    }


    private void init(Activity act) {
        // The All instance is registered with Core before install is attempted.
        Core.init(All.getInstance());
        try {
            // On InstallException only a log line is written and initSDK returns normally, so the
            // caller gets no failure signal.
            Core.install(act.getApplication(), mApiKey, mDoMain, mAppId);
        } catch (InstallException e) {
            Log.e(TAG, "-----init exception");
        }
    }

    @Override
    public String getHelpShiftChannel() {
        return "helpshift";
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }

    @Override
    public void showHelpShift(final Activity ctx) {
        Log.e(TAG, "****invoke--showHelpShift");
        // Helpshift screens are opened on the UI thread. ctx is final so that the anonymous
        // Runnable can capture it.
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                Support.showFAQs(ctx);
            }
        });
    }

    @Override
    public Object callFunction(Activity ctx, String helpChannelType, String functionName, Object... params) {
        // helpChannelType is ignored. Dispatch by functionName goes to the shared instance.
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), functionName, params);

    }

    @Override
    public Object callFunction(Activity ctx, String functionName, Object... params) {
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), functionName, params);
    }

    @SuppressWarnings("unchecked")
    public void showConversation(final Activity ctx, final Object... params) {
        Log.e(TAG, "****invoke--showConversation");
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                // params[0] is cast inside run, so a missing argument or a non-HashMap throws on
                // the UI thread rather than in the caller.
                HashMap conFig = (HashMap) params[0];
                Log.e(TAG, "****params:" + conFig.toString());
                Support.showConversation(ctx, conFig);
            }
        });
    }

    /**
     * Same UI-thread pattern as showConversation, but it opens the FAQ list with the given config.
     * showHelpShift opens the same list with no config.
     */
    public void showFAQ(final Activity ctx, final Object... params) {
        Log.e(TAG, "****invoke--showFAQ");
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                HashMap conFig = (HashMap) params[0];
                Log.e(TAG, "****params:" + conFig.toString());
                Support.showFAQs(ctx, conFig);
            }
        });
    }
}
