// Stand-in for the yomob TGSDK ad SDK: records init, config and reports. A preload answers onPreloadSuccess
// and onVideoADLoaded (result "any": every scene is ready) on the main looper; after that any scene can be
// shown, and a show answers onShowSuccess, onADComplete, onADAwardSuccess and onADClose, in that order, on
// the main looper, with the scene id as result. No ad is fetched or played.
package com.soulgame.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;

import java.util.Arrays;

import standin.StandIn;

public final class TGSDK {
    private static ITGADListener adListener;
    private static ITGRewardVideoADListener rewardListener;
    private static boolean preloaded;

    private TGSDK() {
    }

    public static void setSDKConfig(String key, String value) {
        StandIn.log("tgsdk", "setSDKConfig " + key + "=" + value);
    }

    /** The init callback is never called (the project passes null). */
    public static void initialize(Activity activity, String appId, Object callback) {
        StandIn.log("tgsdk", "initialize appId=" + appId);
    }

    public static void initialize(Activity activity, String appId, String channelId, Object callback) {
        StandIn.log("tgsdk", "initialize appId=" + appId + " channelId=" + channelId);
    }

    public static void preloadAd(Activity activity, final ITGPreloadListener listener) {
        StandIn.log("tgsdk", "preloadAd");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                preloaded = true;
                listener.onPreloadSuccess("any");
                listener.onVideoADLoaded("any");
            }
        });
    }

    public static void setADListener(ITGADListener listener) {
        adListener = listener;
    }

    public static void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        rewardListener = listener;
    }

    public static boolean couldShowAd(String sceneId) {
        StandIn.log("tgsdk", "couldShowAd " + sceneId + " -> " + preloaded);
        return preloaded;
    }

    public static void showAd(Activity activity, final String sceneId) {
        StandIn.log("tgsdk", "showAd " + sceneId);
        // Both listeners are read only when the posted task runs, so setADListener and
        // setRewardVideoADListener must have been called by then. This stub never sends
        // onShowFailed or onADAwardFailed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onShowSuccess(sceneId);
                adListener.onADComplete(sceneId);
                rewardListener.onADAwardSuccess(sceneId);
                adListener.onADClose(sceneId);
            }
        });
    }

    public static void showTestView(Activity activity, String sceneId) {
        StandIn.log("tgsdk", "showTestView " + sceneId);
    }

    public static void showAdScene(String sceneId) {
        StandIn.log("tgsdk", "showAdScene " + sceneId);
    }

    public static void reportAdRejected(String sceneId) {
        StandIn.log("tgsdk", "reportAdRejected " + sceneId);
    }

    public static void tagPayingUser(TGPayingUser user, String currency, float currentAmount, float totalAmount) {
        StandIn.log("tgsdk", "tagPayingUser " + user + " currency=" + currency + " current=" + currentAmount
                + " total=" + totalAmount);
    }

    public static void onStart(Activity activity) {
        StandIn.log("tgsdk", "onStart");
    }

    public static void onStop(Activity activity) {
        StandIn.log("tgsdk", "onStop");
    }

    public static void onPause(Activity activity) {
        StandIn.log("tgsdk", "onPause");
    }

    public static void onResume(Activity activity) {
        StandIn.log("tgsdk", "onResume");
    }

    public static void onDestroy(Activity activity) {
        StandIn.log("tgsdk", "onDestroy");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        StandIn.log("tgsdk", "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        StandIn.log("tgsdk", "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
