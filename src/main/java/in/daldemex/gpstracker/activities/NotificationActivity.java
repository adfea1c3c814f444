/*
 * Loads vehicle events from thirteen days ago up to tomorrow and shows them as a list under day
 * headers, newest day first. fetchNotifications builds the date range and the device id list from
 * the stored vehicle data, then calls the notification endpoint. On success buildNotificationList
 * keeps ten event types and turns each event into a VehicleDetails with a label, time, icon and
 * location or zone data. It then groups them by calendar day into listItems for the RecyclerView.
 * formatTime supplies each event's clock time, and refresh re-runs the fetch and is the callback
 * handed to the no-network dialog.
 */
package in.daldemex.gpstracker.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import e.g.a.c.c0.AppUtils;

import app.adapters.NotificationAdapter;
import app.ui.vehicles.model.DateItem;
import app.ui.vehicles.model.ListItem;
import app.ui.vehicles.model.VehicleDetails;
import app.ui.vehicles.model.VehicleListItem;
import app.callbacks.Refreshable;
import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.DeviceAttributesModel;
import in.daldemex.gpstracker.model.DeviceNumberAndModelAttributes;
import in.daldemex.gpstracker.model.Event;
import in.daldemex.gpstracker.model.Message;
import in.daldemex.gpstracker.rest.ApiService;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Displays the recent notifications of the user's vehicles, grouped by day.
 */

public class NotificationActivity extends AppCompatActivity implements Refreshable {

