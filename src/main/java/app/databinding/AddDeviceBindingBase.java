/*
 * Base for the add-device binding; it keeps the two navigation buttons, the pager and the nested
 * steps binding as fields. The ScrollView argument is accepted but not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import in.daldemex.gpstracker.utils.NonSwipeableViewPager;

public abstract class AddDeviceBindingBase extends ViewDataBinding {
  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final DeviceDetailBaseBinding stepsView;

  @NonNull
  public final NonSwipeableViewPager unswipeableViewPager;

  public AddDeviceBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView addDeviceContainerSv, Button nextButton, Button previousButton,
      DeviceDetailBaseBinding stepsView, NonSwipeableViewPager unswipeableViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.stepsView = stepsView;
    // Registers stepsView as a binding contained in this one, tying the nested binding to this
    // parent. It follows the assignment so the field is already set.
    setContainedBinding(this.stepsView);
    this.unswipeableViewPager = unswipeableViewPager;
  }
}
