// Stand-in for Google Play services' GoogleApiClient, on a device whose player has not signed in to Play games:
// connect() of a client that asks for the Games API fails with SIGN_IN_REQUIRED (its resolution opens the stand-in
// games sign-in screen) until the player has signed in there; otherwise it marks the client connected. Either way
// the registered callbacks or failure listeners are called on the main looper. It reaches no service.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.standin.StandInScreenActivity;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public abstract class GoogleApiClient {

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    /** The context the client was built with. */
    public abstract Context getContext();

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
        private final List<String> apis = new ArrayList<String>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.add(api + " " + options);
            return this;
        }

        public Builder addApi(Api<?> api) {
            apis.add(api.toString());
            return this;
        }

        public Builder addScope(Scope scope) {
            apis.add(scope.toString());
            return this;
        }

        public GoogleApiClient build() {
            return new Client(context, callbacks, failedListeners, apis);
        }
    }

    private static final class Client extends GoogleApiClient {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks;
        private final List<OnConnectionFailedListener> failedListeners;
        private final List<String> apis;
        private boolean connected;

        Client(Context context, List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners,
               List<String> apis) {
            this.context = context;
            this.callbacks = new ArrayList<ConnectionCallbacks>(callbacks);
            this.failedListeners = new ArrayList<OnConnectionFailedListener>(failedListeners);
            this.apis = new ArrayList<String>(apis);
        }

        @Override
        public void connect() {
            StandIn.log("google.client", "connect " + apis);
            if (apis.contains(Games.API.toString()) && !StandInScreenActivity.gamesSignedIn) {
                StandIn.log("google.client", "connection failed: SIGN_IN_REQUIRED");
                final ConnectionResult result = new ConnectionResult(new Intent(context, StandInScreenActivity.class)
                        .putExtra(StandInScreenActivity.EXTRA_SCREEN, StandInScreenActivity.GAMES_SIGN_IN));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnConnectionFailedListener listener : failedListeners) {
                            listener.onConnectionFailed(result);
                        }
                    }
                });
                return;
            }
            connected = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionCallbacks callback : callbacks) {
                        callback.onConnected(null);
                    }
                }
            });
        }

        @Override
        public void disconnect() {
            StandIn.log("google.client", "disconnect " + apis);
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public String toString() {
            return "GoogleApiClient" + apis;
        }
    }
}
