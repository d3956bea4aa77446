// Stand-in for the Facebook SDK's AppEventsLogger: records the app events it is given.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

import standin.StandIn;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        StandIn.log("facebook", "activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        StandIn.log("facebook", "newLogger");
        return new AppEventsLogger();
    }

    /**
     * Events are only printed here; none are queued or sent to Facebook as the SDK does.
     */
    public void logEvent(String eventName) {
        StandIn.log("facebook", "event " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder text = new StringBuilder();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                text.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        StandIn.log("facebook", "event " + eventName + text);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        StandIn.log("facebook", "purchase " + purchaseAmount + " " + currency);
    }
}
