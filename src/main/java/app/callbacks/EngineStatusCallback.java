/*
 * Applies the engine status fetched from the server to the engine access screen. Around each state
 * change, the switch's checked-change listener is detached and then restored to the activity. This
 * way, setting the switch from code does not call back into the activity's listener.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.EngineAccessActivity;
import in.daldemex.gpstracker.model.EngineStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EngineStatusCallback implements Callback<EngineStatus> {
    public final EngineAccessActivity activity;

    public EngineStatusCallback(EngineAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<EngineStatus> call, Response<EngineStatus> response) {
        if (response.code() == 200) {
            EngineStatus engineStatus = response.body();

            if (activity.engineSwitch != null) {
                activity.engineSwitch.setOnCheckedChangeListener(null);
            }

            // A status that is neither ON nor OFF changes no view, but it is still stored in
            // lastEngineStatus.
            if (engineStatus.getEngineStatus() == AppConstants.ENGINE_ON) {
                activity.showEngineOnState();
            } else if (engineStatus.getEngineStatus() == AppConstants.ENGINE_OFF) {
                activity.showEngineOffState();
            }
            EngineAccessActivity.lastEngineStatus = engineStatus.getEngineStatus();
            if (activity.engineSwitch != null) {
                activity.engineSwitch.setOnCheckedChangeListener(activity);
            }
        } else {
            // Any non-200 reply falls back to showing the ON state, with the listener detached the
            // same way, before the toast.
            if (activity.engineSwitch != null) {
                activity.engineSwitch.setOnCheckedChangeListener(null);
            }
            activity.showEngineOnState();
            if (activity.engineSwitch != null) {
                activity.engineSwitch.setOnCheckedChangeListener(activity);
            }
            Toast.makeText(activity, R.string.engine_status_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<EngineStatus> call, Throwable t) {
        // A failure only hides the progress dialog and logs; the switch and lastEngineStatus keep
        // their values.
        AppUtils.hideProgressDialog();
        Log.d(activity.TAG, "onFailure: " + t.toString());
    }
}
