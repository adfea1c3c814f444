/*
 * Binds the activate-device layout's views to typed fields and stores no data variables. The
 * static table sViewsWithIds gives each view id a slot in the array that mapBindings fills from
 * the inflated root, with slot 0 holding the root ConstraintLayout. The private constructor casts
 * those slots into ActivateDeviceBindingBase's parameters. mDirtyFlags is the only state: the
 * constructor's invalidateAll sets it and requests a rebind, and executeBindings only clears it,
 * so nothing is written to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import in.daldemex.gpstracker.R;

public class ActivateDeviceBinding extends ActivateDeviceBindingBase {

    /**
     * Maps each view id to its slot index, 1 to 18. The casts in the private constructor must use
     * the same numbers, or a view ends up in the wrong field or a cast fails.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activate_instructions_tv, 1);
        sViewsWithIds.put(R.id.satellite_iv, 2);
        sViewsWithIds.put(R.id.blue_color_bg, 3);
        sViewsWithIds.put(R.id.satellite_connection_tv, 4);
        sViewsWithIds.put(R.id.signal_iv, 5);
        sViewsWithIds.put(R.id.green_color_bg, 6);
        sViewsWithIds.put(R.id.mobile_network_tv, 7);
        sViewsWithIds.put(R.id.battery_signal_group, 8);
        sViewsWithIds.put(R.id.battery_iv, 9);
        sViewsWithIds.put(R.id.red_color_bg, 10);
        sViewsWithIds.put(R.id.battery_tv, 11);
        sViewsWithIds.put(R.id.list_view_group, 12);
        sViewsWithIds.put(R.id.pocket_iv, 13);
        sViewsWithIds.put(R.id.device_model_tv, 14);
        sViewsWithIds.put(R.id.view_2, 15);
        sViewsWithIds.put(R.id.image_list, 16);
        sViewsWithIds.put(R.id.view_1, 17);
        sViewsWithIds.put(R.id.activation_cb, 18);
    }

    @NonNull
    public final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x1. Any
     * nonzero value makes hasPendingBindings report true.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ActivateDeviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 19 slots: the 18 ids in sViewsWithIds plus slot 0 for the root. No included
        // layouts are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }

    private ActivateDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast follows sViewsWithIds; for example, slot 18 is activation_cb and goes to the
        // CheckBox parameter. localFieldCount is 0, so no observable fields are tracked.
        super(bindingComponent, root, 0, (TextView) bindings[1], (CheckBox) bindings[18], (ImageView) bindings[9],
                (Group) bindings[8], (TextView) bindings[11], (ImageView) bindings[3], (TextView) bindings[14],
                (ImageView) bindings[6], (RecyclerView) bindings[16], (Group) bindings[12],
                (TextView) bindings[7], (ImageView) bindings[13], (ImageView) bindings[10],
                (TextView) bindings[4], (ImageView) bindings[2], (ImageView) bindings[5],
                (View) bindings[17], (View) bindings[15]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag after mapping, before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no change is reported as needing a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so the pass only clears the bits. Afterwards
        // hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
