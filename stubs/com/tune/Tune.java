// Stand-in for the Tune analytics SDK: records and prints the init ids, the android id and every event; nothing
// is sent, so the listener is never called.
package com.tune;

import android.content.Context;

import standin.StandIn;

public class Tune {
    private static Tune instance;

    private Tune() {
    }

    /** Like the SDK, getInstance gives null until init has run. */
    public static Tune init(Context context, String advertiserId, String conversionKey) {
        StandIn.log("tune", "init advertiserId=" + advertiserId + " conversionKey=" + conversionKey);
        instance = new Tune();
        return instance;
    }

    public static Tune getInstance() {
        return instance;
    }

    public void setAndroidId(String androidId) {
        StandIn.log("tune", "setAndroidId " + androidId);
    }

    public void setListener(TuneListener listener) {
    }

    public void measureEvent(String eventName) {
        StandIn.log("tune", "measureEvent " + eventName);
    }

    public void measureEvent(TuneEvent eventData) {
        StandIn.log("tune", "measureEvent " + eventData);
    }
}
