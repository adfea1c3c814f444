/*
 * Switches live tracking on the map to the vehicle chosen in the tracking spinner. Tracking is
 * stopped first. A position inside the loaded list then becomes both the activity's
 * selectedVehicle and the map fragment's trackedDevice. If the map exists, it is cleared and
 * tracking restarts. Finally the row text turns black and the index is saved under
 * AppConstants.selectedItemKey.
 */
package app.callbacks

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.config.AppConstants
import e.g.a.c.c0.AppUtils
import `in`.daldemex.gpstracker.R
import `in`.daldemex.gpstracker.activities.TrackingActivity

class TrackingVehicleSelectListener(private val activity: TrackingActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
            adapterView: AdapterView<*>,
            view: View?,
            position: Int,
            id: Long) {
        activity.mapFragment!!.stopLiveTracking()


        // A position outside the list leaves tracking stopped, but that index is still saved
        // below.
        if (activity.vehicles != null && position < activity.vehicles!!.size) {
            val vehicle = activity.vehicles!![position]
            activity.selectedVehicle = vehicle

            if (activity.mapFragment != null) {
                AppUtils.hideProgressDialog()

                activity.mapFragment!!.trackedDevice = activity.selectedVehicle!!
                // Before the map is ready the vehicle is only kept: onMapReady starts following it.
                if (activity.mapFragment!!.googleMap != null) {
                    // Clearing removes every marker drawn for the previous vehicle before tracking
                    // starts again for the new one.
                    activity.mapFragment!!.googleMap!!.clear()
                    activity.mapFragment!!.stopLiveTracking()
                    activity.mapFragment!!.startLiveTracking()
                }
            }
        }

        if (view?.findViewById<View>(R.id.vehicle_name) != null && view.findViewById<View>(R.id.vehicle_number) != null) {
            view.findViewById<TextView>(R.id.vehicle_name)
                    .setTextColor(ContextCompat.getColor(activity, R.color.black))
            view.findViewById<TextView>(R.id.vehicle_number)
                    .setTextColor(ContextCompat.getColor(activity, R.color.black))
        }


        // The raw spinner index is stored rather than a vehicle id, so it only finds the same
        // vehicle again if the list order stays the same.
        AppUtils.putInt(activity, AppConstants.selectedItemKey, position)
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {

    }
}
