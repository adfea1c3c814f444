// Stands in for com.google.android.gms.maps.MapsInitializer of Google Play services' maps (not on the class path):
// the stand-in map needs no set-up, so it always reports success.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {}

    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
