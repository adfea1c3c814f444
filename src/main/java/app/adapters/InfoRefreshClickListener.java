/*
 * On a tap, makes sure the adapter's upload progress view is shown and then opens the edit-picture
 * dialog. The dialog reports back through the adapter's upload listener.
 */
package app.adapters;

import android.view.View;

import app.ui.dialogs.DialogHelper;

public class InfoRefreshClickListener implements View.OnClickListener {
    public final VehicleProfileAdapter.VehicleViewHolder holder;

    public InfoRefreshClickListener(VehicleProfileAdapter.VehicleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Only a GONE view is switched to VISIBLE; an INVISIBLE one is left hidden, and a null
        // view is skipped.
        if (holder.adapter.imageUploadProgress != null && holder.adapter.imageUploadProgress.getVisibility() == View.GONE) {
            holder.adapter.imageUploadProgress.setVisibility(View.VISIBLE);
        }
        DialogHelper.showEditPictureDialog(holder.adapter.context, holder.adapter.uploadListener);
    }
}
