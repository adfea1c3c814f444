/*
 * On click, opens the system screen where the user can allow this app to draw over other apps,
 * with the result expected under requestCode. If no activity handles that intent, a short toast
 * asks the user to turn it on. The dialog is dismissed in both cases.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

public class OverlayPermissionListener implements View.OnClickListener {

    public final Activity activity;
    public final Dialog dialog;
    public final int requestCode;

    public OverlayPermissionListener(Activity activity, int requestCode, Dialog dialog) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The package URI points the settings screen at this app rather than at the full app list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Please turn on Display on other app", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();

    }
}
