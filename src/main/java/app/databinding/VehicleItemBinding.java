/*
 * Binds a vehicle item layout, a ConstraintLayout root with a CircularImageView and two labels,
 * and stores no data variables. mapBindings fills four slots from sViewsWithIds, and the
 * constructor hands slots 1 to 3 to VehicleItemBaseBinding in that order. mDirtyFlags alone
 * records whether a pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.utils.CircularImageView;

public class VehicleItemBinding extends VehicleItemBaseBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vehicle_iv, 1);
        sViewsWithIds.put(R.id.vehicle_name_tv, 2);
        sViewsWithIds.put(R.id.vehicle_number_tv, 3);
    }

    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = 0xffffffffffffffffL;

    public VehicleItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private VehicleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must be a CircularImageView; slots 2 and 3 become vehicleNameTv and
        // vehicleNumberTv.
        super(bindingComponent, root, 0, (CircularImageView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root tag before setRootTag records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves bit 0x1 set and schedules the pass that clears it.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags ends the pass; the labels keep whatever callers set on them.
            mDirtyFlags = 0;
        }
    }
}
