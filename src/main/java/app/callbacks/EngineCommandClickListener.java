/*
 * Send handler for the engine dialog. It base64-encodes the stored phone number and the typed
 * password as phone:password, then posts an engineStop or engineResume command for the stored
 * device id. The reply goes to an EngineCommandCallback carrying the same isStop flag, so the
 * reply handling matches the command that was sent.
 */
package app.callbacks;

import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;
import app.network.ApiClient;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.EngineAccessActivity;
import in.daldemex.gpstracker.model.EngineStatus;
import in.daldemex.gpstracker.rest.ApiService;

import retrofit2.Call;

public class EngineCommandClickListener implements View.OnClickListener {

    public final EngineAccessActivity activity;
    public final Boolean isStop;

    public EngineCommandClickListener(EngineAccessActivity activity, Boolean isStop) {
        this.activity = activity;
        this.isStop = isStop;
    }

    @Override
    public void onClick(View view) {
        // An empty password field only shows a toast, and no request is made.
        if (activity.passwordField.getText().toString().isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.please_enter_the_password), Toast.LENGTH_SHORT).show();
        } else {
            String userCredentials = AppUtils.getString(activity, AppConstants.userPhoneKey) + ":"
                    + activity.passwordField.getText().toString().trim();
            // Base64.DEFAULT appends a line break to its output, and trim() removes it before the
            // value is passed as the authorization argument.
            String base64 = Base64.encodeToString(userCredentials.getBytes(), Base64.DEFAULT);
            String authorization = base64.trim();

            long deviceId = AppUtils.getLong(activity, AppConstants.deviceIdKey);
            EngineStatus engineStatus = new EngineStatus();
            engineStatus.setDeviceId(deviceId);
            engineStatus.setType(isStop ? "engineStop" : "engineResume");

            ApiService apiService = new ApiClient().service;
            Call<EngineStatus> engineStatusCall = apiService.postEngineStatus(authorization, engineStatus);
            engineStatusCall.enqueue(new EngineCommandCallback(activity, isStop));
        }
    }
}
