/*
 * Binds the add-device layout, which includes the steps_view layout as a nested binding. sIncludes
 * tells mapBindings that the include under slot 0 goes into slot 1 using R.layout.steps_view, and
 * sViewsWithIds places the other views in slots 2 to 5. The parent and nested binding move
 * together: invalidateAll and hasPendingBindings reach into stepsView, and executeBindings runs
 * stepsView's pass after clearing its own flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.utils.NonSwipeableViewPager;

public class AddDeviceContentBinding extends AddDeviceBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Six slots, matching the count passed to mapBindings: the root, the include and four id
        // views.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Index 0 is the root that contains the include.
        sIncludes.setIncludes(0, 
            new String[] {"steps_view"},
            new int[] {1},
            new int[] {R.layout.steps_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.add_device_container_sv, 2);
        sViewsWithIds.put(R.id.unswipeable_view_pager, 3);
        sViewsWithIds.put(R.id.previous_button_id, 4);
        sViewsWithIds.put(R.id.next_button_id, 5);
    }

    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = 0xffffffffffffffffL;

    public AddDeviceContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AddDeviceContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1, unlike the other bindings here. Slot 5 (next_button_id) becomes
        // nextButton and slot 4 (previous_button_id) becomes previousButton.
        super(bindingComponent, root, 1, (ScrollView) bindings[2], (Button) bindings[5], (Button) bindings[4],
                (DeviceDetailBaseBinding) bindings[1], (NonSwipeableViewPager) bindings[3]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding also counts, so a caller waiting on this binding
        // covers stepsView too.
        if (stepsView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2 rather than 0x1; any nonzero value still counts as pending.
            mDirtyFlags = 0x2L;
        }
        // Invalidates the nested binding before requesting this binding's rebind.
        stepsView.invalidateAll();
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
        // Runs the nested binding's pass from within this one, so stepsView refreshes whenever
        // this binding executes.
        executeBindingsOn(stepsView);
    }
}
