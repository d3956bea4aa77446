// Stand-in for Helpshift's Core: records init and the install values; nothing is reached.
package com.helpshift;

import android.app.Application;

import com.helpshift.exceptions.InstallException;

import standin.StandIn;

public final class Core {
    private Core() {
    }

    public static void init(All apiProvider) {
        StandIn.log("helpshift", "init");
    }

    public static void install(Application application, String apiKey, String domainName, String appId)
            throws InstallException {
        StandIn.log("helpshift", "install apiKey=" + apiKey + " domain=" + domainName + " appId=" + appId);
    }
}
