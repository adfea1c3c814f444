/*
 * Abstract binding for the device status layout. Its constructor accepts the status views and
 * forwards the binding component, root and local field count to ViewDataBinding, and it keeps no
 * view fields of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DeviceStatusBaseBinding extends ViewDataBinding {
    public DeviceStatusBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView deviceRingFill, ImageView deviceRing, TextView deviceStatusText, TextView deviceSubStatusText, ImageView deviceSubStatusIcon, View deviceDivider, ProgressBar loader) {
        super(bindingComponent, root, localFieldCount);
    }
}
