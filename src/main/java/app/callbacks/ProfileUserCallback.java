/*
 * Fills the profile screen from a fetched User. A 200 reply stores the body on the activity,
 * caches the name under usernameKey, shows the name and loads the profile image with Glide. Any
 * other code shows a toast saying the username is unavailable, and a network failure only hides
 * the progress dialog.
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

public class ProfileUserCallback implements Callback<User> {

	public final ProfileActivity activity;

	public ProfileUserCallback(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Call<User> call, Throwable t) {
		AppUtils.hideProgressDialog();
	}

	@Override
	public void onResponse(Call<User> call, Response<User> response) {
		if (200 == response.code()) {
			activity.user = response.body();
			AppUtils.putString(activity, AppConstants.usernameKey, activity.user.getName());
			activity.usernameText.setText(activity.user.getName());
			String url = activity.user.getString("profileImageUrl");
			// The image loads only when the URL is not empty or blank.
			if (!Strings.isEmptyOrWhitespace(activity.user.getString("profileImageUrl"))) {
				// Glide is given the application context, so the load is not bound to the
				// activity's lifecycle.
				Glide.with(activity.getApplicationContext()).load(url).into(activity.profileImageView);
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.username_not_available), Toast.LENGTH_SHORT).show();
		}
	}
}
