/*
 * Binds a three-step progress layout with eleven id views under a ConstraintLayout root, and
 * stores no data variables. Each step has an image, a title and a description, and two connector
 * views join the steps. It is a DeviceDetailBaseBinding, the type AddDeviceContentBinding holds
 * for its included steps_view layout, so when such an instance is nested there, that parent's
 * invalidateAll and executeBindings call into these methods. Its own pass only sets and clears
 * mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import in.daldemex.gpstracker.R;

public class StepsViewBinding extends DeviceDetailBaseBinding {

    /**
     * Slots 1 to 11. The connectors step_1_to_2_view and step_2_to_3_view sit in slots 2 and 8 and
     * are cast to plain View.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.step_1_iv, 1);
        sViewsWithIds.put(R.id.step_1_to_2_view, 2);
        sViewsWithIds.put(R.id.step_1_title_tv, 3);
        sViewsWithIds.put(R.id.step_1_desc_tv, 4);
        sViewsWithIds.put(R.id.step_2_iv, 5);
        sViewsWithIds.put(R.id.step_2_title_tv, 6);
        sViewsWithIds.put(R.id.step_2_desc_tv, 7);
        sViewsWithIds.put(R.id.step_2_to_3_view, 8);
        sViewsWithIds.put(R.id.step_3_iv, 9);
        sViewsWithIds.put(R.id.step_3_title_tv, 10);
        sViewsWithIds.put(R.id.step_3_desc_tv, 11);
    }

    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = 0xffffffffffffffffL;

    public StepsViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the eleven ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private StepsViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For each step the order is description, image, title, with each connector following its
        // step's group; for example, step 3 takes slots 11, 9, 10.
        super(bindingComponent, root, 0, (TextView) bindings[4], (ImageView) bindings[1], (TextView) bindings[3],
                (View) bindings[2], (TextView) bindings[7], (ImageView) bindings[5], (TextView) bindings[6],
                (View) bindings[8], (TextView) bindings[11], (ImageView) bindings[9], (TextView) bindings[10]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves bit 0x1 set so a nesting parent's hasPendingBindings also reports true until this
        // pass runs.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; no step view is changed.
            mDirtyFlags = 0;
        }
    }
}
