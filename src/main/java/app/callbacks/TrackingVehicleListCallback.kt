/*
 * Handles the server's reply listing devices for the tracking screen. The progress dialog is
 * hidden first in every outcome. An empty list opens the no-shared-device dialog. Otherwise the
 * devices are converted to vehicle items and shown through a new adapter, and both are stored on
 * the activity. Selecting entry 0 then lets the spinner's selection listener start tracking the
 * first vehicle.
 */
package app.callbacks

import android.widget.Toast
import app.adapters.VehicleListAdapter
import `in`.daldemex.gpstracker.model.Device
import e.g.a.c.c0.AppUtils
import `in`.daldemex.gpstracker.R
import `in`.daldemex.gpstracker.activities.TrackingActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrackingVehicleListCallback(private val activity: TrackingActivity) : Callback<List<Device>> {
    override fun onResponse(call: Call<List<Device>>, response: Response<List<Device>>) {
        AppUtils.hideProgressDialog()

        if (response.isSuccessful && response.code() == 200) {
            // A successful reply without a body stops here without any message.
            val vehicleModels = response.body() ?: return
            
            if (vehicleModels.isEmpty()) {
                activity.showNoSharedDeviceDialog(activity)
                return
            }

            // Both values are kept on the activity because other code reads them later; for
            // example, the position callback refreshes customSpinnerAdapter on every poll.
            activity.vehicles = activity.toVehicleItems(vehicleModels)
            activity.customSpinnerAdapter = VehicleListAdapter(
                    activity,
                    R.layout.vehicle_list_item,
                    activity.vehicles!!)

            activity.listingSpinner.adapter = activity.customSpinnerAdapter
            activity.listingSpinner.setSelection(0)
        } else {
            // isSuccessful accepts any 2xx status, but only 200 passes, so a 204 reply also shows
            // this toast.
            Toast.makeText(
                    activity,
                    activity.getString(R.string.please_try_again_later),
                    Toast.LENGTH_SHORT)
                    .show()
        }
    }

    /**
     * AppUtils.hideProgressDialog() is called twice here, once more than in onResponse.
     */
    override fun onFailure(call: Call<List<Device>>, t: Throwable) {
        AppUtils.hideProgressDialog()
        AppUtils.hideProgressDialog()

        Toast.makeText(
                activity,
                activity.getString(R.string.make_sure_your_internet_working_fine),
                Toast.LENGTH_SHORT).show()
    }

}
