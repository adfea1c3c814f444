/*
 * Lets the owner pick one of their vehicles and manage which phone numbers may view its location.
 * onCreate wires the views and the add button, stores the saved token in Session.authorization,
 * then requests the vehicle list and hands the reply to VehicleListCallback. Adding posts a
 * TrackingPermission for the selected vehicle's deviceId, and deleting sends one entry of the
 * adapter's list. On HTTP 200 either one calls reloadPermissions, which fetches that vehicle's
 * viewers into PermissionsAdapter. All of these share selectedVehicle, permissionsAdapter,
 * noUserView and Session.authorization, so onCreate has to set them before any of these requests
 * runs.
 */
package `in`.daldemex.gpstracker.activities

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.callbacks.ShareVehicleSelectListener
import app.callbacks.VehicleListCallback
import app.config.AppConstants
import app.config.Session
import app.model.Detail
import app.network.ApiClient
import e.g.a.c.c0.AppUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import `in`.daldemex.gpstracker.R
import `in`.daldemex.gpstracker.model.Device
import `in`.daldemex.gpstracker.model.DeviceNumberAndModelAttributes
import `in`.daldemex.gpstracker.model.Message
import `in`.daldemex.gpstracker.model.TrackingPermission
import `in`.daldemex.gpstracker.utils.DeviceUtils
import retrofit2.Call
import retrofit2.Response

class ShareLocationActivity : AppCompatActivity() {
    var vehicles: List<Detail>? = null
    /**
     * Source of the deviceId for both addUser and reloadPermissions; while it is null, both return
     * before sending any request.
     */
    var selectedVehicle: Detail? = null
    lateinit var listingSpinner: AppCompatSpinner
    lateinit var permissionList: ListView
    lateinit var permissionsAdapter: PermissionsAdapter
    lateinit var listHeading: TextView
    /**
     * Assigned in onCreate before the vehicle request is enqueued, so the non-null dereferences in
     * reloadPermissions find it set.
     */
    var noUserView: View? = null

