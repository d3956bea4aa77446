// Stand-in for Google Play services' GoogleSignInApi: the sign-in intent opens the stand-in screen
// (extra "standin"="google.signin"); its answer is read back from the result Intent: "id_token" (and "id")
// give a signed-in account, otherwise the sign-in failed ("canceled=true" makes the status canceled).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.standin.StandInScreenActivity;

import standin.StandIn;

public class GoogleSignInApi {
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_CANCELED = "canceled";
    /** Status code of a failed sign-in. */
    public static final int SIGN_IN_FAILED = 12500;

    public Intent getSignInIntent(GoogleApiClient client) {
        StandIn.log("google.signin", "getSignInIntent " + client);
        return new Intent(client.getContext(), StandInScreenActivity.class)
                .putExtra(StandInScreenActivity.EXTRA_SCREEN, "google.signin");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        String id = data.getStringExtra(EXTRA_ID);
        boolean canceled = "true".equals(data.getStringExtra(EXTRA_CANCELED));
        StandIn.log("google.signin", "result id=" + id + " id_token=" + idToken + " canceled=" + canceled);
        if (idToken != null) {
            return new GoogleSignInResult(new Status(Status.SUCCESS), new GoogleSignInAccount(id, idToken));
        }
        return new GoogleSignInResult(new Status(canceled ? Status.CANCELED : SIGN_IN_FAILED), null);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        StandIn.log("google.signin", "signOut " + client);
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }
}
