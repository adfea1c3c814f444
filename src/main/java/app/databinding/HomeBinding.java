/*
 * Concrete home-screen binding. A nine-entry id table and the root give a ten-slot array from
 * mapBindings, and the constructor casts the slots in the base class's parameter order.
 * Pending-rebind state lives in dirtyFlags under the binding's lock: the constructor's
 * invalidateAll sets it, hasPendingBindings tests it, and executeBindings clears it without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.daldemex.gpstracker.R;

/**
 * Concrete binding for the home screen. It has no includes, yet invalidateAll() sets 2 instead of the 1 used
 * by the other leaf bindings.
 */
public class HomeBinding extends HomeBaseBinding {
    /**
     * Ids map to slots 1 to 9. For example, add_button is 9 and back_button is 1.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        viewsWithIds.put(R.id.back_button, 1);
        viewsWithIds.put(R.id.sam_logo_iv, 2);
        viewsWithIds.put(R.id.share_location_iv, 3);
        viewsWithIds.put(R.id.username, 4);
        viewsWithIds.put(R.id.vehicle_image_iv, 5);
        viewsWithIds.put(R.id.no_vehicle_added_tv, 6);
        viewsWithIds.put(R.id.demo_tv, 7);
        viewsWithIds.put(R.id.call_button, 8);
        viewsWithIds.put(R.id.add_button, 9);
    }

    public HomeBinding(DataBindingComponent bindingComponent, View view) {
        // 10 slots: the root at 0 plus the nine mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, viewsWithIds));
    }

    private HomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The slot order and the argument order differ. bindings[9] (add_button) goes first and
        // bindings[1] (back_button) second, and the vehicle image at slot 5 is the last argument.
        super(bindingComponent, view, 0, (FloatingActionButton) bindings[9], (ImageView) bindings[1], (FloatingActionButton) bindings[8], (TextView) bindings[7], (TextView) bindings[6], (ImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (ImageView) bindings[5]);
        // Every bit starts set, and invalidateAll() replaces the value with 2.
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
                // Within this class dirtyFlags is read only by this != 0 test, so the 2 set by
                // invalidateAll acts the same as 1 would.
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock, so a concurrent hasPendingBindings sees either the old or the
            // new value.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
