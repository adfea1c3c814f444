/*
 * Concrete device-status binding. Seven view ids and the root are mapped into an eight-slot array,
 * which the constructor casts and passes to the base. A dirty flag tracks pending rebinds:
 * invalidateAll sets it, hasPendingBindings tests it under the lock, and executeBindings clears
 * it. Only rootLayout is kept as a field here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.daldemex.gpstracker.R;

public class DeviceStatusBinding extends DeviceStatusBaseBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        // Seven ids fill slots 1 to 7; the array size 8 below adds slot 0 for the root.
        viewsWithIds.put(R.id.device_ring_iv, 1);
        viewsWithIds.put(R.id.device_ring_fill_iv, 2);
        viewsWithIds.put(R.id.device_status_tv, 3);
        viewsWithIds.put(R.id.loader_iv, 4);
        viewsWithIds.put(R.id.device_view_1, 5);
        viewsWithIds.put(R.id.device_sub_status_iv, 6);
        viewsWithIds.put(R.id.device_sub_status, 7);
    }

    public DeviceStatusBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewsWithIds));
    }

    private DeviceStatusBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base parameters come in a different order from the slots. The ring fill (slot 2) is
        // the first view argument and the ring (slot 1) is second. Adding a view therefore needs a
        // new id entry, a larger array size and a cast in the matching parameter position.
        super(bindingComponent, view, 0, (ImageView) bindings[2], (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[7], (ImageView) bindings[6], (View) bindings[5], (ProgressBar) bindings[4]);
        // All bits start set, and invalidateAll() reduces the value to 1.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores the binding on the root only after the root's plain tag has been cleared.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets pending state; no view is updated here.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                // Any nonzero flag, such as 1 after invalidateAll, means pending.
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Scheduling happens after the flag is set, so a pass that runs next will see the binding
        // as dirty.
        requestRebind();
    }
}
