/*
 * When the task it listens to succeeds with a Uri, stores that Uri's string as the "vehicleImage"
 * value of the PageTwoFragment's device. It then sets selectedVehicleIndex to -2, clears any
 * marker selection and hides the progress bar.
 */
package app.device.setup;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.adapters.MarkerIconAdapter;

import com.google.android.gms.tasks.OnSuccessListener;

public class VehicleImageCallback implements OnSuccessListener<Uri> {

    public final PageTwoFragment fragment;
    public final Bitmap bitmap;

    public VehicleImageCallback(PageTwoFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(Uri result) {
        fragment.selectedVehicleIndex = -2;
        fragment.device.set("vehicleImage", result.toString());
        MarkerIconAdapter markerIconAdapter = fragment.vehicleAdapter;
        if (markerIconAdapter != null) {
            markerIconAdapter.clearSelection();
        }
        fragment.binding.imageUploadPb.setVisibility(View.INVISIBLE);
        // Both image views show the bitmap given at construction, not content fetched from the
        // Uri.
        fragment.binding.userDialogProfileImage.setImageBitmap(bitmap);
        fragment.binding.markerPreviewIv.setImageBitmap(bitmap);
    }
}
