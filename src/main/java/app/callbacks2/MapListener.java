package app.callbacks2;

import android.graphics.Bitmap;
import android.net.Uri;

import e.g.a.b.s.h_2;
import e.g.c.a0.d0;

/**
 * Callbacks a map host exposes; loadImage hands over an upload task, the bitmap and a completion
 * callback together.
 */
public interface MapListener {
    boolean isEnabled();

    boolean isReady();

    void loadImage(h_2<Uri> task, Bitmap bitmap, d0 callback);

    void release();

    String getTitle();
}
