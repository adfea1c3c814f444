/*
 * Accepts the add-device button and the device list from the subclass but stores neither. Only the
 * component, root and field count are passed on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class InactiveDevicesBindingBase extends ViewDataBinding {
  public InactiveDevicesBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button addNewDevice, RecyclerView inactiveDeviceRv) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
