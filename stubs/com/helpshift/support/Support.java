// Stand-in for Helpshift's support screens: records which screen would be shown, with its config map.
package com.helpshift.support;

import android.app.Activity;

import java.util.Map;

import standin.StandIn;

public final class Support {
    private Support() {
    }

    public static void showFAQs(Activity activity) {
        StandIn.log("helpshift", "showFAQs");
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        StandIn.log("helpshift", "showFAQs " + config);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        StandIn.log("helpshift", "showConversation " + config);
    }
}
