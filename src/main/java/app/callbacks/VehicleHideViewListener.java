/*
 * Click handler built with a list position. It hides the subscription warning only when that
 * position is 5 or more; at positions 0 to 4 the click does nothing.
 */
package app.callbacks;

import android.view.View;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class VehicleHideViewListener implements View.OnClickListener {

    private final VehicleOverviewActivity activity;
    private final int position;

    public VehicleHideViewListener(VehicleOverviewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (position>=5)
            activity.subscriptionWarningLayout.setVisibility(View.GONE);
    }
}
