/*
 * Concrete add-device binding whose layout includes a second layout that has its own binding.
 * mapBindings fills a four-slot array from both the include table and the id table, and the
 * constructor hands the child binding to the base class. The rebind methods cascade: invalidateAll
 * marks this binding and the child, hasPendingBindings reports work if either one is dirty, and
 * executeBindings clears this binding's flag before running the child's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.daldemex.gpstracker.R;

public class AddDeviceBinding extends AddDeviceBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final RelativeLayout rootLayout;

    static {
        // Size 4 matches the slot count passed to mapBindings. The first argument 0 to setIncludes
        // places the include under the root at slot 0.
        includes = new ViewDataBinding.IncludedLayouts(4);
        // content_add_device is included at binding index 1.
        includes.setIncludes(0, new String[]{"content_add_device"}, new int[]{1}, new int[]{R.layout.content_add_device});
        viewsWithIds = new SparseIntArray();
        // Slots 2 and 3 follow the include's slot 1, so slots 0 to 3 are all in use.
        viewsWithIds.put(R.id.back_button, 2);
        viewsWithIds.put(R.id.sam_logo_iv, 3);
    }

    public AddDeviceBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includes, viewsWithIds));
    }

    private AddDeviceBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes 1 as the local field count, where the bindings without includes pass 0.
        super(bindingComponent, view, 1, (ImageView) bindings[2], (AddDeviceBindingBase) bindings[1], (ImageView) bindings[3]);
        // Starts with every bit set, and invalidateAll() then overwrites it. The view tag is set before invalidateAll()
        // runs, so the binding can already be found from its view.
        this.dirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // The child's pending work runs only after this binding's own flag has been cleared.
        executeBindingsOn(this.contentAddDevice);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released. contentAddDevice is dereferenced here and in
        // invalidateAll with no null check, so the include must be present.
        if (this.contentAddDevice.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // Marks the child as well, so both layouts rebind; the child's own rebind request is
        // passed up to this container.
        this.contentAddDevice.invalidateAll();
        requestRebind();
    }
}
