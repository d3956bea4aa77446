/*
 * Defines the hooks through which the proxy reaches the channel and each plugin. applicationInit
 * is called once the platform data is stored, and the other methods mirror the activity's
 * callbacks as the proxy forwards them. Each body is empty, so a subclass overrides only the
 * events it needs, and any event it leaves alone is silently ignored.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * Base of the channel and plugin classes: the activity's life cycle reaches each through these
 * calls, which do nothing unless overridden.
 */
public class ZenvovoStatActivityStub {

    /**
     * Called from Init's success path only, with the same three callbacks the game passed to Init.
     */
    public void applicationInit(Activity activity, IZenvovoInitCallBack initCallBack,
                                IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
