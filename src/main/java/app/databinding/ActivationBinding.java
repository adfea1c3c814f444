/*
 * Concrete activation-screen binding. A static id-to-slot table lets ViewDataBinding.mapBindings
 * collect the layout's views into an array, and the private constructor casts those slots into the
 * base class fields. dirtyFlags records whether a rebind is pending: construction ends in
 * invalidateAll, so a new binding reports pending work until executeBindings runs. executeBindings
 * only resets the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.daldemex.gpstracker.R;

public class ActivationBinding extends ActivationBaseBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the six
     * ids fill slots 1 to 6.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        viewsWithIds.put(R.id.back_button, 1);
        viewsWithIds.put(R.id.logo_iv, 2);
        viewsWithIds.put(R.id.help_tv, 3);
        viewsWithIds.put(R.id.final_setup_tv, 4);
        viewsWithIds.put(R.id.final_setup_rv, 5);
        viewsWithIds.put(R.id.activate_bt, 6);
    }

    public ActivationBinding(DataBindingComponent bindingComponent, View view) {
        // 7 is the array size: the root at slot 0 plus the six mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, viewsWithIds));
    }

    private ActivationBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each slot is cast to the widget type the base constructor expects, so a view of another
        // type at that slot would throw ClassCastException. For example, R.id.activate_bt maps to
        // 6, so bindings[6] becomes activateButton.
        super(bindingComponent, view, 0, (Button) bindings[6], (ImageView) bindings[1], (RecyclerView) bindings[5], (TextView) bindings[4], (TextView) bindings[3], (ImageView) bindings[2]);
        // Set to all bits, then reduced to 1 by invalidateAll().
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root view's plain tag after mapBindings has used it to find the root.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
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
            // Any nonzero value counts as pending, whether it is 1 from invalidateAll or -1 before
            // it.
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
        // Runs outside the lock and schedules a later pass that ends in executeBindings, which
        // resets the flag to 0.
        requestRebind();
    }
}
