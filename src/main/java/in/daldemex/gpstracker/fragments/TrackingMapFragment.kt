/*
 * Shows a tracked device on a Google map and keeps polling the server for its latest position.
 * onStart finds the child map fragment and requests the map, and onMapReady sets up the map and,
 * if a device is already set, starts live tracking. A background thread posts a message every
 * pollIntervalMs to a handler on the main looper, and that handler starts the API call whose
 * result goes to TrackingPositionCallback. Each start first stops the previous thread. Tracking
 * also stops on refresh, onStop and onDestroyView, and the next onStart requests the map again,
 * which restarts it.
 */
package `in`.daldemex.gpstracker.fragments

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.gms.maps.CameraUpdateFactory
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import app.callbacks.MarkerListener
import app.config.Session
import app.device.setup.TrackingPositionCallback
import app.model.Detail
import app.network.ApiClient
import `in`.daldemex.gpstracker.R
import `in`.daldemex.gpstracker.activities.TrackingActivity
import `in`.daldemex.gpstracker.model.Position

class TrackingMapFragment : Fragment(),
    OnMapReadyCallback,
    MarkerListener {
    /**
     * Stays null until onMapReady runs, so every use checks it first.
     */
    var googleMap: GoogleMap? = null
    var vehicleMarker: com.google.android.gms.maps.model.Marker? = null
    var previousLocation: LatLng? = null
    var mapFragment: SupportMapFragment? = null
    lateinit var markerOptions: MarkerOptions
    var lastPosition: Position? = null
    var trackedDevice: Detail? = null
    var statusIcon: Drawable? = null
    var liveTrackingThread: Thread? = null
    /**
     * 10000 ms, so a fetch is requested about every 10 seconds.
     */
    val pollIntervalMs: Long = 10000
    val markerAnimationMs = 5000
    var pollCount = 0
    var threadCounter = 0
    /**
     * Runs on the main thread through the handler. It needs trackedDevice to be set and throws if
     * it is null, and the response is handled by TrackingPositionCallback, which gets this
     * fragment.
     */
    private fun fetchLatestPosition() {
        ApiClient().service
            .getLatestPosition(Session.authorization, trackedDevice!!.deviceId)
            .enqueue(TrackingPositionCallback(this))
    }

    fun onCurrentLocationClick(view: View) {
        // Does nothing until the map is ready and a position has been recorded, then animates to
        // that point at zoom 16.
        if (isAdded && googleMap != null && lastPosition != null) {
            googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lastPosition!!.latitude, lastPosition!!.longitude), 16f))
        }
    }

    fun onRefreshClick(view: View) {
        if (isAdded) {
            // Clears the markers and stops polling before the host reloads devices. The cast
            // throws if the host is not a TrackingActivity.
            googleMap?.clear()
            stopLiveTracking()
            (activity as TrackingActivity).loadViewerDevices()
        }
    }

    // Asks the main thread to fetch the latest position every pollIntervalMs until stopped.
    inner class LiveTrackingRunnable : Runnable {
        /**
         * Volatile, so the write from stopLiveTracking on the main thread is seen by the polling
         * thread.
         */
        @Volatile
        var stopRequested = false
        override fun run() {
            pollCount = 0
            while (!stopRequested) {
                val msg = Message()
                msg.what = 1
                // The handler acts only on what = 1. Sending it to the main looper means each
                // request is enqueued from the main thread.
                liveTrackingHandler!!.sendMessage(msg)
                try {
                    Thread.sleep(pollIntervalMs)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Each runnable gets its own handler, bound to the main looper.
         */
        var liveTrackingHandler: Handler = LiveTrackingHandler(this@TrackingMapFragment, Looper.getMainLooper())

        inner class LiveTrackingHandler(
            private val fragment: TrackingMapFragment,
            mainLooper: Looper
        ) : Handler(mainLooper){
            override fun handleMessage(msg: android.os.Message) {
                when (msg.what) {
                    1 -> {
                        fragment.fetchLatestPosition()
                    }
                }
            }
        }

    }
    lateinit var liveTrackingRunnable: LiveTrackingRunnable

    fun startLiveTracking() {
        stopLiveTracking()
        liveTrackingRunnable = LiveTrackingRunnable()
        // threadCounter gives each thread its own name, e.g. LiveTrackingThread0, then
        // LiveTrackingThread1.
        liveTrackingThread = Thread(liveTrackingRunnable, "LiveTrackingThread" + threadCounter)
        Log.e("TAG", "startLiveTrackingThread: $threadCounter")
        threadCounter++
        liveTrackingThread!!.start()
    }

    fun stopLiveTracking() {
        // The thread and the runnable are set together in startLiveTracking, so a non-null thread
        // means the lateinit runnable is initialised. The field is never reset, so later calls
        // signal the same old thread again.
        if (liveTrackingThread != null) {
            liveTrackingRunnable.stopRequested = true
            Log.e("TAG", "stopThreadOfAnyType: " + liveTrackingThread!!.name)
            liveTrackingThread!!.interrupt()
            if (liveTrackingThread!!.isInterrupted) {
                Log.e("TAG", "stopThreadOfAnyType: stopped")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the interface fails at once with an
        // exception.
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException(
                context.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            arguments!!.getString("param1")
            arguments!!.getString("param2")
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val view = layoutInflater.inflate(R.layout.fragment_tracking_map, viewGroup, false)
        view.findViewById<View>(R.id.vehicle_current_location).setOnClickListener { onCurrentLocationClick(it) }
        view.findViewById<View>(R.id.refresh).setOnClickListener { onRefreshClick(it) }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops polling once the view is gone, so no more fetches are requested for it.
        stopLiveTracking()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Stops any running poller, because this can run again after each onStart.
        stopLiveTracking()
        this.googleMap = googleMap
        markerOptions = MarkerOptions()
        try {
            // A RemoteException is rethrown as the unchecked RuntimeRemoteException.
            googleMap.uiSettings.setRotateGesturesEnabled(false)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        // activity!! throws if the fragment is no longer attached.
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                activity!!,
                R.raw.mapstyle
            )
        )
        // Starting camera at latitude 23, longitude 78, zoom 5.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(23.0, 78.0), 5f))
        // The my-location layer needs fine-location permission, so it is turned on only when that
        // permission is granted.
        if (ContextCompat.checkSelfPermission(
                activity!!,
                ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                googleMap.setMyLocationEnabled(true)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        // Polling starts here only if trackedDevice was set before the map became ready.
        if (trackedDevice != null) {
            startLiveTracking()
        }
    }

    override fun onStop() {
        // Clears the map and stops polling while hidden. onStart requests the map again, and
        // onMapReady restarts tracking.
        if (googleMap != null) googleMap!!.clear()
        stopLiveTracking()
        super.onStop()
    }

    interface OnFragmentInteractionListener
    override fun addMarker(markerOptions: MarkerOptions?) {
        // Stores the options given, and throws if they are null.
        this.markerOptions = markerOptions!!
    }

    override fun onStart() {
        super.onStart()
        // The cast and the !! fail if the layout has no overview_map fragment.
        mapFragment = childFragmentManager.findFragmentById(R.id.overview_map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this@TrackingMapFragment)
    }
}
