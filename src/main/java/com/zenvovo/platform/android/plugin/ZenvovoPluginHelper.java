/*
 * Reads assets/funcellplugin.xml, maps each typePlugin/channel entry to a plugin class name,
 * creates the plugin through its static getInstance, initialises it and registers it with every
 * facade whose interface it implements. Loaded plugins are kept in a static list, so an instance
 * already in the list is not initialised again. The facades only find plugins after loadPlugins
 * has run. callFunction is a separate reflective bridge that invokes a method taking (Activity,
 * Object[]) on any object. Failures are logged and swallowed, so a bad entry skips only that
 * plugin.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAdvertising;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;
import com.zenvovo.platform.android.plugin.Interface.InterfaceHelpShift;
import com.zenvovo.platform.android.plugin.Interface.InterfaceShare;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Calls plugin and channel methods by name, and creates the plugins listed in
 * assets/funcellplugin.xml.
 */
public class ZenvovoPluginHelper {
    private static final String TAG = "ZenvovoPluginHelper";
    /**
     * Prefix of every plugin class name; the type and channel folders follow it.
     */
    private static final String PLUGIN_PACKAGE = "com.zenvovo.platform.android.plugin.";

    /** typePlugin of funcellplugin.xml -> the part after ZenvovoSDK in the plugin's class name. */
    private static final Map<String, String> TYPE_NAMES = new HashMap<String, String>();

    static {
        TYPE_NAMES.put("advertising", "Advertising");
        TYPE_NAMES.put("analytics", "Analytics");
        TYPE_NAMES.put("helpshift", "HelpShift");
        TYPE_NAMES.put("share", "Share");
    }

    /**
     * Shared by loadPlugins and getPlugins under the class lock; entries appear in the order they
     * were loaded from the XML.
     */
    private static final List<ZenvovoStatActivityStub> sPlugins = new ArrayList<ZenvovoStatActivityStub>();

    /**
     * Runs the target's public method methodName(Activity, Object...) with (ctx, args) and returns
     * its result; null when there is no such method or the call fails.
     */
    public static Object callFunction(Activity ctx, Object target, String methodName, Object... args) {
        try {
            // getMethod finds only public methods, and the second parameter must be declared
            // Object[] (a varargs Object... qualifies); any other signature lands in
            // NoSuchMethodException.
            Method method = target.getClass().getMethod(methodName, Activity.class, Object[].class);
            // args goes in as one Object[] argument matching the varargs parameter; an exception
            // thrown by the method arrives wrapped and is caught below as a failure.
            return method.invoke(target, ctx, args);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "no method " + methodName + "(Activity, Object...) in " + target.getClass().getName());
        } catch (Exception e) {
            Log.e(TAG, "callFunction " + methodName + " failed", e);
        }
        // Null is also the result when the method itself returns null or is void.
        return null;
    }

    /**
     * Creates each plugin of funcellplugin.xml (root > pluginLs > entries with typePlugin and
     * channel) through its getInstance(), runs its initSDK(activity, typePlugin, channel) and
     * registers it with its facade. A plugin already loaded is left as it is.
     */
    public static synchronized void loadPlugins(Activity activity) {
        NodeList lists;
        try {
            // A missing asset throws here and is handled like a parse failure.
            InputStream input = activity.getAssets().open("funcellplugin.xml");
            try {
                // getElementsByTagName searches at any depth under the root, not only direct
                // children.
                lists = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input)
                        .getDocumentElement().getElementsByTagName("pluginLs");
            } finally {
                // Closed in finally so the stream is released even when parsing throws.
                input.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read funcellplugin.xml", e);
            // A missing or malformed file loads nothing and leaves earlier loaded plugins in
            // place.
            return;
        }
        for (int i = 0; i < lists.getLength(); i++) {
            NodeList entries = lists.item(i).getChildNodes();
            for (int j = 0; j < entries.getLength(); j++) {
                // Child lists include whitespace text nodes between tags; only element nodes are
                // treated as entries.
                if (entries.item(j).getNodeType() == Node.ELEMENT_NODE) {
                    Element entry = (Element) entries.item(j);
                    // A missing typePlugin or channel child yields null, which loadPlugin rejects.
                    loadPlugin(activity, childText(entry, "typePlugin"), childText(entry, "channel"));
                }
            }
        }
    }

    private static void loadPlugin(Activity activity, String typePlugin, String channel) {
        // Only the four keys of TYPE_NAMES are accepted, with exact case.
        String typeName = TYPE_NAMES.get(typePlugin);
        if (typeName == null || channel == null) {
            Log.e(TAG, "unknown plugin entry: " + typePlugin + "/" + channel);
            return;
        }
        // Example: typePlugin "share" with channel "facebook" gives
        // com.zenvovo.platform.android.plugin.share.facebook.ZenvovoSDKShare; the channel text is
        // used verbatim, so whitespace around it in the XML breaks the name.
        String className = PLUGIN_PACKAGE + typePlugin + "." + channel + ".ZenvovoSDK" + typeName;
        try {
            Class<?> pluginClass = Class.forName(className);
            // getInstance must be a public static no-argument method; invoking with a null
            // receiver calls it statically.
            Object plugin = pluginClass.getMethod("getInstance").invoke(null);
            // contains uses equals, so when getInstance returns the same object each time, repeat
            // entries and repeat loadPlugins calls skip init and registration.
            if (sPlugins.contains(plugin)) {
                return;
            }
            // initSDK must be public and take exactly (Activity, String, String); it runs before
            // registration, so a plugin whose init throws is never registered.
            pluginClass.getMethod("initSDK", Activity.class, String.class, String.class)
                    .invoke(plugin, activity, typePlugin, channel);
            // The checks are independent, so a class implementing several interfaces is registered
            // with each matching facade.
            if (plugin instanceof InterfaceAdvertising) {
                ZenvovoSDKAdvertising.getInstance().register((InterfaceAdvertising) plugin);
            }
            if (plugin instanceof InterfaceAnalytics) {
                ZenvovoSDKAnalytics.getInstance().register((InterfaceAnalytics) plugin);
            }
            if (plugin instanceof InterfaceHelpShift) {
                ZenvovoSDKHelpShift.getInstance().register((InterfaceHelpShift) plugin);
            }
            if (plugin instanceof InterfaceShare) {
                ZenvovoSDKShare.getInstance().register((InterfaceShare) plugin);
            }
            // The cast requires each plugin to be a ZenvovoStatActivityStub; a cast failure is
            // caught below.
            sPlugins.add((ZenvovoStatActivityStub) plugin);
            Log.e(TAG, "plugin loaded: " + className);
        } catch (Exception e) {
            Log.e(TAG, "cannot load plugin " + className, e);
        }
    }

    /** The text of the first child element named name, or null. */
    private static String childText(Element entry, String name) {
        // Only direct children are searched here, unlike getElementsByTagName.
        NodeList children = entry.getChildNodes();
        for (int k = 0; k < children.getLength(); k++) {
            Node child = children.item(k);
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
                // getTextContent joins all nested text and keeps surrounding whitespace.
                return child.getTextContent();
            }
        }
        return null;
    }

    /**
     * Every plugin loaded so far, in the order of funcellplugin.xml.
     */
    public static synchronized List<ZenvovoStatActivityStub> getPlugins() {
        // A copy taken under the class lock, so callers can iterate it while another thread loads
        // plugins.
        return new ArrayList<ZenvovoStatActivityStub>(sPlugins);
    }
}
