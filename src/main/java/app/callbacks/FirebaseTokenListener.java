package app.callbacks;

import android.provider.Settings;

import com.google.android.gms.tasks.OnSuccessListener;
import e.g.a.c.c0.k_2;

import app.config.AppConstants;
import app.config.DefaultStrings;
import app.network.ApiClient;

import in.daldemex.gpstracker.activities.RegisterActivity;
import in.daldemex.gpstracker.model.UserDeviceToken;

public class FirebaseTokenListener implements OnSuccessListener {

    public final RegisterActivity activity;
    public final String email;

    public FirebaseTokenListener(RegisterActivity activity, String email){
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onSuccess(Object result) {
        String token = (String) result;

        k_2.p1(activity, "FIREBASE_TOKEN", token);
        UserDeviceToken userDeviceToken = new UserDeviceToken();
        userDeviceToken.setUserEmail(activity.phone);
        userDeviceToken.setDeviceToken(token);
        userDeviceToken.setPlatform(1);
        userDeviceToken.setDeviceIdentifier(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));

        DefaultStrings.EMPTY = email.trim();
        k_2.p1(activity, AppConstants.authorizationKey, email.trim());

        new ApiClient().service.postUserDeviceToken(DefaultStrings.EMPTY, userDeviceToken).enqueue(new UserTokenCallback(this));

    }
}
