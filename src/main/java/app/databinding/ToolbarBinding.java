/*
 * Concrete toolbar binding. mapBindings fills a two-slot array with the CoordinatorLayout root and
 * the toolbar, and the constructor casts both. dirtyFlags, guarded by the binding's lock, is set
 * by invalidateAll during construction, reported by hasPendingBindings and cleared by
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.daldemex.gpstracker.R;

public class ToolbarBinding extends ToolbarBaseBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final CoordinatorLayout rootLayout;

    static {
        // The toolbar is the only mapped id, at slot 1.
        viewsWithIds.put(R.id.toolbar, 1);
    }

    public ToolbarBinding(DataBindingComponent bindingComponent, View view) {
        // 2 slots: the root at 0 and the toolbar at 1.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, viewsWithIds));
    }

    private ToolbarBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (Toolbar) bindings[1]);
        // Set to all bits, then replaced by 1 in invalidateAll().
        this.dirtyFlags = -1;
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The binding is attached to the root view before invalidateAll schedules the first
        // rebind.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears pending state; the toolbar itself is not changed.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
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
        // Called after the lock is released.
        requestRebind();
    }
}
