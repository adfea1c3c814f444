/*
 * List row that wraps one VehicleDetails; view type 1 sets it apart from DateItem's 0.
 */
package app.ui.vehicles.model;

public class VehicleListItem extends ListItem {
    public VehicleDetails vehicle;

    public VehicleListItem(VehicleDetails vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    public int getViewType() {
        return 1;
    }
};
