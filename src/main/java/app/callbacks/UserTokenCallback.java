/*
 * Finishes registration once the device token has been posted. A 200 reply marks the user as
 * logged in locally, opens DemoActivity and closes the registration screen. Other replies show a
 * generic error toast. A network failure hides progress, shows a toast and logs the request URL.
 * The activity is reached through the FirebaseTokenListener that created this callback.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.DemoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserTokenCallback implements Callback<Void> {

    public final FirebaseTokenListener registration;

    public UserTokenCallback(FirebaseTokenListener firebaseTokenListener) {
        this.registration = firebaseTokenListener;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.code() == 200 && response.isSuccessful()) {
            AppUtils.putBoolean(registration.activity, AppConstants.userLoggedInKey, true);
            registration.activity.startActivity(new Intent(registration.activity, DemoActivity.class));
            // Finishing here removes the registration screen from the back stack, so Back from the
            // demo screen does not return to it.
            registration.activity.finish();
        } else
            Toast.makeText(registration.activity, registration.activity.getString(R.string.some_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        AppUtils.hideProgressDialog();
        Toast.makeText(registration.activity, registration.activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();

        Log.d(registration.activity.logTag, "onFailure: " + call.request().url());
    }
}
