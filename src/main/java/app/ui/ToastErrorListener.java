package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.callbacks.ImageUploadHost;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure callback that reports the exception as a long toast and then releases the map listener.
 */
public class ToastErrorListener implements OnFailureListener {
    public final Context context;

    public ToastErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Exception exception) {
        // The context must also implement ImageUploadHost, or the cast below throws ClassCastException
        // after the toast.
        Toast.makeText(context, exception.toString(), Toast.LENGTH_LONG).show();
        ((ImageUploadHost) context).release();
    }
}
