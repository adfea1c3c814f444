package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the device list. Only the RecyclerView is kept, and the title and payment icon
 * are dropped.
 */
public abstract class DeviceListBaseBinding extends ViewDataBinding {
    public final RecyclerView deviceList;

    /**
     * The subclass fills deviceList from slot 3, so the parameter must take that view.
     */
    public DeviceListBaseBinding(Object obj, View view, int i, RecyclerView deviceList, TextView myVehicleText, ImageView paymentIcon) {
        super(obj, view, i);
        this.deviceList = deviceList;
    }
}
