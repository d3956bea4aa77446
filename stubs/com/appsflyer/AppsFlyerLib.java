// Stand-in for the AppsFlyer analytics SDK: records and prints the id, the tracking start and every event with
// its values; nothing is sent.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import standin.StandIn;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setAndroidIdData(String androidIdData) {
        StandIn.log("appsflyer", "setAndroidIdData " + androidIdData);
    }

    public void startTracking(Application application, String devKey) {
        StandIn.log("appsflyer", "startTracking devKey=" + devKey);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        StandIn.log("appsflyer", "trackEvent " + eventName + " " + eventValues);
    }
}
