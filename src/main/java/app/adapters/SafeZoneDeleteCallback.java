/*
 * Handles the server's reply to a safe-zone delete. A failed call and an unsuccessful response
 * each show a different toast. A successful response updates the adapter's list and notifies the
 * view, then asks a GeofenceActivity host to refetch. The progress dialog is hidden on every path.
 */
package app.adapters;

import android.widget.Toast;

import app.model.Record;
import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.GeofenceActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deletes one safe zone and, on success, removes it locally wherever it now stands before
 * refetching.
 */
public class SafeZoneDeleteCallback implements Callback<Void> {
    
    public final GeofenceListAdapter owner;
    public final int position;
    public final Record zone;
    
    public SafeZoneDeleteCallback(GeofenceListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
        // The zone is captured when the callback is built, so the reply can find it again with
        // indexOf instead of relying on the old position.
        this.zone = owner.geofences.get(position);
    }
    
    @Override
    public void onFailure(Call<Void> call, Throwable arg1) {
        AppUtils.hideProgressDialog();
        AppUtils.hideProgressDialog();
        Toast.makeText(owner.context,
                R.string.please_try_again_later,
                Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if(response.isSuccessful()) {
            // The zone is looked up again, as the list may have changed while the request ran.
            int position = owner.geofences.indexOf(zone);
            owner.geofences.remove(position);
            owner.notifyItemRangeRemoved(position, 1);
            owner.notifyItemRangeChanged(position, owner.geofences.size());
            owner.notifyDataSetChanged();
            // The refetch happens only when the adapter's context is a GeofenceActivity; other
            // hosts get just the local removal.
            if(owner.context instanceof GeofenceActivity) {
                ((GeofenceActivity)owner.context).fetchGeofences();
            }
            AppUtils.hideProgressDialog();
        } else {
            Toast.makeText(owner.context,
                    owner.context.getString(R.string.unsuccesful_deletion_of_safezone),
                    Toast.LENGTH_SHORT).show();
            AppUtils.hideProgressDialog();
        }
    }
    
}
