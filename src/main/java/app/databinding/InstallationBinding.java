/*
 * Concrete installation-screen binding. mapBindings builds a ten-slot array from the root and nine
 * mapped ids, and the constructor casts each slot to its base class parameter. The pending-rebind
 * flag is set by invalidateAll at the end of construction, tested by hasPendingBindings and
 * cleared by executeBindings, always under the binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.daldemex.gpstracker.R;

public class InstallationBinding extends InstallationBaseBinding {
    /**
     * Nine ids fill slots 1 to 9, from headline_tv at 1 to installation_video_rv at 9.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        viewsWithIds.put(R.id.headline_tv, 1);
        viewsWithIds.put(R.id.installation_iv, 2);
        viewsWithIds.put(R.id.note_tv, 3);
        viewsWithIds.put(R.id.select_title_tv, 4);
        viewsWithIds.put(R.id.view_2, 5);
        viewsWithIds.put(R.id.pocket_video_iv, 6);
        viewsWithIds.put(R.id.installation_view_v, 7);
        viewsWithIds.put(R.id.installation_play_button_iv, 8);
        viewsWithIds.put(R.id.installation_video_rv, 9);
    }

    public InstallationBinding(DataBindingComponent bindingComponent, View view) {
        // 10 = one root slot plus nine mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, viewsWithIds));
    }

    private InstallationBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Example: installation_play_button_iv maps to 8, so bindings[8] is cast to ImageView and
        // passed third, as installationPlayButton. view_2 at slot 5 and installation_view_v at
        // slot 7 are passed as plain Views.
        super(bindingComponent, view, 0, (TextView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[8], (RecyclerView) bindings[9], (View) bindings[7], (TextView) bindings[3], (ImageView) bindings[6], (TextView) bindings[4], (View) bindings[5]);
        // Starts all bits on, and invalidateAll() resets it to 1 before the constructor finishes.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets the flag only, so hasPendingBindings returns false afterwards.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                // True from construction until the first executeBindings, because invalidateAll
                // runs in the constructor.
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
        // Runs after the lock is released.
        requestRebind();
    }
}
