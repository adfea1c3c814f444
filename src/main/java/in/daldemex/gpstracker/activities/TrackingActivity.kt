/*
 * Shows on a map the devices that other users have shared with the current user. onCreate sets up
 * the toolbar and then calls loadViewerDevices. That method sets the spinner listener, loads the
 * saved token and shows a progress dialog. It then requests the shared devices, hands the reply to
 * TrackingVehicleListCallback and finds the map fragment. toVehicleItems turns Device records into
 * Detail items, and showNoSharedDeviceDialog offers a single way out that also closes the screen.
 */
package `in`.daldemex.gpstracker.activities

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.adapters.VehicleListAdapter
import app.callbacks.TrackingVehicleListCallback
import app.callbacks.TrackingVehicleSelectListener
import app.config.AppConstants
import app.config.Session
import app.model.Detail
import app.network.ApiClient
import e.g.a.c.c0.AppUtils
import com.google.gson.Gson
import `in`.daldemex.gpstracker.R
import `in`.daldemex.gpstracker.fragments.TrackingMapFragment
import `in`.daldemex.gpstracker.model.Device
import `in`.daldemex.gpstracker.model.DeviceNumberAndModelAttributes
import `in`.daldemex.gpstracker.model.Message
import `in`.daldemex.gpstracker.utils.DeviceUtils

class TrackingActivity : AppCompatActivity(), TrackingMapFragment.OnFragmentInteractionListener {
    var selectedVehicle: Detail?=null
    var vehicles: List<Detail>?= null
    var customSpinnerAdapter: VehicleListAdapter?=null
    lateinit var listingSpinner:AppCompatSpinner
    /**
     * Assigned at the end of loadViewerDevices, after the request is enqueued. Retrofit on Android
     * delivers callbacks on the main thread, so this assignment completes before
     * TrackingVehicleListCallback can run.
     */
    var mapFragment:TrackingMapFragment?=null
    /**
     * One Detail per Device, in order. An empty deviceAttributes string skips the Gson parse, so
     * number stays unset. markerPosition is copied from every device.
     */
    fun toVehicleItems(list: List<Device>):ArrayList<Detail> {
        val items = ArrayList<Detail>()
        for(device:Device in list) {
            val item = Detail()

            val deviceType = device.getInteger("deviceType")
            // Only device types strictly between 100 and 1100 get a battery status; others leave
            // batteryStatus unset.
            if(deviceType > 100 && deviceType < 1100)item.batteryStatus = DeviceUtils.getInstance().getBatteryStatus(device.getBattery(Message.KEY_BATTERY_LEVEL))

            val extraAttributes = device.getString("deviceAttributes")
            if(!AppUtils.isEmpty(extraAttributes)){
                val modelAttributes = Gson().fromJson(extraAttributes, DeviceNumberAndModelAttributes::class.java)
                if(modelAttributes.number!=null)item.number = modelAttributes.number
            }

            item.name = device.name
            item.deviceId = device.id
            // markerPosition is carried for use by the map screen.
            item.markerPosition = device.getInteger("markerPosition")
            items.add(item)
        }

        return items
    }
    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so Ok is
     * the only way out.
     */
    fun showNoSharedDeviceDialog(activity: TrackingActivity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.informative_dialog_layout)
        dialog.setCancelable(false)

        val message:String = "Please ask the vehicle owner to add your registered mobile number to share their device location.\nMenu > Share Device Location > Add Button. "
        dialog.findViewById<TextView>(R.id.informative_desc).setText(message)
        dialog.findViewById<TextView>(R.id.informative_title).setText("Shared device not found")
        dialog.findViewById<Button>(R.id.informative_yes_option).setText("Ok")
        dialog.findViewById<View>(R.id.informative_yes_option).setOnClickListener({ view ->
            onDialogOkClicked(dialog,activity,view)
        })
        // The no option is hidden, leaving Ok as the only button.
        dialog.findViewById<View>(R.id.informative_no_option).visibility = View.GONE

        dialog.show()
    }
    /**
     * The dialog is dismissed before the activity finishes, so it is not left attached to a
     * finishing window.
     */
    private fun onDialogOkClicked(dialog:Dialog, activity: TrackingActivity, view: View){
        dialog.dismiss()
        activity.finish()
    }

    /**
     * Sets the token before building the request that reads it, and shows the progress dialog
     * before the call is enqueued.
     */
    fun loadViewerDevices(){
        listingSpinner = findViewById<AppCompatSpinner>(R.id.vehicles_listing_spinner)

        listingSpinner.onItemSelectedListener = TrackingVehicleSelectListener(this)

        // the stored auth token is kept in Session.authorization for the API calls
        Session.authorization = AppUtils.getString(this, AppConstants.authorizationKey)

        val call = ApiClient().service.getViewerDevices(Session.authorization)
        AppUtils.showProgressDialog(this)
        call.enqueue(TrackingVehicleListCallback(this))

        val fm = supportFragmentManager
        mapFragment = fm.findFragmentById(R.id.tracking_map_fragment) as TrackingMapFragment
    }
    /**
     * setContentView runs before loadViewerDevices because that method looks up the spinner and
     * the map fragment in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracking_map)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.elevation = 0f
            toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.back_button)
            if (toolbar.navigationIcon != null) {
                toolbar.navigationIcon!!.setColorFilter(ContextCompat.getColor(this, R.color.cool_grey_two), PorterDuff.Mode.SRC_ATOP)
            }
        }

        title = ""
        loadViewerDevices()
    }
    /**
     * Home finishes the activity; every item, home or not, returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() === android.R.id.home) {
            finish()
        }

        return true
    }
}
