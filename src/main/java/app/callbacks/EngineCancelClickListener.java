/*
 * Cancel handler for the activity's engine dialog: it first calls the static toggleSwitch on that
 * activity, then dismisses engineDialog.
 */
package app.callbacks;

import android.view.View;

import in.daldemex.gpstracker.activities.EngineAccessActivity;

public class EngineCancelClickListener implements View.OnClickListener {
    public final EngineAccessActivity activity;

    public EngineCancelClickListener(EngineAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EngineAccessActivity.toggleSwitch(activity);
        activity.engineDialog.dismiss();
    }
}
