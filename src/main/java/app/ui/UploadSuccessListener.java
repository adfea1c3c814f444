package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.callbacks.ImageUploadHost;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

/**
 * Success callback for an image upload that decodes the uploaded bytes and hands them to the map
 * listener.
 */
public class UploadSuccessListener implements OnSuccessListener {
    public final byte[] imageBytes;
    public final Context context;
    public final StorageReference reference;
    public final UploadTask uploadTask;

    public UploadSuccessListener(byte[] imageBytes, Context context, StorageReference reference, UploadTask uploadTask) {
        this.imageBytes = imageBytes;
        this.context = context;
        this.reference = reference;
        this.uploadTask = uploadTask;
    }

    @Override
    public void onSuccess(Object o) {
        // The result object must be a TaskSnapshot; any other type throws ClassCastException here.
        UploadTask.TaskSnapshot result = (UploadTask.TaskSnapshot) o;

        // Decodes the same bytes that were uploaded; returns null if they are not a decodable
        // image, and that null is passed on.
        Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        // The context must implement ImageUploadHost, or this cast throws before the success toast is
        // shown.
        ImageUploadHost listener = (ImageUploadHost) context;
        // The download URL task goes to the listener before it has necessarily finished.
        listener.loadImage(reference.getDownloadUrl(), bmp, uploadTask);


        Toast.makeText(context, "Image Uploaded Successfully", Toast.LENGTH_LONG).show();
    }
}
