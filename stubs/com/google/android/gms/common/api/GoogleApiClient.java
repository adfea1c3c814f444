// Stands in for com.google.android.gms.common.api.GoogleApiClient of Google Play services' base (not on the class
// path: its client connects only through the Play services app). The stand-in APIs (the legacy Places API) answer
// on this device, so the client is connected from the start.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private GoogleApiClient() {}

    public boolean isConnected() {
        return true;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Nothing to configure: the client needs no connection, so it never fails or has to be managed. */
    public static final class Builder {
        public Builder(Context context) {}

        public Builder enableAutoManage(FragmentActivity fragmentActivity, int clientId, OnConnectionFailedListener unresolvedConnectionFailedListener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
