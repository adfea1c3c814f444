/*
 * Gives callers final handles to the device name, number and validity labels, the plan list, the
 * recharge button and the root layout. deviceDaysLeftTv, deviceIv, gstTitle and plansTitle are
 * taken as parameters but not kept.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.daldemex.gpstracker.utils.CircularImageView;

public abstract class RechargeDeviceBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceNumber;

  @NonNull
  public final TextView deviceValidityTv;

  @NonNull
  public final RecyclerView planRecyclerView;

  @NonNull
  public final Button rechargeButton;

  /**
   * Holds the root ConstraintLayout, which RechargeDeviceBinding passes from slot 0.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Arguments are matched by position, and five are TextView. A reordered call would still compile
   * but bind the wrong label.
   */
  public RechargeDeviceBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceDaysLeftTv, CircularImageView deviceIv, TextView deviceName,
      TextView deviceNumber, TextView deviceValidityTv, TextView gstTitle,
      RecyclerView planRecyclerView, TextView plansTitle, Button rechargeButton,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceName = deviceName;
    this.deviceNumber = deviceNumber;
    this.deviceValidityTv = deviceValidityTv;
    this.planRecyclerView = planRecyclerView;
    this.rechargeButton = rechargeButton;
    this.rootLayout = rootLayout;
  }
}
