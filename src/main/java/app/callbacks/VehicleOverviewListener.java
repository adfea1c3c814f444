package app.callbacks;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

/**
 * Holds the overview activity for the q interface.
 */
public class VehicleOverviewListener implements e.g.c.o.q {

    private final VehicleOverviewActivity activity;

    public VehicleOverviewListener(VehicleOverviewActivity activity) {
        this.activity = activity;
    }
}
