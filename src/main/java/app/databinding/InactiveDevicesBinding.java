/*
 * Binds an inactive-devices layout: a LinearLayout root, a RecyclerView in slot 1 and a Button in
 * slot 2, with no data variables stored. mapBindings fills three slots from sViewsWithIds, and the
 * constructor passes both id views to InactiveDevicesBindingBase, which keeps neither. Only the
 * root is reachable, as mboundView0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import in.daldemex.gpstracker.R;

public class InactiveDevicesBinding extends InactiveDevicesBindingBase {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inactive_device_rv, 1);
        sViewsWithIds.put(R.id.add_new_device, 2);
    }

    @NonNull
    public final LinearLayout mboundView0;
    public long mDirtyFlags = 0xffffffffffffffffL;

    public InactiveDevicesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, inactive_device_rv and add_new_device.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private InactiveDevicesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The Button from slot 2 comes first, then the RecyclerView from slot 1, following the
        // base parameter order.
        super(bindingComponent, root, 0, (Button) bindings[2], (RecyclerView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks one dirty bit and requests a rebind; executeBindings later clears it.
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
            mDirtyFlags = 0;
        }
    }
}