    /**
     * Builds one Detail per Device in the same order, so an empty list gives an empty ArrayList.
     * Each item gets name and deviceId; batteryStatus and number are set only when their
     * conditions below hold.
     */
    fun toVehicleItems(list: List<Device>):ArrayList<Detail>{
        val items = ArrayList<Detail>()
        for(device:Device in list){
            val item = Detail()

            val deviceType = device.getInteger("deviceType")
            // Only device types strictly between 100 and 1100 get a battery status in batteryStatus; for
            // 100, 1100 or anything outside that range, batteryStatus is left unset.
            if(deviceType > 100 && deviceType < 1100)item.batteryStatus = DeviceUtils.getInstance().getBatteryStatus(device.getBattery(Message.KEY_BATTERY_LEVEL))

            val extraAttributes = device.getString("deviceAttributes")
            // An empty attributes string skips parsing entirely, so number stays unset unless the
            // JSON carries a non-null number.
            if(!AppUtils.isEmpty(extraAttributes)){
                // Only the number field of the parsed attributes is copied; any other fields are
                // ignored.
                val modelAttributes = Gson().fromJson(extraAttributes, DeviceNumberAndModelAttributes::class.java)
                if(modelAttributes.number!=null)item.number = modelAttributes.number
            }
            item.name = device.name
            // The device id is stored in deviceId, and the permission calls later read it back
            // from there as the device id.
            item.deviceId = device.id
            items.add(item)
        }
        return items
    }
    /**
     * The dialog's layout holds the phone field. ADD sends that field to addUser and CANCEL goes
     * to cancelAddUser; neither button checks the input first.
     */
    private fun showAddUserDialog(activity: ShareLocationActivity, view: View){
        val addUserDialog = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_add_user_for_location_share, null)
        val phoneNumberField = dialogView.findViewById<EditText>(R.id.phone_number_field)
        // Every focus change on the field, gained or lost, routes to the handler that hides the
        // soft keyboard.
        phoneNumberField.setOnFocusChangeListener{view, hasFocus ->
            activity.onPhoneFieldFocusChange(activity,view, hasFocus)
        }
        addUserDialog.setView(dialogView)
        addUserDialog.setPositiveButton("ADD"){dialog,which->
            addUser(activity,phoneNumberField,dialog,which)
        }
        addUserDialog.setNegativeButton("CANCEL"){dialog,which ->
            activity.cancelAddUser(activity, dialog, which)
        }
        addUserDialog.show()
    }
    /**
     * Ignores view and hasFocus and always sets the window's soft input state to hidden.
     */
    private fun ShareLocationActivity.onPhoneFieldFocusChange(activity: ShareLocationActivity, view: View?, hasFocus:Boolean){
        activity.window.setSoftInputMode(SOFT_INPUT_STATE_HIDDEN)
    }
    /**
     * Sends the phone text exactly as typed, with AppConstants.userId, the selected deviceId and
     * two null fields, as a new viewing permission.
     */
    private fun ShareLocationActivity.addUser(activity: ShareLocationActivity, phoneNumberField:EditText, dialog: DialogInterface, which:Int){
        activity.window.setSoftInputMode(SOFT_INPUT_STATE_HIDDEN)
        val phone = phoneNumberField.text.toString()
        // Returns without a request when no vehicle is selected yet (the list has not loaded or is
        // empty).
        val trackingPermission = TrackingPermission(AppConstants.userId,phone, (selectedVehicle?:return).deviceId, null, null)
        // Uses the token that onCreate loaded into Session.authorization.
        var call = ApiClient().service.postPermission(Session.authorization, trackingPermission)

        call.enqueue(object : retrofit2.Callback<Void>{
            override fun onFailure(call: Call<Void>, t: Throwable) {
                AppUtils.hideProgressDialog()
                Toast.makeText(activity,"Something went wrong. Please try again", Toast.LENGTH_SHORT).show()
            }
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                Log.d("Add User Request Url: ", call.request().url.toString())
                // 200 reloads the list so the new viewer appears. On 400, an error body containing
                // "such phone number" is reported as an unregistered number. Any other 400 or any
                // other code shows the generic message.
                if(response.code()==200){
                    activity.reloadPermissions()
                }else if(response.code()==400){
                    val errorBody =response.errorBody()
                    val errorText = errorBody!!.string()
                    if(errorText.contains("such phone number")){
                        Toast.makeText(activity, "This phone number is not yet registered", Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(activity, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show()
                    }
                }else {
                    Toast.makeText(activity, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    /**
     * Hides the keyboard first, then cancels the dialog, so the keyboard does not stay open after
     * the dialog closes.
     */
    private fun cancelAddUser(activity: ShareLocationActivity, dialog: DialogInterface, which:Int){
        activity.window.setSoftInputMode(SOFT_INPUT_STATE_HIDDEN)
        dialog.cancel()
    }
    /**
     * An inner class, so its rows can call back into the activity. permissions stays null until
     * the first successful reloadPermissions replaces it.
     */
    inner class PermissionsAdapter(context: Context) : BaseAdapter() {
        var inflater: LayoutInflater? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var permissions: List<TrackingPermission>? = null

        /**
         * The bold span covers the whole title, from 0 to its length. YES passes the position
         * captured when the row was bound on to deletePermission.
         */
        private fun showDeleteConfirm(activity: ShareLocationActivity, adapter: PermissionsAdapter, position: Int, view: View){
            val styledTitle = SpannableString("Confirm Delete")
            styledTitle.setSpan(StyleSpan(Typeface.BOLD),0,styledTitle.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val alertDialog = AlertDialog.Builder(activity)
            alertDialog.setTitle(styledTitle)
            alertDialog.setMessage("Are you sure you want remove this subscriber!?")
            alertDialog.setPositiveButton("YES"){dialog, which-> deletePermission(adapter, position, activity, dialog, which) }
            alertDialog.setNegativeButton("NO"){dialog, which -> cancelDialog(dialog, which) }
            alertDialog.show()
        }
        private fun deletePermission(adapter: PermissionsAdapter, position: Int, activity: ShareLocationActivity, dialog: DialogInterface, which:Int){
            // The request body is the entry at position in the adapter's current list.
            val call = ApiClient().service.deletePermission(Session.authorization, adapter.permissions!![position])
            call.enqueue(object : retrofit2.Callback<Void>{
                // A failed delete hides the loader and tells the user.
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    AppUtils.hideProgressDialog()
                    Toast.makeText(activity,"Something went wrong. Please try again", Toast.LENGTH_SHORT).show()
                }

                // Only a 200 reloads the list; other codes leave the rows unchanged and show no
                // message.
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if(response.code()==200){
                        activity.reloadPermissions()
                    }
                }
            })

        }
        private fun cancelDialog(dialog: DialogInterface, which: Int){
            dialog.cancel()
        }

        /**
         * Caches the three row views in the row's tag, so a recycled row skips findViewById.
         */
        inner class ViewHolder {
            var viewerName: TextView? = null
            var viewerEmail: TextView? = null
            var deleteButton: ImageView? = null
        }

        /**
         * A null list counts as 0 rows, so the ListView stays empty before the first load.
         */
        override fun getCount(): Int {
            return if (permissions == null) {
                0
            } else permissions!!.size
        }

        override fun getItem(position: Int): Any {
            return permissions!![position]
        }

        /**
         * The row id is the permission's hashCode widened to Long.
         */
        override fun getItemId(position: Int): Long {
            return permissions!![position].hashCode().toLong()
        }

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var convertView = view
            val holder: ViewHolder

            // A new row is inflated and its holder stored as the tag; a recycled row gets its
            // holder back from that tag.
            if (convertView == null) {
                convertView = inflater!!.inflate(R.layout.item_share_location, null)
                holder = ViewHolder()
                holder.viewerEmail = convertView!!.findViewById(R.id.viewer_number)
                holder.deleteButton = convertView.findViewById(R.id.delete_permission)
                holder.viewerName = convertView.findViewById(R.id.viewer_name)
                convertView.setTag(holder)
            } else {
                holder = convertView.tag as ViewHolder
            }
            // The viewer_number view shows the permission's viewerEmail value.
            holder.viewerEmail!!.text = permissions!![position].viewerEmail
            holder.viewerName!!.text = permissions!![position].viewerName
            // The listener is set again on every bind, so a recycled row always deletes the
            // position it now shows.
            holder.deleteButton!!.setOnClickListener{view: View -> showDeleteConfirm(this@ShareLocationActivity, this, position, view)  }

            return convertView
        }
    }

    /**
     * Returns at once when no vehicle is selected. A failure only hides the progress dialog, and
     * codes other than 200 are ignored. On 200, an empty body shows noUserView and a non-empty one
     * hides it, then the body replaces the adapter's list.
     */
    fun reloadPermissions(){
        val call = ApiClient().service.getDeviceViewers(Session.authorization, (selectedVehicle?:return).deviceId)
        call.enqueue(object : retrofit2.Callback<List<TrackingPermission>>{
            override fun onFailure(call: Call<List<TrackingPermission>>, t: Throwable) {
                AppUtils.hideProgressDialog()
            }

            override fun onResponse(call: Call<List<TrackingPermission>>, response: Response<List<TrackingPermission>>) {
                if(response.code()==200){
                    if(response.body()!!.isNotEmpty()){
                        noUserView!!.visibility = View.GONE
                    }else{
                        noUserView!!.visibility = View.VISIBLE

                    }
                    // The list is replaced before notifyDataSetChanged, so the ListView queries
                    // getCount and getView against the new data.
                    permissionsAdapter.apply {
                        this.permissions = response.body()
                        notifyDataSetChanged()
                    }
                }
            }

        })
    }
    /**
     * The adapter, noUserView and the token are all set before the vehicle request is enqueued,
     * since its replies and the later reloads depend on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_location)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)


        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.elevation = 0f
            // The back icon is tinted cool_grey_two with SRC_ATOP, and the tint is only applied
            // when the drawable loaded.
            toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.back_button)
            if (toolbar.navigationIcon != null) {
                toolbar.navigationIcon!!.setColorFilter(ContextCompat.getColor(this, R.color.cool_grey_two), PorterDuff.Mode.SRC_ATOP)
            }
        }

        // An empty title keeps the toolbar free of text beside the spinner.
        title = ""
        listingSpinner = findViewById(R.id.vehicles_listing_spinner)
        permissionList = findViewById(R.id.permission_list)

        permissionsAdapter = PermissionsAdapter(this)
        permissionList.adapter = permissionsAdapter
        noUserView = findViewById(R.id.no_user_view)
        listHeading = findViewById(R.id.list_heading)
        findViewById<FloatingActionButton>(R.id.add_number2).setOnClickListener{ view ->
            showAddUserDialog(this@ShareLocationActivity,view)
        }


        // The listener gets this activity, so its selection handling can reach the activity's
        // fields.
        listingSpinner.onItemSelectedListener = ShareVehicleSelectListener(this)
        // the stored auth token is kept in Session.authorization for the API calls
        Session.authorization = AppUtils.getString(this, AppConstants.authorizationKey)

        val call: Call<List<Device>> = ApiClient().service.getVehiclesList(Session.authorization)

        // VehicleListCallback receives this activity along with the reply to the vehicle list
        // request.
        call.enqueue(VehicleListCallback(this))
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