    /**
     * Used by formatTime when a server time cannot be parsed.
     */
    public String logTag = "NotificationActivity";
    /**
     * Filled by fetchNotifications as yyyy-MM-dd strings before the request is sent.
     */
    public String fromDate, toDate;
    public RecyclerView recyclerView;
    /**
     * Flat list of day headers and event rows. buildNotificationList appends to it and never
     * clears it.
     */
    public List<ListItem> listItems = new ArrayList<>();
    /**
     * Set to this activity in onCreate and passed to the no-network dialog.
     */
    public Refreshable retryCallback;
    /**
     * Static, so it reaches the RecyclerView, listItems and formatTime only through the activity
     * passed in. The steps run in order: filter by type, convert to VehicleDetails, group by day,
     * flatten into listItems, then attach the adapter.
     */
    public static void buildNotificationList(NotificationActivity notificationActivity, List<Event> eventList){

        // keep only the event types that are shown in the list

        List<Event> filteredEvents = new ArrayList<>();

        // Events of any other type are dropped here, so each branch of the chain below handles
        // exactly one of these ten types.
        for(Event event: eventList){
            if(event.getType().equals("geofenceEnter")
                    || event.getType().equals("geofenceExit")
                    || event.getType().equals("deviceOverspeed")
                    || event.getType().equals("lowBattery")
                    || event.getType().equals("powerCut")
                    || event.getType().equals("powerOff")
                    || event.getType().equals("ignitionOn")
                    || event.getType().equals("ignitionOff")
                    || event.getType().equals("batteryLevel")
                    || event.getType().equals("vibration") ) {

                filteredEvents.add(event);
            }
        }

        List<VehicleDetails> details = new ArrayList<>();

        for(Event event: filteredEvents) {
            // The device attributes arrive as a JSON string inside the event and are parsed twice.
            // First the whole string becomes a DeviceAttributesModel, then its inner device
            // attributes string becomes the number-and-model object.
            String deviceAttributesString = event.getString("device_attributes");
            Gson gson = new Gson();
            DeviceAttributesModel deviceAttributesModel = gson.fromJson(deviceAttributesString, DeviceAttributesModel.class);
            // Events with no device attributes are skipped and never reach the list.
            if(deviceAttributesModel == null) continue;
            DeviceNumberAndModelAttributes numberAttributes = gson.fromJson(deviceAttributesModel.getDeviceAttributes(), DeviceNumberAndModelAttributes.class);
            String deviceNumber;
            // A missing or empty number falls back to the literal "number".
            if(numberAttributes != null && numberAttributes.getNumber() != null && !numberAttributes.getNumber().isEmpty()) {
                deviceNumber = numberAttributes.getNumber();
            }else{
                deviceNumber = "number";
            }
            Date date;
            try {
                // Parses the server time as IST, then formats and re-parses only the day part in
                // the default zone, which gives midnight of that day. Events at 09:10 and 21:40 on
                // the same local day therefore get equal Date keys for the grouping below.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                fmt.setTimeZone(TimeZone.getTimeZone("IST"));
                Date serverDate = fmt.parse(event.getServerTime());
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                date = dayFormat.parse(dayFormat.format(serverDate));
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparseable server time leaves the event without a day.
                date = null;
            }
            // Each branch picks the label suffix, icon, event constant and the VehicleDetails
            // constructor that fits the extra data. Overspeed carries the speed value, the
            // geofence events carry the zone name and geometry, and battery level carries the
            // battery string. The rest carry latitude and longitude.
            if (event.getType().equals("deviceOverspeed")) {
                details.add(new VehicleDetails(
                        event.getString(Message.KEY_DEVICE_NAME) + " -" + " Speed limit exceeded",
                        notificationActivity.formatTime(event.getServerTime()),
                        event.getInteger(Message.KEY_OVERSPEED),
                        ContextCompat.getDrawable(notificationActivity, R.drawable.speed),
                        deviceNumber,
                        AppConstants.EVENT_OVERSPEED,
                        date,
                        event.getDouble(Message.KEY_LATITUDE),
                        event.getDouble(Message.KEY_LONGITUDE)
                ));

            } else if (event.getType().equals("geofenceEnter")) {
                details.add(new VehicleDetails(
                        event.getString(Message.KEY_DEVICE_NAME) + " -" + " entered Safezone",
                        notificationActivity.formatTime(event.getServerTime()),
                        event.getString(Message.KEY_GEOFENCE_NAME),
                        event.getString(Message.KEY_GEOFENCE_GEOMETRY),
                        ContextCompat.getDrawable(notificationActivity, R.drawable.location_pin),
                        deviceNumber,
                        AppConstants.EVENT_GEOFENCE,
                        date
                ));

            } else if (event.getType().equals("geofenceExit")) {
                details.add(new VehicleDetails(
                        event.getString(Message.KEY_DEVICE_NAME) + " -" + " exited Safezone",
                        notificationActivity.formatTime(event.getServerTime()),
                        event.getString(Message.KEY_GEOFENCE_NAME),
                        event.getString(Message.KEY_GEOFENCE_GEOMETRY),
                        ContextCompat.getDrawable(notificationActivity, R.drawable.location_pin),
                        deviceNumber,
                        AppConstants.EVENT_GEOFENCE,
                        date
                ));

            } else if (event.getType().equals("powerCut")) {
                details.add(new VehicleDetails(
                        event.getString(Message.KEY_DEVICE_NAME) + " -" + " Device Removed",
                        notificationActivity.formatTime(event.getServerTime()),
                        event.getDouble(Message.KEY_LATITUDE),
                        event.getDouble(Message.KEY_LONGITUDE),
                        ContextCompat.getDrawable(notificationActivity, R.drawable.location_pin),
                        deviceNumber,
                        AppConstants.EVENT_POWER_CUT,
                        date
                ));

            } else if (event.getType().equals("powerOff")) {
                details.add(new VehicleDetails(
                        event.getString(Message.KEY_DEVICE_NAME) + " -" + " Device Powered Off",
                        notificationActivity.formatTime(event.getServerTime()),
                        event.getDouble(Message.KEY_LATITUDE),
                        event.getDouble(Message.KEY_LONGITUDE),
                        ContextCompat.getDrawable(notificationActivity, R.drawable.location_pin),
                        deviceNumber,
                        AppConstants.EVENT_POWER_OFF,
                        date
                ));

            } else if (event.getType().equals("lowBattery")) {
                details.add(new VehicleDetails(
                        event.getString(Message.KEY_DEVICE_NAME) + " -" + " Low Battery",
                        notificationActivity.formatTime(event.getServerTime()),
                        event.getDouble(Message.KEY_LATITUDE),
                        event.getDouble(Message.KEY_LONGITUDE),
                        ContextCompat.getDrawable(notificationActivity, R.drawable.location_pin),
                        deviceNumber,
                        AppConstants.EVENT_LOW_BATTERY,
                        date
                ));

            } else if (event.getType().equals("vibration")) {
                details.add(new VehicleDetails(
                        event.getString(Message.KEY_DEVICE_NAME) + " -" + " Sensed Vibration",
                        notificationActivity.formatTime(event.getServerTime()),
                        event.getDouble(Message.KEY_LATITUDE),
                        event.getDouble(Message.KEY_LONGITUDE),
                        ContextCompat.getDrawable(notificationActivity, R.drawable.location_pin),
                        deviceNumber,
                        AppConstants.EVENT_VIBRATION,
                        date
                ));

            } else if (event.getType().equals("ignitionOn")) {
                details.add(new VehicleDetails(
                        event.getString(Message.KEY_DEVICE_NAME) + " -" + " Ignition turned on",
                        notificationActivity.formatTime(event.getServerTime()),
                        event.getDouble(Message.KEY_LATITUDE),
                        event.getDouble(Message.KEY_LONGITUDE),
                        ContextCompat.getDrawable(notificationActivity, R.drawable.location_pin),
                        deviceNumber,
                        AppConstants.EVENT_IGNITION_ON,
                        date
                ));

            } else if (event.getType().equals("ignitionOff")) {

                details.add(new VehicleDetails(
                        event.getString(Message.KEY_DEVICE_NAME) + " -" + " Ignition turned off",
                        notificationActivity.formatTime(event.getServerTime()),
                        event.getDouble(Message.KEY_LATITUDE),
                        event.getDouble(Message.KEY_LONGITUDE),
                        ContextCompat.getDrawable(notificationActivity, R.drawable.location_pin),
                        deviceNumber,
                        AppConstants.EVENT_IGNITION_OFF,
                        date
                ));

            } else if (event.getType().equals("batteryLevel")) {
                details.add(new VehicleDetails(
                        event.getString(Message.KEY_DEVICE_NAME) + " -" + " Battery Level",
                        notificationActivity.formatTime(event.getServerTime()),
                        event.getString(Message.KEY_BATTERY),
                        ContextCompat.getDrawable(notificationActivity, R.drawable.battery),
                        deviceNumber,
                        AppConstants.EVENT_BATTERY_LEVEL,
                        date,
                        event.getDouble(Message.KEY_LATITUDE),
                        event.getDouble(Message.KEY_LONGITUDE)
                ));
            }
        }

        // group the notifications by day, newest day first
        Map<Date, List<VehicleDetails>> map = new TreeMap<>(Collections.reverseOrder());
        Date key;
        List<VehicleDetails> values;
        // Builds one list per day, keeping the events in the order they arrived.
        for(VehicleDetails data : details){
            key = data.lastUpdated;
            values = map.get(key);
            if(values == null){
                values = new ArrayList<>();
                map.put(key, values);
            }
            values.add(data);
        }
        // Keys come out in the map's descending order; each day adds its header and then its rows.
        for(Date dateKey: map.keySet()){
            DateItem dateItem = new DateItem(dateKey);
            notificationActivity.listItems.add((dateItem));
            // Walks each day's list backwards, so the last event received for a day is shown
            // first. Example: events A, B and C on one day are listed as C, B, A under its header.
            for(int i=((map.get(dateKey)).size()-1); i>=0; i--){
                VehicleDetails data = map.get(dateKey).get(i);
                VehicleListItem vehicleItem = new VehicleListItem(data);
                notificationActivity.listItems.add(vehicleItem);
            }
        }

        // A new layout manager and adapter are set each time the list is built.
        notificationActivity.recyclerView.setLayoutManager(new LinearLayoutManager(notificationActivity, LinearLayoutManager.VERTICAL, false));
        notificationActivity.recyclerView.setAdapter(new NotificationAdapter(notificationActivity, notificationActivity.listItems));
    }

