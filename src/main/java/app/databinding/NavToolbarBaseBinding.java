/*
 * Abstract container binding for a layout that has a toolbar and an included recharge content
 * layout. The constructor keeps the included binding, links it to this one through
 * setContainedBinding when it is present, and stores the toolbar.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class NavToolbarBaseBinding extends ViewDataBinding {
    public final RechargeDeviceBindingBase contentRecharge;
    public final Toolbar toolbar;

    public NavToolbarBaseBinding(Object bindingComponent, View root, int localFieldCount, RechargeDeviceBindingBase contentRecharge, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.contentRecharge = contentRecharge;
        // The included layout's binding points back to this containing binding.
        if (contentRecharge != null) {
            setContainedBinding(contentRecharge);
        }
        this.toolbar = toolbar;
    }
}
