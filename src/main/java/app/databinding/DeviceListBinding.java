/*
 * Concrete device-list binding. mapBindings places the root and three id-mapped views into a
 * four-slot array, and the constructor casts them into the base class. A dirty flag, set by
 * invalidateAll and cleared by executeBindings, drives hasPendingBindings. The layout is scanned
 * once, in the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.daldemex.gpstracker.R;

public class DeviceListBinding extends DeviceListBaseBinding {
    /**
     * The slot numbers here fix the casts below: device_rv is slot 3, so bindings[3] is cast to
     * RecyclerView.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        viewsWithIds.put(R.id.payment_iv, 1);
        viewsWithIds.put(R.id.myvehicle_tv, 2);
        viewsWithIds.put(R.id.device_rv, 3);
    }

    public DeviceListBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewsWithIds));
    }

    private DeviceListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // myvehicle_tv and payment_iv come from slots 2 and 1; slot 0 is the root, cast on its own
        // below.
        super(bindingComponent, view, 0, (RecyclerView) bindings[3], (TextView) bindings[2], (ImageView) bindings[1]);
        // Starts all bits on, and invalidateAll() sets it to 1.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            // Reached only when dirtyFlags is 0, for example right after executeBindings.
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Called outside the synchronized block, so the lock is not held while a rebind is
        // scheduled.
        requestRebind();
    }
}
