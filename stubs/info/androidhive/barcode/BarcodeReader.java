package info.androidhive.barcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * Replaces the androidhive barcode reader fragment (info.androidhive:barcode-reader; not served).
 * The camera and Play services' barcode detector are a device and a host this machine lacks, so it
 * holds a plain stand-in for them: {@link #codeBeforeCamera} is the code held before the camera.
 * While the fragment is shown with a listener: without the CAMERA permission it reports the denial;
 * with it, a frame of the stand-in camera that shows a code yields a Barcode (vision's real class)
 * through onScanned.
 */
public class BarcodeReader extends Fragment {
    /** Stand-in camera: the code in front of the lens, or null when it shows none. */
    public static volatile String codeBeforeCamera;

    private BarcodeReaderListener mListener;
    /** The camera's continuous autofocus (set by the app's subclass; the stand-in camera has a fixed focus). */
    private boolean autoFocus;

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onCameraPermissionDenied();
    }

    public void setListener(BarcodeReaderListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            startCamera();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            startCamera();
        }
    }

    private void startCamera() {
        final BarcodeReaderListener listener = mListener;
        if (listener == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listener.onCameraPermissionDenied();
            return;
        }
        // The stand-in camera delivers its frame to the detector, which reports what it decodes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String code = codeBeforeCamera;
                if (code != null && listener == mListener && !isHidden()) {
                    Barcode barcode = new Barcode();
                    barcode.format = Barcode.CODE_128;
                    barcode.rawValue = code;
                    barcode.displayValue = code;
                    listener.onScanned(barcode);
                }
            }
        });
    }
}
