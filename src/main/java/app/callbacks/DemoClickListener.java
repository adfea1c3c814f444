/*
 * Click handler that passes the held demo activity to the static DemoActivity.loadVehicles. The
 * listener keeps no other state.
 */
package app.callbacks;

import android.view.View;

import in.daldemex.gpstracker.activities.DemoActivity;

public class DemoClickListener implements View.OnClickListener {

    private final DemoActivity activity;

    public DemoClickListener(DemoActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onClick(View v) {
        DemoActivity.loadVehicles(activity);
    }
}
