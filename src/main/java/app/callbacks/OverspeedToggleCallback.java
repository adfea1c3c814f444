/*
 * Handles the server's reply after the overspeed alert switch is flipped. A 200 reply toasts the
 * state the server now holds. Any other reply, or a network failure, flips the switch back to undo
 * the change. Progress is dismissed on every path.
 */
package app.callbacks;

import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.SettingsActivity;
import in.daldemex.gpstracker.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OverspeedToggleCallback implements Callback<User> {

    public final SettingsActivity activity;

    public OverspeedToggleCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        if (response.code() == 200){
            // The toast follows the returned overspeedStatus; for example, true reads "On".
            String status = response.body().getBoolean("overspeedStatus")?"On":"Off";
            Toast.makeText(activity, "OverSpeed Alert is turned "+status, Toast.LENGTH_SHORT).show();
        } else{
            Toast.makeText(activity, "Please try again later", Toast.LENGTH_SHORT).show();
            // The activity's change listener is detached around the flip, so flipping the switch
            // back in code is not handled as a new user toggle.
            activity.overspeedSwitch.setOnCheckedChangeListener(null);
            SettingsActivity.toggleSwitch(activity, R.id.rl_overspeed);
            activity.overspeedSwitch.setOnCheckedChangeListener(activity);
        }

        SettingsActivity.dismissProgress(activity);
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        AppUtils.hideProgressDialog();
        Toast.makeText(activity, activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
        activity.overspeedSwitch.setOnCheckedChangeListener(null);
        SettingsActivity.toggleSwitch(activity, R.id.rl_overspeed);
        activity.overspeedSwitch.setOnCheckedChangeListener(activity);

        SettingsActivity.dismissProgress(activity);
    }
}
