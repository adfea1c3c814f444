/*
 * Concrete recharge pack binding. Eleven ids plus the root fill a twelve-slot array, which the
 * constructor casts into the base class's parameter order. invalidateAll marks the binding dirty
 * at the end of construction, hasPendingBindings reports that flag, and executeBindings clears it;
 * the three share dirtyFlags under the binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.daldemex.gpstracker.R;

public class RechargeBinding extends RechargeBaseBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        // Slots run 1 to 11; recharge_pack_block (slot 1) is a LinearLayout, and slot 0 stays free
        // for the root.
        viewsWithIds.put(R.id.recharge_pack_block, 1);
        viewsWithIds.put(R.id.recharge_cost_tv, 2);
        viewsWithIds.put(R.id.validity_heading, 3);
        viewsWithIds.put(R.id.validity_value, 4);
        viewsWithIds.put(R.id.popular_iv, 5);
        viewsWithIds.put(R.id.recommended_iv, 6);
        viewsWithIds.put(R.id.recharge_pack_title_tv, 7);
        viewsWithIds.put(R.id.recharge_pack_title_iv, 8);
        viewsWithIds.put(R.id.recharge_pack_subtitle_tv, 9);
        viewsWithIds.put(R.id.optional_tag_tv, 10);
        viewsWithIds.put(R.id.item_checked_iv, 11);
    }

    public RechargeBinding(DataBindingComponent bindingComponent, View view) {
        // 12 slots: the root plus the eleven mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, null, viewsWithIds));
    }

    private RechargeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Example: validity_heading is slot 3 and validity_value slot 4, passed as the last two
        // arguments in that order. Swapping them would swap validityValueText with the heading
        // view.
        super(bindingComponent, view, 0, (ImageView) bindings[11], (TextView) bindings[10], (ImageView) bindings[5], (TextView) bindings[2], (LinearLayout) bindings[1], (TextView) bindings[9], (ImageView) bindings[8], (TextView) bindings[7], (ImageView) bindings[6], (TextView) bindings[3], (TextView) bindings[4]);
        // Starts all bits on, and invalidateAll() sets it to 1.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores the binding on the root view after its plain tag is cleared.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only the flag is reset; no text or icon is updated here.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                // Nonzero after invalidateAll, zero after executeBindings.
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
        // Scheduling happens after the flag is written under the lock.
        requestRebind();
    }
}
