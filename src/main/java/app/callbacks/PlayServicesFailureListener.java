/*
 * Failure handler for a Play services task started from the login screen: it tells the user to
 * check Play services, then logs the exception text under a one-time Timber tag.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;

import timber.log.Timber;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.LoginActivity;

public class PlayServicesFailureListener implements OnFailureListener {

	public final LoginActivity activity;

	public PlayServicesFailureListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception e) {
		Toast.makeText(activity, R.string.make_sure_your_play_services_are_working, Toast.LENGTH_SHORT).show();
		// The message is a login-failed line followed by the exception's toString, which includes
		// its class name.
		String message = "Login Failed\n" + e.toString();
		// The stored user phone becomes the Timber tag before the failure message is logged.
		Timber.tag(AppUtils.getString(activity, AppConstants.userPhoneKey));
		Timber.d(message, new Object[0]);
	}
}
