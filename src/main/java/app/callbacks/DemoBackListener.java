/*
 * Click handler that sends a view click to the demo activity's back handling, so the view acts
 * like the system back key.
 */
package app.callbacks;

import android.view.View;

import in.daldemex.gpstracker.activities.DemoActivity;

public class DemoBackListener implements View.OnClickListener {

    private final DemoActivity activity;

    public DemoBackListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
