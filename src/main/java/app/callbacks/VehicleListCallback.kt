/*
 * Fills the share screen's vehicle spinner from the server's device list. Devices are sorted by
 * their natural order and converted to vehicle items on the activity. When the list is empty, a
 * heading is shown instead. A non-200 reply shows a toast. A network failure only hides the
 * progress dialog.
 */
package app.callbacks

import android.view.View
import android.widget.Toast
import app.adapters.VehicleListAdapter
import `in`.daldemex.gpstracker.model.Device
import e.g.a.c.c0.AppUtils
import `in`.daldemex.gpstracker.R
import `in`.daldemex.gpstracker.activities.ShareLocationActivity
import java.util.Collections
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VehicleListCallback(private val activity: ShareLocationActivity) : Callback<List<Device>> {
    override fun onResponse(call: Call<List<Device>>, response: Response<List<Device>>) {
        if (response.isSuccessful && response.code() == 200) {
            // The cast needs a non-null body. Sorting reorders that list in place, so
            // activity.vehicles and the spinner positions follow the sorted order that the select
            // listener indexes by.
            val vehicleModels = response.body() as MutableList<Device>
            Collections.sort(vehicleModels)
            activity.vehicles = activity.toVehicleItems(vehicleModels)

            if (activity.vehicles == null || activity.vehicles!!.size == 0) {
                activity.listHeading.visibility = View.VISIBLE
                return
            }
            activity.listHeading.visibility = View.GONE

            val adapter = VehicleListAdapter(
                    activity,
                    R.layout.vehicle_list_item,
                    activity.vehicles!!)
            activity.listingSpinner.adapter = adapter
            activity.listingSpinner.setSelection(0)
        } else {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.please_try_again_later),
                    Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<List<Device>>, t: Throwable) {
        AppUtils.hideProgressDialog()
    }

}
