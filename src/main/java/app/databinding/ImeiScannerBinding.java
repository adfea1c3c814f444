/*
 * Concrete IMEI scanner binding whose root is a RelativeLayout, with a nested ConstraintLayout
 * mapped as an ordinary view. mapBindings fills nine slots from the root and eight ids, and the
 * constructor casts them into the base class. invalidateAll, hasPendingBindings and
 * executeBindings share dirtyFlags under the binding's lock to report and clear pending rebinds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.daldemex.gpstracker.R;

import info.androidhive.barcode.ScannerOverlay;

public class ImeiScannerBinding extends ImeiScannerBaseBinding {
    /**
     * Slot numbers follow view order in this table: scanner_overlay_id is 1 and scan_bar_code_iv
     * is 8.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final RelativeLayout rootLayout;

    static {
        viewsWithIds.put(R.id.scanner_overlay_id, 1);
        viewsWithIds.put(R.id.imei_check_layout, 2);
        viewsWithIds.put(R.id.imei_title_tv, 3);
        viewsWithIds.put(R.id.imei_et, 4);
        viewsWithIds.put(R.id.view_id_1, 5);
        viewsWithIds.put(R.id.or_tv, 6);
        viewsWithIds.put(R.id.scan_bar_code_tv, 7);
        viewsWithIds.put(R.id.scan_bar_code_iv, 8);
    }

    public ImeiScannerBinding(DataBindingComponent bindingComponent, View view) {
        // 9 slots: the root at 0 plus the eight mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, viewsWithIds));
    }

    private ImeiScannerBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // bindings[2] is the inner ConstraintLayout passed as imeiCheckLayout, while bindings[0]
        // is the outer RelativeLayout cast below. Swapping them would throw ClassCastException.
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[2], (EditText) bindings[4], (TextView) bindings[3], (TextView) bindings[6], (ImageView) bindings[8], (TextView) bindings[7], (ScannerOverlay) bindings[1], (View) bindings[5]);
        // Set to all bits on, then replaced inside invalidateAll() before the constructor returns.
        this.dirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the plain tag on the outer root only; the inner layout at slot 2 keeps its tag.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only the flag changes; EditText contents and overlay state are not touched.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work whenever invalidateAll has run since the last executeBindings.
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
        // Scheduled after the lock is released.
        requestRebind();
    }
}
