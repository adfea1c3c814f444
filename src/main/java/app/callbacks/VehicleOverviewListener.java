package app.callbacks;

import android.content.pm.PackageManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.UpdateApp;

/**
 * Watches the app-data node for the overview activity.
 */
public class VehicleOverviewListener implements ValueEventListener {

    private final VehicleOverviewActivity activity;

    public VehicleOverviewListener(VehicleOverviewActivity activity) {
        this.activity = activity;
    }

    /**
     * An app older than the recommended version is asked to update; below the minimum version, or
     * when forceUpdate is set, the update cannot be put off.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        UpdateApp updateApp = dataSnapshot.getValue(UpdateApp.class);
        if (updateApp == null) return;
        int versionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (versionCode < updateApp.getRecommendedVersionCode()) {
            VehicleOverviewActivity.showUpdateDialog(activity,
                    updateApp.isForceUpdate() || versionCode < updateApp.getMinVersionCode());
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
