/*
 * Retrofit callback for the user's profile on the profile screen. On HTTP 200 it stores the user
 * on the activity and caches the name in preferences. It then shows the name, loads the profile
 * image when one is set, and confirms with a toast.
 */
package app.callbacks;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.Strings;
import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.ProfileActivity;
import in.daldemex.gpstracker.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFetchCallback implements Callback<User> {

    private final ProfileActivity activity;

    public ProfileFetchCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        AppUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        // Non-200 responses change nothing and show no message. The shared progress dialog is
        // closed only in onFailure, never on a response.
        if (response.code() == 200) {
            activity.user = response.body();
            AppUtils.putString(activity, AppConstants.usernameKey, activity.user.getName());
            activity.usernameText.setText(activity.user.getName());
            String imageUrl = activity.user.getString("profileImageUrl");
            // Glide loads the image asynchronously into the view. Blank or whitespace URLs are
            // skipped, so the view keeps its current image.
            if (!Strings.isEmptyOrWhitespace(activity.user.getString("profileImageUrl")))
                Glide.with(activity.getApplicationContext()).load(imageUrl).into(activity.profileImageView);
            Toast.makeText(activity, R.string.user_details_update_successfully, Toast.LENGTH_SHORT).show();
        }
    }
}
