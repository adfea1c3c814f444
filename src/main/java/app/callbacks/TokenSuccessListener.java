/*
 * Runs when a token task succeeds on the login screen and sends the token to the server. The token
 * is cached locally and wrapped in a UserDeviceToken with platform 1 and the Android ID. Before
 * the post is queued, the trimmed encoded credentials become both the session authorization and
 * the stored authorization value. PostTokenCallback then reads this listener's activity and
 * createAccount flag to decide where login goes next.
 */
package app.callbacks;

import android.provider.Settings;

import com.google.android.gms.tasks.OnSuccessListener;
import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.activities.LoginActivity;
import in.daldemex.gpstracker.model.UserDeviceToken;

public class TokenSuccessListener implements OnSuccessListener {

	public final LoginActivity activity;
	public final boolean createAccount;

	public TokenSuccessListener(LoginActivity activity, boolean createAccount) {
		this.activity = activity;
		this.createAccount = createAccount;
	}

	@Override
	public void onSuccess(Object result) {
		// The cast assumes the task's result is a String; any other type throws
		// ClassCastException.
		String token = (String) result;
		AppUtils.putString(activity, "FIREBASE_TOKEN", token);
		UserDeviceToken deviceToken = new UserDeviceToken();
		deviceToken.setUserEmail(activity.password);
		deviceToken.setDeviceToken(token);
		deviceToken.setPlatform(1);
		deviceToken.setDeviceIdentifier(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
		Session.authorization = activity.encodedCredentials.trim();
		AppUtils.putString(activity, AppConstants.authorizationKey, activity.encodedCredentials.trim());
		new ApiClient().service.postUserDeviceToken(Session.authorization, deviceToken)
				.enqueue(new PostTokenCallback(this));
	}
}
