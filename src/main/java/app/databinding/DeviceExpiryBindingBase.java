/*
 * Exposes the expiry labels and the device name and number fields from the views handed in.
 * deviceIv and rightArrowId arrive as parameters but are not kept, so callers cannot reach them
 * through this type.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import in.daldemex.gpstracker.utils.CircularImageView;

public abstract class DeviceExpiryBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView deviceExpiresOnTv;

  @NonNull
  public final TextView deviceExpiresOnValueTv;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceNumber;

  /**
   * Four of the six views are stored; arguments are matched by position, so four TextView
   * parameters must keep this order.
   */
  public DeviceExpiryBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceExpiresOnTv, TextView deviceExpiresOnValueTv, CircularImageView deviceIv,
      TextView deviceName, TextView deviceNumber, ImageView rightArrowId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceExpiresOnTv = deviceExpiresOnTv;
    this.deviceExpiresOnValueTv = deviceExpiresOnValueTv;
    this.deviceName = deviceName;
    this.deviceNumber = deviceNumber;
  }
}
