/*
 * Click handler that hides the activity's device activation layout and stores the response
 * captured at construction as the activity's lastResponse.
 */
package app.callbacks;

import android.view.View;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

import retrofit2.Response;

public class ResponseClickListener implements View.OnClickListener {

    public final VehicleOverviewActivity activity;
    public final Response response;

    public ResponseClickListener(VehicleOverviewActivity activity, Response response){
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onClick(View v) {

        activity.deviceActivationLayout.setVisibility(View.GONE);
        activity.lastResponse = response;

    }
}
