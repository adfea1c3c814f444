/*
 * Binds a navigation drawer layout whose slot 0 is a DrawerLayout and slot 1 the NavigationView
 * with id nav_view, and stores no data variables. Both views are handed to DrawerBaseBinding by
 * cast, and the constructor clears the tag on drawerLayout before registering the binding on the
 * root. mDirtyFlags is set by invalidateAll and cleared by executeBindings, which writes nothing
 * to views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import in.daldemex.gpstracker.R;

public class NavDrawerBinding extends DrawerBaseBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_view, 1);
    }

    public long mDirtyFlags = 0xffffffffffffffffL;

    public NavDrawerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root plus nav_view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private NavDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DrawerLayout) bindings[0], (NavigationView) bindings[1]);
        // drawerLayout is read only after the super call has returned. Its tag is cleared before
        // setRootTag.
        this.drawerLayout.setTag(null);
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
            mDirtyFlags = 0;
        }
    }
}
