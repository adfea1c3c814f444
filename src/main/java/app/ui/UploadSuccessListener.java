package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.callbacks2.MapListener;

import e.g.a.b.s.f_2;
import e.g.a.b.s.i_2;

import e.g.c.a0.b0;
import e.g.c.a0.d0;
import e.g.c.a0.u;
import e.g.c.a0.y;

/**
 * Success callback for an image upload that decodes the uploaded bytes and hands them to the map
 * listener.
 */
public class UploadSuccessListener implements f_2 {
    public final byte[] imageBytes;
    public final Context context;
    public final y uploader;
    public final d0 callbackTarget;

    public UploadSuccessListener(byte[] imageBytes, Context context, y uploader, d0 callbackTarget) {
        this.imageBytes = imageBytes;
        this.context = context;
        this.uploader = uploader;
        this.callbackTarget = callbackTarget;
    }

    @Override
    public void c(Object o) {
        // The result object must be a d0.b; any other type throws ClassCastException here.
        d0.b result = (d0.b) o;

        byte[] imageBytes = this.imageBytes;
        // Decodes the same bytes that were uploaded; returns null if they are not a decodable
        // image, and that null is passed on.
        Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        // The context must implement MapListener, or this cast throws before the success toast is
        // shown.
        MapListener listener = (MapListener) context;
        // Runs the storage task on the shared executor; its pending result goes to the listener
        i_2 completionSource = new i_2<>();
        b0.c.execute(new u(uploader, completionSource));
        // The pending result is passed before the executor task has necessarily finished, so the
        // listener receives an incomplete result.
        listener.loadImage(completionSource.a, bmp, callbackTarget);


        Toast.makeText(context, "Image Uploaded Successfully", Toast.LENGTH_LONG).show();
    }
}
