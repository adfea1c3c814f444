/*
 * Binds the edit-profile layout's 22 id views and its root ScrollView, and stores no data
 * variables. The root in slot 0 is not kept in a field of this class. Instead it goes to
 * EditProfileBindingBase as scrollView, which the constructor then uses to clear the root tag.
 * Construction marks one dirty bit and requests a rebind, and executeBindings only clears that
 * bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.utils.CircularImageView;

public class EditProfileBinding extends EditProfileBindingBase {

    /**
     * Slots 1 to 22, each used once by the casts in the private constructor. A layout change needs
     * both sides updated together.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_profile_image_layout, 1);
        sViewsWithIds.put(R.id.user_dialog_profile_image, 2);
        sViewsWithIds.put(R.id.image_upload_pb, 3);
        sViewsWithIds.put(R.id.edit_picture_tv, 4);
        sViewsWithIds.put(R.id.user_image_selected_ring_id, 5);
        sViewsWithIds.put(R.id.icon_with_custom_image_iv, 6);
        sViewsWithIds.put(R.id.view_icon, 7);
        sViewsWithIds.put(R.id.marker_rv, 8);
        sViewsWithIds.put(R.id.vehicle_name, 9);
        sViewsWithIds.put(R.id.name_et, 10);
        sViewsWithIds.put(R.id.view_id_1, 11);
        sViewsWithIds.put(R.id.number_tv, 12);
        sViewsWithIds.put(R.id.number_et, 13);
        sViewsWithIds.put(R.id.view_id_2, 14);
        sViewsWithIds.put(R.id.preview_group, 15);
        sViewsWithIds.put(R.id.marker_preview_map_iv, 16);
        sViewsWithIds.put(R.id.marker_preview_icon_iv, 17);
        sViewsWithIds.put(R.id.marker_preview_options_title_iv, 18);
        sViewsWithIds.put(R.id.marker_preview_title_tv, 19);
        sViewsWithIds.put(R.id.marker_preview_sub_title_tv, 20);
        sViewsWithIds.put(R.id.marker_preview_iv, 21);
        sViewsWithIds.put(R.id.marker_preview_desc_tv, 22);
    }

    /**
     * Starts with every bit set and becomes 0x1 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public EditProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 23 slots: slot 0 for the root ScrollView plus the 22 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }

    private EditProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor. For example, slot 6
        // (icon_with_custom_image_iv) is the third argument and slot 21 the seventh, both cast to
        // CircularImageView.
        super(bindingComponent, root, 0, (ScrollView) bindings[0], (TextView) bindings[4],
                (CircularImageView) bindings[6], (ProgressBar) bindings[3], (TextView) bindings[22],
                (ImageView) bindings[17], (CircularImageView) bindings[21], (ImageView) bindings[16],
                (ImageView) bindings[18], (TextView) bindings[20], (TextView) bindings[19],
                (RecyclerView) bindings[8], (EditText) bindings[10], (EditText) bindings[13],
                (TextView) bindings[12], (Group) bindings[15], (CircularImageView) bindings[2],
                (ImageView) bindings[5], (FrameLayout) bindings[1], (TextView) bindings[9],
                (View) bindings[7], (View) bindings[11], (View) bindings[14]);
        // The root is reached through scrollView because slot 0 was passed to the base. Its tag is
        // cleared before setRootTag stores this binding on it.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Marks a pending pass, so hasPendingBindings returns true until executeBindings runs.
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
        // With localFieldCount 0 there are no observable fields, so nothing triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the bits is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
