/*
 * Resolves a layout resource ID to the binding class for that layout. A static SparseIntArray,
 * filled once when the class loads, turns each known layout ID into a slot from 1 to 19. The
 * single-view getDataBinder then requires a tag on the root view and builds the binding only when
 * the tag equals that layout's expected string. Layouts absent from the table yield null, while a
 * known layout with a missing or unexpected tag throws. The array overload and collectDependencies
 * build nothing and report no other mappers.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.databinding.AddDeviceBinding;
import app.databinding.ActivationBinding;
import app.databinding.ActivateDeviceBinding;
import app.databinding.AddDeviceContentBinding;
import app.databinding.DeviceExpiryBinding;
import app.databinding.DeviceListBinding;
import app.databinding.DeviceStatusBinding;
import app.databinding.EditProfileBinding;
import app.databinding.HomeBinding;
import app.databinding.ImeiScannerBinding;
import app.databinding.InactiveDevicesBinding;
import app.databinding.InstallationBinding;
import app.databinding.NavDrawerBinding;
import app.databinding.RechargeBinding;
import app.databinding.RechargeContainerBinding;
import app.databinding.RechargeDeviceBinding;
import app.databinding.StepsViewBinding;
import app.databinding.ToolbarBinding;
import app.databinding.VehicleItemBinding;

import in.daldemex.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This maps layout resources to binding classes. Each layout's slot number picks the case in getDataBinder()
 * that checks the view tag and builds the binding.
 */
public class LayoutBinderMapper extends DataBinderMapper {
    // Maps each layout resource to the index of its binding class.
    public static final SparseIntArray layoutIds = new SparseIntArray(19);

    static {
        // Adding a layout needs a new, unused slot number here and a matching case in getDataBinder(). Without
        // the case, getDataBinder() returns null for that layout.
        layoutIds.put(R.layout.activity_add_device, 1);
        // Keys are R.layout IDs and values are this class's own slot numbers, which only feed the
        // switch in getDataBinder.
        layoutIds.put(R.layout.activity_demo, 2);
        layoutIds.put(R.layout.activity_final_setup_process, 3);
        layoutIds.put(R.layout.activity_payment, 4);
        layoutIds.put(R.layout.activity_recharge, 5);
        layoutIds.put(R.layout.activity_vehicle_overview, 6);
        layoutIds.put(R.layout.content_add_device, 7);
        layoutIds.put(R.layout.content_recharge, 8);
        layoutIds.put(R.layout.device_list, 9);
        layoutIds.put(R.layout.device_payment_item, 10);
        layoutIds.put(R.layout.dialog_device_list, 11);
        layoutIds.put(R.layout.fragment_installation_activate_sim, 12);
        layoutIds.put(R.layout.fragment_installation_add_device, 13);
        layoutIds.put(R.layout.fragment_installation_imeicheck, 14);
        layoutIds.put(R.layout.fragment_installation_list, 15);
        layoutIds.put(R.layout.fragment_payment_status_fragment, 16);
        layoutIds.put(R.layout.recharge_plan_item_view, 17);
        layoutIds.put(R.layout.setup_item_view, 18);
        // Nineteen entries fill the capacity given to the SparseIntArray; a twentieth would still
        // work, because the array grows.
        layoutIds.put(R.layout.steps_view, 19);
    }

    /**
     * Each call returns a fresh empty list; the capacity of 1 adds no element, so this mapper
     * names no other mapper to consult.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        return result;
    }

    /**
     * Worked case: layoutId R.layout.device_list gives slot 9, the root tag must equal
     * "layout/device_list_0", and the result is a new VehicleItemBinding over that view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it does not hold, so slot 0 means an unknown
        // layout; that is why the numbering starts at 1.
        int localizedLayoutId = layoutIds.get(layoutId);
        // All stored values are 1 to 19, so this test only separates known layouts from unknown
        // ones.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag check runs before the switch, so a known layout whose root has no tag fails
            // here with a RuntimeException instead of reaching its case.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns a binding or throws, so control only leaves the switch
            // when the slot is positive but has no case.
            switch(localizedLayoutId) {
                case 1: {
                    // Calling equals on the literal compares against any Object; a tag that is not
                    // a String never matches and leads to the throw below.
                    if ("layout/activity_add_device_0".equals(tag)) {
                        return new AddDeviceBinding(component, view);
                    }
                    // A known layout with a wrong tag throws rather than returning null, so
                    // callers can tell a mismatch from an unknown layout.
                    throw new IllegalArgumentException("The tag for activity_add_device is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_demo_0".equals(tag)) {
                        // The binding class for each slot is fixed only by its case; here slot 2,
                        // activity_demo, yields HomeBinding, so the class name need not follow the
                        // layout name.
                        return new HomeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_demo is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_final_setup_process_0".equals(tag)) {
                        return new ActivationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_final_setup_process is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_payment_0".equals(tag)) {
                        return new ToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_payment is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/activity_recharge_0".equals(tag)) {
                        return new RechargeContainerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/activity_vehicle_overview_0".equals(tag)) {
                        return new NavDrawerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_vehicle_overview is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/content_add_device_0".equals(tag)) {
                        return new AddDeviceContentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_add_device is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/content_recharge_0".equals(tag)) {
                        return new RechargeDeviceBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_recharge is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/device_list_0".equals(tag)) {
                        return new VehicleItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for device_list is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/device_payment_item_0".equals(tag)) {
                        return new DeviceExpiryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for device_payment_item is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/dialog_device_list_0".equals(tag)) {
                        return new InactiveDevicesBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_device_list is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/fragment_installation_activate_sim_0".equals(tag)) {
                        return new ActivateDeviceBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_installation_activate_sim is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/fragment_installation_add_device_0".equals(tag)) {
                        return new EditProfileBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_installation_add_device is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/fragment_installation_imeicheck_0".equals(tag)) {
                        return new ImeiScannerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_installation_imeicheck is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/fragment_installation_list_0".equals(tag)) {
                        return new InstallationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_installation_list is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/fragment_payment_status_fragment_0".equals(tag)) {
                        // Slot 16 pairs fragment_payment_status_fragment with DeviceListBinding;
                        // changing a pairing means editing this case, since nothing else here
                        // links layout and class.
                        return new DeviceListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_payment_status_fragment is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/recharge_plan_item_view_0".equals(tag)) {
                        return new RechargeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recharge_plan_item_view is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/setup_item_view_0".equals(tag)) {
                        return new DeviceStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for setup_item_view is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/steps_view_0".equals(tag)) {
                        return new StepsViewBinding(component, view);
                    }
                    // Slot 19 is the last case; a new slot 20 in the static block needs a case
                    // after this one, or getDataBinder returns null for it.
                    throw new IllegalArgumentException("The tag for steps_view is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for slot 0, a layout not in the table, or a positive slot with no case.
        return null;
    }

    /**
     * For a known layout this overload only checks that the first view has a tag and then returns
     * null like every other path; it never builds a binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns before views[0] is read, so a null or empty array cannot cause an index error.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is examined; tags on the remaining views are not looked
            // at.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
