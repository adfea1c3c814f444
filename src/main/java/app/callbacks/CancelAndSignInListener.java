/*
 * Cancels a login-screen dialog on click, then requests the activity's requiredPermissions with
 * request code 100; the grant result arrives in the activity's onRequestPermissionsResult.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import androidx.core.app.ActivityCompat;

import in.daldemex.gpstracker.activities.LoginActivity;

public class CancelAndSignInListener implements View.OnClickListener {

	public final LoginActivity activity;
	public final Dialog dialog;

	public CancelAndSignInListener(LoginActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		ActivityCompat.requestPermissions(activity, activity.requiredPermissions, 100);
	}
}
