/*
 * Abstract binding for the device list screen. It keeps the RecyclerView given to its constructor
 * in deviceList and passes the binding component, root and local field count on to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DeviceListBaseBinding extends ViewDataBinding {
    public final RecyclerView deviceList;

    public DeviceListBaseBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView deviceList, TextView myVehicleText, ImageView paymentIcon) {
        super(bindingComponent, root, localFieldCount);
        this.deviceList = deviceList;
    }
}
