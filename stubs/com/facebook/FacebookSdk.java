// Stand-in for the Facebook SDK's FacebookSdk: initialising only records the call.
package com.facebook;

import android.content.Context;

import standin.StandIn;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        StandIn.log("facebook", "sdkInitialize");
    }
}
