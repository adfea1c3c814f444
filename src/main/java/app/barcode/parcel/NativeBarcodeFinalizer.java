/*
 * Ties a Barcode detector result to a native detector and releases the native side. release first
 * runs the base class's release, then, under the holder's lock, asks the detector's stub to
 * release the handle. A RemoteException from that call is logged rather than rethrown.
 */
package app.barcode.parcel;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.common.internal.Preconditions;

import app.internal.detector.NativeDetectorStub;
import app.internal.detector.NativeHandleHolder;
import app.internal.detector.NativeDetector;
import app.barcode.DetectorResultBase;

public final class NativeBarcodeFinalizer extends DetectorResultBase<Barcode> {
    public final NativeDetector detector;

    public NativeBarcodeFinalizer(NativeDetector detector, EmptyMarker marker) {
        this.detector = detector;
    }

    @Override
    public final void release() {
        super.release();
        NativeHandleHolder holder = this.detector;
        // Holding the lock keeps the handle check and the stub call together, so another thread
        // that locks the same object cannot change the handle between them.
        synchronized (holder.lock) {
            // Only a still-open native handle needs to be released.
            if (holder.handle != null) {
                try {
                    if (holder.isReady()) {
                        NativeDetectorStub nativeDetectorStub = (NativeDetectorStub) holder.getStub();
                        // Throws NullPointerException if isReady held but getStub returned null.
                        Preconditions.checkNotNull(nativeDetectorStub);
                        nativeDetectorStub.release();
                    }
                } catch (RemoteException e) {
                    Log.e(holder.tag, "Could not finalize native handle", e);
                }
            }
        }
    }
}
