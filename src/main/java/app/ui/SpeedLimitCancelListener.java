/*
 * When the speed-limit dialog is cancelled, saves the seek bar's value as the user's speed limit
 * if it differs from the stored one. It changes the user object in place, turning on
 * overspeedStatus and writing the new limit. It then sends the whole user to the server, and
 * SpeedLimitCallback handles the reply.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.SeekBar;

import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.model.User;
import in.daldemex.gpstracker.rest.ApiService;

import retrofit2.Call;

public class SpeedLimitCancelListener implements DialogInterface.OnCancelListener {

    public final User user;
    public final SeekBar bar;
    public final Context context;

    public SpeedLimitCancelListener(User user, SeekBar bar, Context context) {
        this.user = user;
        this.bar = bar;
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        int speed = bar.getProgress();

        // An unchanged value sends nothing: a stored limit of 60 with the bar at 60 skips the
        // request.
        if (user.getInteger("speedLimit") != speed) {

            ApiService apiService = new ApiClient().service;

            user.set("overspeedStatus", true);

            user.set("speedLimit", speed);
            Call<User> call = apiService.updateUser(Session.authorization, user.getId(), user);
            call.enqueue(new SpeedLimitCallback(context));
        }
    }
}
