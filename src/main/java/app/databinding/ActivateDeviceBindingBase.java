/*
 * Holds typed references to views of the activate-device binding for callers. The constructor
 * receives eighteen views but keeps only eight as public final fields. The rest, such as
 * batteryIv, redColorBg and view1, are dropped after the super call.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivateDeviceBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView activateInstructionsTv;

  @NonNull
  public final CheckBox activationCb;

  @NonNull
  public final Group batterySignalGroup;

  @NonNull
  public final ImageView blueColorBg;

  @NonNull
  public final ImageView greenColorBg;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final Group listViewGroup;

  @NonNull
  public final ImageView pocketIv;

  /**
   * Arguments are matched by position, and several share a type such as ImageView or TextView. A
   * reordered cast in ActivateDeviceBinding would still compile but bind the wrong view; for
   * example, the third argument must be batteryIv from slot 9.
   */
  public ActivateDeviceBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activateInstructionsTv, CheckBox activationCb, ImageView batteryIv,
      Group batterySignalGroup, TextView batteryTv, ImageView blueColorBg, TextView deviceModelTv,
      ImageView greenColorBg, RecyclerView imageList, Group listViewGroup, TextView mobileNetworkTv,
      ImageView pocketIv, ImageView redColorBg, TextView satelliteConnectionTv,
      ImageView satelliteIv, ImageView signalIv, View view1, View view2) {
    // ActivateDeviceBinding passes 0 as _localFieldCount here.
    super(_bindingComponent, _root, _localFieldCount);
    this.activateInstructionsTv = activateInstructionsTv;
    this.activationCb = activationCb;
    this.batterySignalGroup = batterySignalGroup;
    this.blueColorBg = blueColorBg;
    this.greenColorBg = greenColorBg;
    this.imageList = imageList;
    this.listViewGroup = listViewGroup;
    this.pocketIv = pocketIv;
  }
}
