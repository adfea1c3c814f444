package app.callbacks;

import android.provider.Settings;

import e.g.a.b.s.f_2;
import e.g.a.c.c0.k_2;

import app.config.AppConstants;
import app.config.DefaultStrings;
import app.network.ApiClient;

import in.daldemex.gpstracker.activities.RegisterActivity;
import in.daldemex.gpstracker.model.UserDeviceToken;

public class FirebaseTokenListener implements f_2 {

    public final RegisterActivity activity;
    public final String email;

    public FirebaseTokenListener(RegisterActivity activity, String email){
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void c(Object result) {
        String token = (String) result;

        k_2.p1(activity, "FIREBASE_TOKEN", token);
        UserDeviceToken userDeviceToken = new UserDeviceToken();
        userDeviceToken.setUserEmail(activity.userEmail);
        userDeviceToken.setDeviceToken(token);
        userDeviceToken.setPlatform(1);
        userDeviceToken.setDeviceIdentifier(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));

        DefaultStrings.EMPTY = email.trim();
        k_2.p1(activity, AppConstants.userEmailKey, email.trim());

        new ApiClient().service.postUserDeviceToken(DefaultStrings.EMPTY, userDeviceToken).enqueue(new UserTokenCallback(this));

    }
}
