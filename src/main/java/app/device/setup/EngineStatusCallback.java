/*
 * Updates the engine-access control of the overview fragment from the server's engine-status
 * reply. A 200 reporting ENGINE_OFF sets the activated drawable on extraAccessLayout. Any other
 * status in a 200, and any 204, apply the fragment's ring background. A failed call only hides the
 * progress dialog, and other response codes leave the control as it is.
 */
package app.device.setup;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.EngineStatus;

import e.g.a.c.c0.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EngineStatusCallback implements Callback<EngineStatus> {

    public final VehicleOverviewFragment fragment;

    public EngineStatusCallback(VehicleOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<EngineStatus> call, Throwable t) {
        AppUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(Call<EngineStatus> call, Response<EngineStatus> response) {
        if (response.code() == 200) {
            EngineStatus responseEntity = response.body();
            long engineStatus;
            // A 200 with no body counts as ENGINE_ON.
            engineStatus = responseEntity != null ?
                    responseEntity.getEngineStatus() : AppConstants.ENGINE_ON;

            // Only ENGINE_OFF marks the extra-access control as active. Any other status gets the
            // ring background.
            if (engineStatus == AppConstants.ENGINE_OFF) {
                VehicleOverviewActivity activity = fragment.activity;
                // Leaves the background unchanged when the fragment has no activity attached.
                if (activity != null) {
                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.controls_activated_drawable);
                    fragment.extraAccessLayout.setBackground(drawable);
                }
            } else {
                this.fragment.applyRingBackground();
            }
        } else if (response.code() == 204) {
            // A 204 carries no status, so it is shown the same way as an engine that is not off.
            this.fragment.applyRingBackground();
        }
    }
}
