/*
 * Click handler for the profile name dialog. While an image upload is running it blocks the change
 * with a toast. Otherwise it reads the trimmed name, sends a user-detail request whose
 * ProfileUpdateCallback applies that name, and closes the dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.activities.ProfileActivity;

public class ProfileNameUpdateListener implements View.OnClickListener {

    private final EditText input;
    private final Dialog dialog;
    private final ProfileActivity activity;

    public ProfileNameUpdateListener(ProfileActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // A null uploadTask means no upload has started, so the name change goes ahead.
        if (activity.uploadTask != null && activity.uploadTask.isInProgress()) {
            Toast.makeText(activity, "Please wait while the image is uploading", Toast.LENGTH_SHORT)
                    .show();
        } else {
            String name = input.getText().toString().trim();
            new ApiClient().service.getUserDetail(Session.authorization)
                    .enqueue(new ProfileUpdateCallback(activity, name));
            // The dialog closes right after enqueueing, before any response arrives, so results
            // reach the user only through the callback's toasts or updates.
            dialog.dismiss();
        }
    }
}
