// Stand-in for the VK SDK's VKServiceActivity: the sign-in screen VKSdk.login starts for result.
// It has no UI; its answer is given by a test or the start (see VKSdk). Opened on its own, it
// finishes at once (cancelled).
package com.vk.sdk;

import android.app.Activity;
import android.os.Bundle;

import standin.StandIn;

public class VKServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandIn.log("vk", "screen " + getIntent().getStringExtra("standin"));
        finish();
    }
}
