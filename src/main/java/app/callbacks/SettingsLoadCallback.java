/*
 * Loads the user's settings into the settings screen. A 200 reply stores the user on the activity
 * and sets the overspeed and device-removed switches from its flags. Any other reply shows a retry
 * toast. A network failure shows a toast and logs the error. Progress is dismissed on all three
 * paths.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.SettingsActivity;
import in.daldemex.gpstracker.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsLoadCallback implements Callback<User> {

    public final SettingsActivity activity;

    public SettingsLoadCallback(SettingsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        if (response.code() == 200){
            activity.currentUser = response.body();

            //Turn off OnCheckedChange Listener
            activity.overspeedSwitch.setOnCheckedChangeListener(null);
            activity.deviceRemoveSwitch.setOnCheckedChangeListener(null);

            //Toggle State
            activity.overspeedSwitch.setChecked(activity.currentUser.getBoolean("overspeedStatus"));
            // Without the detach above, setChecked would call the activity's handler for each
            // switch whose value changes, as if the user had toggled it.
            activity.deviceRemoveSwitch.setChecked(activity.currentUser.getBoolean("deviceRemovedStatus"));

            //Turn on OnCheckedChange Listener
            activity.overspeedSwitch.setOnCheckedChangeListener(activity);
            // The listeners are reattached only after both values are set, so later user taps
            // reach the activity again.
            activity.deviceRemoveSwitch.setOnCheckedChangeListener(activity);
        } else{
            Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
        }

        SettingsActivity.dismissProgress(activity);
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        AppUtils.hideProgressDialog();
        Toast.makeText(activity, activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
        Log.d(activity.logTag, "onFailure: " + t.toString());

        SettingsActivity.dismissProgress(activity);
    }
}
