/*
 * Applies each polled position of the tracked vehicle to the map fragment. The first successful
 * reply, while pollCount is 0, adds a marker built from markerOptions and zooms to it. Later
 * replies animate that same marker instead. Each reply picks a status drawable from ignition and
 * speed, shares it and refreshes the spinner, and then saves the point as previousLocation for the
 * next comparison.
 */
package app.device.setup

import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.config.AppConstants
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import e.g.a.c.c0.AppUtils
import `in`.daldemex.gpstracker.R
import `in`.daldemex.gpstracker.activities.TrackingActivity
import `in`.daldemex.gpstracker.fragments.TrackingMapFragment
import `in`.daldemex.gpstracker.model.Position
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrackingPositionCallback(private val fragment: TrackingMapFragment) : Callback<Position> {
    override fun onResponse(call: Call<Position>, response: Response<Position>) {
        // Do not continue if the fragment is not in a valid state
        if (!fragment.isVisible) return

        if (response.isSuccessful && response.code() == 200) {
            fragment.lastPosition = response.body()
            val lastPosition = fragment.lastPosition

            val lat = lastPosition!!.latitude
            val lng = lastPosition.longitude

            val latLng = LatLng(lat, lng)

            // Set new position
            if (fragment.pollCount == 0) {
                fragment.markerOptions.position(LatLng(lat, lng))

                // The anchor of 0.5 by 0.5 centres the icon on the point, so the rotation taken
                // from course turns the icon about its middle.
                fragment.markerOptions.rotation(lastPosition.course.toFloat())

                fragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(AppConstants.carMarkerIcons[0]))

                fragment.markerOptions.anchor(0.5f, 0.5f)

                fragment.vehicleMarker = fragment.googleMap!!.addMarker(fragment.markerOptions)

                // Center map on position
                fragment.googleMap!!.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 16.0f))

                // Once pollCount is above 0, no further marker is added; every later reply moves
                // the existing one.
                fragment.pollCount++
            } else {
                Log.e("TrackingActivityA", latLng.latitude.toString() + " , " + latLng.longitude.toString())
                val previousLocation = fragment.previousLocation
                // Move the marker directly only when both coordinates changed
                if (previousLocation != null
                        && previousLocation.latitude != latLng.latitude
                        && previousLocation.longitude != latLng.longitude) {
                    AppUtils.rotateMarker(fragment.vehicleMarker, latLng)
                } else {
                    if (previousLocation != null)
                        Log.e("TrackingActivityA", latLng.latitude.toString() + " , " + latLng.longitude.toString() +
                                "\n " + previousLocation.latitude.toString() + " , " + previousLocation.longitude.toString())
                }
                // The marker is animated on every later reply, whichever branch ran above.
                AppUtils.animateMarker(latLng, fragment.vehicleMarker, fragment.markerAnimationMs, true)
            }

            // Ignition off takes priority over speed, so a reply with speed 12 and ignition off
            // still shows stoppage. The speed is truncated to an int, so 0.7 counts as 0 and shows
            // idle.
            if (!lastPosition.isIgnitionOn) {
                fragment.statusIcon = ContextCompat.getDrawable(
                        fragment.activity!!,
                        R.drawable.status_stoppage_circle)
            } else if (lastPosition.speed.toInt() != 0) {
                fragment.statusIcon = ContextCompat.getDrawable(
                        fragment.activity!!,
                        R.drawable.status_runtime_circle)
            } else { // Ignition is on, but speed 0 - idle time
                fragment.statusIcon = ContextCompat.getDrawable(
                        fragment.activity!!,
                        R.drawable.status_idletime_circle)
            }

            // The status lives in a single shared AppConstants field, so it reflects whichever
            // vehicle was polled last.
            AppConstants.statusDrawable = fragment.statusIcon

            (fragment.activity as TrackingActivity)
                    .customSpinnerAdapter!!
                    .notifyDataSetChanged()

            fragment.previousLocation = latLng
        }

    }

    override fun onFailure(call: Call<Position>, t: Throwable) {
        // A failed poll leaves pollCount, the marker and previousLocation unchanged.
        AppUtils.hideProgressDialog()
        Toast.makeText(
                fragment.activity,
                fragment.getString(R.string.make_sure_your_internet_working_fine),
                Toast.LENGTH_SHORT).show()
    }
}
