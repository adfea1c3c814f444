package app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

/**
 * Callbacks an upload host exposes; loadImage hands over an upload task, the bitmap and a completion
 * callback together.
 */
public interface ImageUploadHost {
    boolean isEnabled();

    boolean isReady();

    void loadImage(Task<Uri> task, Bitmap bitmap, UploadTask callback);

    void release();

    String getUploadedImageUrl();
}
