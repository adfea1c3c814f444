/*
 * Runs when the token task succeeds during registration. It stores the token locally and builds a
 * device-token record from the activity's phone value, the token, platform code 1 and the Android
 * ID. It saves the trimmed auth key in the shared Session and in local storage, then posts the
 * record. UserTokenCallback handles the reply and reaches the activity through this listener.
 */
package app.callbacks;

import android.provider.Settings;

import com.google.android.gms.tasks.OnSuccessListener;
import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.activities.RegisterActivity;
import in.daldemex.gpstracker.model.UserDeviceToken;

public class FirebaseTokenListener implements OnSuccessListener {

    public final RegisterActivity activity;
    public final String authKey;

    public FirebaseTokenListener(RegisterActivity activity, String authKey){
        this.activity = activity;
        this.authKey = authKey;
    }

    @Override
    public void onSuccess(Object result) {
        String token = (String) result;

        AppUtils.putString(activity, "FIREBASE_TOKEN", token);
        UserDeviceToken userDeviceToken = new UserDeviceToken();
        userDeviceToken.setUserEmail(activity.phone);
        userDeviceToken.setDeviceToken(token);
        userDeviceToken.setPlatform(1);
        userDeviceToken.setDeviceIdentifier(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));

        // Session must hold the key before the post, because the request passes
        // Session.authorization as its auth header value.
        Session.authorization = authKey.trim();
        AppUtils.putString(activity, AppConstants.authorizationKey, authKey.trim());

        new ApiClient().service.postUserDeviceToken(Session.authorization, userDeviceToken).enqueue(new UserTokenCallback(this));

    }
}