    /**
     * Shows the progress dialog and hides it on every way out, including the demo-mode return, the
     * no-vehicle return and both callbacks.
     */
    public final void fetchNotifications(){

        AppUtils.showProgressDialog(this);

        boolean demoMode = getSharedPreferences("APP SHAREDPREF", MODE_PRIVATE).getBoolean(AppConstants.demoModeKey, false);

        // Demo mode never calls the server and offers the buy-device dialog instead.
        if(demoMode){
            AppUtils.showBuyDeviceDialog(this);
            AppUtils.hideProgressDialog();
            return;
        }

        // request the last two weeks, up to and including today
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Only i == 0 and i == 13 change anything. With today as day D, i == 0 steps to D+1 to set
        // toDate and then steps back, and i == 13 lands on D-13 for fromDate. Adding to
        // DAY_OF_WEEK moves by whole days, the same as DAY_OF_MONTH.
        for(int i = 0; i < 14; i++) {
            calendar.setTime(today);
            calendar.add(Calendar.DAY_OF_WEEK, -i);
            if(i == 0) {
                calendar.add(Calendar.DAY_OF_WEEK, i+1);
                toDate = fmt.format(calendar.getTime());
                calendar.add(Calendar.DAY_OF_WEEK, i-1);

            } else if(i == 13) {
                fromDate = fmt.format(calendar.getTime());
            }
        }

        ApiService apiService = new ApiClient().service;

        // The stored vehicle list is a JSON array of Device objects, and its ids form the query.
        // An empty string means no list is stored, so the fetch stops with a try-again message.
        String vehicleListString = AppUtils.getString(this, AppConstants.vehicleListKey);

        ArrayList<Long> deviceIds = new ArrayList<>();
        if(!vehicleListString.isEmpty()) {
            Type listType = new TypeToken<List<Device>>() {
            }.getType();
            List<Device> deviceList = new Gson().fromJson(vehicleListString, listType);
            for (Device device : deviceList) {
                    deviceIds.add(device.getId());
            }
        } else {
            Toast.makeText(this, getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
            AppUtils.hideProgressDialog();
            return;
        }

        // Session.authorization is reloaded from storage before every request.
        Session.authorization = AppUtils.getString(this, AppConstants.authorizationKey);

        apiService
                .getNotificationList(Session.authorization, deviceIds, fromDate, toDate)
                .enqueue(new Callback<List<Event>>() {
                    @Override
                    public void onResponse(Call<List<Event>> call, Response<List<Event>> response) {
                        // Only a 200 response is used, and its body goes straight into
                        // buildNotificationList.
                        if(response.isSuccessful() && 200 == response.code()){
                            buildNotificationList(NotificationActivity.this, response.body());
                        } else{
                            Toast.makeText(NotificationActivity.this, getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                        }
                        AppUtils.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<List<Event>> call, Throwable t) {
                        AppUtils.hideProgressDialog();
                        AppUtils.hideProgressDialog();
                        // Offers a retry through retryCallback, which onCreate sets to this
                        // activity; its refresh calls fetchNotifications again.
                        AppUtils.showNoNetworkDialog(NotificationActivity.this, retryCallback);
                    }
                });

    }

    /**
     * Returns the clock time in 12-hour form with an AM/PM marker. For example, a server time
     * ending in T14:05:00 is read as IST and shown as 02:05 PM in an English locale when the
     * device is also on IST; otherwise the time shifts to the device zone. parse reads only the
     * leading part that matches, and unparseable input gives an empty string.
     */
    public final String formatTime(String serverTime){

        String time = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("IST"));

        Date parsed= null;
        try {
            parsed = formatter.parse(serverTime);
        } catch (ParseException e) {
            Log.d(logTag, "Unable to parse");
        }

        if (parsed == null) {
            return time;
        }

        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        time = timeFormat.format(parsed);

        return time;
    }

    @Override
    public void refresh() {
        fetchNotifications();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.back_button));
        }
        setTitle("");

        recyclerView = findViewById(R.id.notification_recyclerview);
        // Opening this screen clears the stored new-notification flag.
        AppUtils.putBoolean(this, AppConstants.newNotificationKey, false);
        // An existing callback is kept; otherwise this activity's own refresh becomes the retry
        // callback.
        if(retryCallback == null) retryCallback = this;

        fetchNotifications();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and every item is reported as handled.
        if(item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
