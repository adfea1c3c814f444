// Stands in for com.google.android.gms.maps.model.RuntimeRemoteException of Google Play services' maps (not on the class path).
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
