// Stand-in for Google Play services' availability check: the services are always present.
package com.google.android.gms.common;

import android.content.Context;

import standin.StandIn;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        StandIn.log("google.services", "isGooglePlayServicesAvailable -> SUCCESS");
        return ConnectionResult.SUCCESS;
    }

    /** Missing (1), update required (2), disabled (3) and invalid (9) can be fixed by the user. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }
}
