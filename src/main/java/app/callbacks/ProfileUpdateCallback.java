/*
 * Retrofit callback that carries the name the user typed. On HTTP 200 it passes the returned user
 * and that name to ProfileActivity.updateUserProfile. Other codes and failed calls only show a
 * toast.
 */
package app.callbacks;

import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.ProfileActivity;
import in.daldemex.gpstracker.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileUpdateCallback implements Callback<User> {

    private final String name;
    private final ProfileActivity activity;

    public ProfileUpdateCallback(ProfileActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        // A failed call closes the shared progress dialog. onResponse does not close it here on
        // either branch.
        AppUtils.hideProgressDialog();
        Toast.makeText(activity, activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        if (response.code() == 200) {
            ProfileActivity.updateUserProfile(activity, response.body(), name);
        } else {
            Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }
}
