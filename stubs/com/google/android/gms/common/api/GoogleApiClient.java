// Stand-in for Google Play services' GoogleApiClient: connect() always succeeds, marks the client connected
// and calls onConnected of the registered callbacks on the main looper. It reaches no service.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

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
        private final List<String> apis = new ArrayList<String>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /** The stand-in never fails to connect, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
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
            return new Client(context, callbacks, apis);
        }
    }

    private static final class Client extends GoogleApiClient {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks;
        private final List<String> apis;
        private boolean connected;

        Client(Context context, List<ConnectionCallbacks> callbacks, List<String> apis) {
            this.context = context;
            this.callbacks = new ArrayList<ConnectionCallbacks>(callbacks);
            this.apis = new ArrayList<String>(apis);
        }

        @Override
        public void connect() {
            StandIn.log("google.client", "connect " + apis);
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
