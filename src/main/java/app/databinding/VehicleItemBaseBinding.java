/*
 * Base for a vehicle list item binding; it keeps the name and number labels and can inflate
 * itself. The image view is taken as a parameter but not stored. inflate uses R.layout.device_list
 * with the default binding component and returns the result typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.utils.CircularImageView;

public abstract class VehicleItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView vehicleNameTv;

  @NonNull
  public final TextView vehicleNumberTv;

  public VehicleItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircularImageView vehicleIv, TextView vehicleNameTv, TextView vehicleNumberTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vehicleNameTv = vehicleNameTv;
    this.vehicleNumberTv = vehicleNumberTv;
  }

  public static VehicleItemBaseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The result is typed as VehicleItemBaseBinding. If device_list maps to another binding class,
    // the cast fails at the caller.
    return ViewDataBinding.<VehicleItemBaseBinding>inflateInternal(inflater, R.layout.device_list, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
