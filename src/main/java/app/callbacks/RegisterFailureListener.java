/*
 * Runs when the registration task fails. It asks the user to check Play services, then logs the
 * exception under the phone value stored at userPhoneKey.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;

import timber.log.Timber;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.RegisterActivity;

public class RegisterFailureListener implements OnFailureListener {

    public final RegisterActivity activity;

    public RegisterFailureListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(activity, R.string.make_sure_your_play_services_are_working, Toast.LENGTH_SHORT).show();
        // Timber.tag applies only to the next log call, so it must stay directly before Timber.d.
        Timber.tag(AppUtils.getString(activity, AppConstants.userPhoneKey));
        Timber.d("Register Failed\n" + e.toString(), new Object[0]);
    }
}
