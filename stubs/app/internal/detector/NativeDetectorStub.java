package app.internal.detector;

import android.os.RemoteException;

/**
 * Stands in for Play services vision's internal remote detector interface (not served), as
 * NativeBarcodeFinalizer names it.
 */
public interface NativeDetectorStub {
    void release() throws RemoteException;
}
