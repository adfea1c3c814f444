/*
 * Binds a device-expiry layout's six id views plus its root ConstraintLayout, and stores no data
 * variables. mapBindings fills a 7-slot array using sViewsWithIds, and the private constructor
 * hands the slots to DeviceExpiryBindingBase by cast. mDirtyFlags alone tracks whether a binding
 * pass is pending, and executeBindings writes nothing to views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.utils.CircularImageView;

public class DeviceExpiryBinding extends DeviceExpiryBindingBase {

    /**
     * Slots 1 to 6. Slot 1 must hold a CircularImageView and slot 6 an ImageView for the casts to
     * succeed.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.device_iv, 1);
        sViewsWithIds.put(R.id.device_number, 2);
        sViewsWithIds.put(R.id.device_name, 3);
        sViewsWithIds.put(R.id.device_expires_on_tv, 4);
        sViewsWithIds.put(R.id.device_expires_on_value_tv, 5);
        sViewsWithIds.put(R.id.right_arrow_id, 6);
    }

    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = 0xffffffffffffffffL;

    public DeviceExpiryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the six mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private DeviceExpiryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base parameter list, not the slot order. For example,
        // slot 4 (device_expires_on_tv) is the first argument and slot 1 the third.
        super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[5],
                (CircularImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2],
                (ImageView) bindings[6]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets dirty bit 0x1 and requests a rebind so the first pass runs.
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
            // Clearing the flags is the whole pass and ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
