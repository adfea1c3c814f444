/*
 * Concrete container binding whose root is a CoordinatorLayout holding a toolbar and an included
 * recharge content layout. mapBindings builds three slots from the include table and the id table:
 * the root, the child binding and the toolbar. The rebind methods cascade: invalidateAll marks
 * this binding and the child, hasPendingBindings checks both, and executeBindings clears this
 * binding's flag and then runs the child's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.daldemex.gpstracker.R;

public class RechargeContainerBinding extends NavToolbarBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final CoordinatorLayout rootLayout;

    static {
        // 3 matches the slot count given to mapBindings; the include sits under the root, slot 0.
        includes = new ViewDataBinding.IncludedLayouts(3);
        // content_recharge is included at binding index 1.
        includes.setIncludes(0, new String[]{"content_recharge"}, new int[]{1}, new int[]{R.layout.content_recharge});
        viewsWithIds = new SparseIntArray();
        // The toolbar takes slot 2 because slot 1 is held by the include.
        viewsWithIds.put(R.id.toolbar, 2);
    }

    public RechargeContainerBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, viewsWithIds));
    }

    private RechargeContainerBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The local field count is 1 here, as in the other binding with an include; slot 1 is cast
        // to the included binding's type.
        super(bindingComponent, view, 1, (RechargeDeviceBindingBase) bindings[1], (Toolbar) bindings[2]);
        // Starts all bits on, and invalidateAll() sets it to 2.
        this.dirtyFlags = -1;
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs the child's pending bindings after this binding's flag is cleared.
        executeBindingsOn(this.contentRecharge);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Reached outside the lock. contentRecharge is dereferenced without a null check, here and
        // in invalidateAll, so the include must exist.
        if (this.contentRecharge.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // Invalidates the child before scheduling, so the scheduled pass finds both bindings
        // dirty.
        this.contentRecharge.invalidateAll();
        requestRebind();
    }
}
