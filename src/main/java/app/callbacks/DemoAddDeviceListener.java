/*
 * Click handler that starts AddDeviceActivity from the demo screen with an explicit intent. It
 * does not finish the demo activity, so back returns to it.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import in.daldemex.gpstracker.activities.AddDeviceActivity;
import in.daldemex.gpstracker.activities.DemoActivity;

public class DemoAddDeviceListener implements View.OnClickListener {

    private final DemoActivity activity;

    public DemoAddDeviceListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddDeviceActivity.class));
    }
}
