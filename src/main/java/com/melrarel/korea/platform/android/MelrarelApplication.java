/*
 * Application subclass that initializes the VK SDK in onCreate, after super.onCreate, when the app
 * process starts.
 */
package com.melrarel.korea.platform.android;

import android.app.Application;
import android.util.Log;

import com.vk.sdk.VKSdk;

public class MelrarelApplication  extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("vk", "****application vk init");
        VKSdk.initialize(this);
    }
}
