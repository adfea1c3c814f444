/*
 * Click handler that calls ProfileActivity.launchImagePicker for the activity it holds, with
 * request code 101.
 */
package app.callbacks;

import android.view.View;

import in.daldemex.gpstracker.activities.ProfileActivity;

public class ProfileImagePickListener implements View.OnClickListener {

	public final ProfileActivity activity;

	public ProfileImagePickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ProfileActivity.launchImagePicker(activity, 101);
	}
}
