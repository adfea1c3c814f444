package app.device.setup;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import d.h.f.a;

import in.daldemex.gpstracker.activities.EngineAccessActivity;

/**
 * Opens the engine access screen from the vehicle overview.
 */
public class EngineAccessClickListener implements View.OnClickListener {

    public final VehicleOverviewFragment fragment;

    public EngineAccessClickListener(VehicleOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = this.fragment;
        Intent intent = new Intent(this.fragment.u(), EngineAccessActivity.class);
        d.o.d.w activity = fragment.H;
        // The fragment must be attached to start the screen. A detached fragment throws here
        // instead of doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        } else {
            a.j(activity.b_3, intent, null);
        }
    }
}
