/*
 * Click handler that opens TrackingActivity from the demo screen with an explicit intent. The demo
 * activity stays beneath it on the back stack.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import in.daldemex.gpstracker.activities.DemoActivity;
import in.daldemex.gpstracker.activities.TrackingActivity;

public class DemoTrackingListener implements View.OnClickListener {

    private final DemoActivity activity;

    public DemoTrackingListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TrackingActivity.class));
    }
}
