/*
 * Reacts to a vehicle being picked in the share screen's spinner. It stores the vehicle at that
 * position as the activity's selectedVehicle, colours the chosen row's name and number black, and
 * only then calls reloadPermissions, so that call already sees the new selection.
 */
package app.callbacks

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import `in`.daldemex.gpstracker.R
import `in`.daldemex.gpstracker.activities.ShareLocationActivity

class ShareVehicleSelectListener(private val activity: ShareLocationActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Selections that arrive before any vehicle list has been loaded are ignored, because
        // there is nothing to index.
        if (activity.vehicles == null) {
            return
        }
        activity.selectedVehicle = activity.vehicles!![position]

        view?.findViewById<TextView>(R.id.vehicle_name)
                ?.setTextColor(ContextCompat.getColor(activity, R.color.black))
        view?.findViewById<TextView>(R.id.vehicle_number)
                ?.setTextColor(ContextCompat.getColor(activity, R.color.black))

        activity.reloadPermissions()
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) { /* Unused event */
    }
}
