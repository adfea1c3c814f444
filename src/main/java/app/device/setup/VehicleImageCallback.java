package app.device.setup;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.adapters.MarkerIconAdapter;

import e.g.a.b.s.f_2;

/**
 * Receives the stored vehicle image location and shows the matching bitmap in both the large view
 * and the thumbnail.
 */
public class VehicleImageCallback implements f_2 {

    public final PageTwoFragment fragment;
    public final Bitmap bitmap;

    public VehicleImageCallback(PageTwoFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void c(Object result) {
        Uri path = (Uri) result;
        // Clears any chosen marker icon so the uploaded image and a picked icon are not both
        // selected.
        fragment.imageState = -2;
        fragment.vehicleData.set("vehicleImage", path.toString());
        MarkerIconAdapter markerIconAdapter = fragment.markerIconAdapter;
        if (markerIconAdapter != null) {
            markerIconAdapter.clearSelection();
        }
        fragment.binding.loadingIndicator.setVisibility(View.INVISIBLE);
        fragment.binding.vehicleImage.setImageBitmap(bitmap);
        fragment.binding.vehicleImageThumb.setImageBitmap(bitmap);
    }
}
