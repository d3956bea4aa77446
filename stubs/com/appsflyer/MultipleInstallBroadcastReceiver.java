// Stand-in for AppsFlyer's install broadcast receiver: records the install broadcast it is handed.
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import standin.StandIn;

public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StandIn.log("appsflyer", "install " + intent.getAction() + " " + intent.getExtras());
    }
}
