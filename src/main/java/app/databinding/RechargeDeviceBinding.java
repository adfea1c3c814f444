/*
 * Binds a recharge screen layout of nine id views under a ConstraintLayout root, and stores no
 * data variables. mapBindings fills ten slots using sViewsWithIds, and the private constructor
 * passes every slot, the root included, to RechargeDeviceBindingBase, which holds the root as
 * rootLayout. The binding pass only manages mDirtyFlags: construction marks it dirty and schedules
 * a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.utils.CircularImageView;

public class RechargeDeviceBinding extends RechargeDeviceBindingBase {

    /**
     * Slots 1 to 9. Slot 8 must be a RecyclerView and slot 9 (recharge_bt) a Button for the casts
     * to hold.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.device_iv, 1);
        sViewsWithIds.put(R.id.device_name, 2);
        sViewsWithIds.put(R.id.device_number, 3);
        sViewsWithIds.put(R.id.device_validity_tv, 4);
        sViewsWithIds.put(R.id.device_days_left_tv, 5);
        sViewsWithIds.put(R.id.plans_title, 6);
        sViewsWithIds.put(R.id.gst_title, 7);
        sViewsWithIds.put(R.id.plan_recycler_view, 8);
        sViewsWithIds.put(R.id.recharge_bt, 9);
    }

    public long mDirtyFlags = 0xffffffffffffffffL;

    public RechargeDeviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the nine ids plus root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private RechargeDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root from slot 0 is the last argument and slot 5 (device_days_left_tv) the first,
        // following the base parameter order.
        super(bindingComponent, root, 0, (TextView) bindings[5], (CircularImageView) bindings[1],
                (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[7],
                (RecyclerView) bindings[8], (TextView) bindings[6], (Button) bindings[9],
                (ConstraintLayout) bindings[0]);
        // rootLayout is the root view here, so its tag is cleared before setRootTag stores this
        // binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks bit 0x1 dirty so hasPendingBindings returns true until the first pass.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags ends the pass; hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
}
