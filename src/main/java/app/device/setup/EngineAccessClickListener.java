/*
 * Opens EngineAccessActivity for a result when the engine-access control of the vehicle overview
 * is tapped.
 */
package app.device.setup;

import android.content.Intent;
import android.view.View;

import in.daldemex.gpstracker.activities.EngineAccessActivity;

public class EngineAccessClickListener implements View.OnClickListener {

    public final VehicleOverviewFragment fragment;

    public EngineAccessClickListener(VehicleOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The launch goes through the fragment's activity field, so the result reaches that
        // activity's onActivityResult and not the fragment's.
        Intent intent = new Intent(this.fragment.getActivity(), EngineAccessActivity.class);
        // The overview applies the engine state it gets back under request code 201.
        this.fragment.activity.startActivityForResult(intent, 201);
    }
}
