/*
 * Abstract add-device binding that holds the back button and the binding of an included content
 * layout. Through ViewDataBinding.setContainedBinding it links that child to itself, so rebind
 * requests from the child are routed through this parent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class AddDeviceBaseBinding extends ViewDataBinding {
    public final AddDeviceBindingBase contentAddDevice;
    public final ImageView backButton;

    public AddDeviceBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView backButton, AddDeviceBindingBase contentAddDevice, ImageView samLogo) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.contentAddDevice = contentAddDevice;
        // The included layout's binding points back to this containing binding.
        if (contentAddDevice != null) {
            setContainedBinding(contentAddDevice);
        }
    }
}
