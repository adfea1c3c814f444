/*
 * Shows a vehicle's circular geofences on a Google map and lets the user add or edit one by
 * panning the map under a fixed marker and picking a radius on a seek bar, then saves it through
 * REST calls. onCreate loads the vehicle list, or two demo vehicles, into a spinner. Choosing a
 * vehicle stores its id, clears the map, fetches its geofences and starts a background thread that
 * regularly asks the main looper to fetch the latest position. Geofence responses are drawn by
 * drawGeofences and bound by showGeofenceList, which dismisses the shared progress dialog. The
 * floating button switches between add mode and the edit form, and cameraLocked decides whether
 * camera idle events move the center that the save path turns into a "CIRCLE (lat lon, radius)"
 * area string.
 */
package in.daldemex.gpstracker.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;

import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import app.adapters.GeofenceListAdapter;
import app.adapters.PlaceAutocompleteAdapter;
import app.adapters.VehicleListAdapter;
import app.network.ApiClient;
import app.callbacks.GeofenceAddCallback;
import app.callbacks.GeofenceCallback;
import app.callbacks.GeofenceDevicesCallback;
import app.callbacks.GeofencePositionCallback;
import app.callbacks.geometry.CircleGeometry;
import app.config.AppConstants;
import app.config.Session;
import app.model.Detail;
import app.model.Record;
import app.callbacks.MarkerListener;
import app.callbacks.Refreshable;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.Geofence;
import in.daldemex.gpstracker.model.Position;
import in.daldemex.gpstracker.rest.ApiService;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.common.api.internal.LifecycleCallback;

/**
 * The activity registers itself as the listener for the map, spinner, seek bar, autocomplete
 * field, buttons and Places client, so most UI events arrive as methods of this one instance and
 * share its public fields.
 */
public class GeofenceActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener,View.OnClickListener, Refreshable, ResultCallback<Status>, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, GoogleMap.InfoWindowAdapter, MarkerListener {

    public LatLng selectedCenter;
    public List<Device> devices;
    /**
     * Radius in metres for the geofence being drawn. Add mode sets it to 1000, the seek bar sets
     * it to progress + 100, and a value of 0 stops the save path with a toast.
     */
    public int zoneRadius = 0;
    public FloatingActionButton fab;
    public TextView lowerLimitText, upperLimitText;
    public ImageView geofenceMarker;
    public View upperGradientView;
    public boolean trackingTouch = false, isEditing = false; /// isEditing is true while an existing geofence is edited
    public TextView zoneValueText;
    /**
     * showEditForm and onStopTrackingTouch set it to false. resetToAddMode and
     * onStartTrackingTouch set it to true.
     */
    public Boolean cameraLocked = Boolean.TRUE;  /// While true, camera idle events leave the geofence center unchanged
    public String editName, editLocation;
    /**
     * deviceId is read back from preferences after each vehicle selection and is sent with every
     * geofence listing request. editGeofenceId is used as both the path id and the body id of the
     * update request.
     */
    public long deviceId, editGeofenceId;
    public VehicleListAdapter vehicleAdapter;
    /**
     * Returned to the caller in the result intent under AppConstants.lastSelectedIndexKey when the
     * screen is left by back or home.
     */
    public int selectedIndex;  /// Stores the last selected vehicle
    public RecyclerView geofenceListView;
    public MapFragment mapFragment;
    public GoogleMap map;
    /**
     * Assigned only by addMarker, and only when the given options carry a position.
     */
    public Marker vehicleMarker = null;
    /**
     * The preview circle of the geofence being edited. drawRadiusCircle removes it before it adds
     * a new one, so at most one preview is tracked.
     */
    public Circle radiusCircle;
    public String logTag = GeofenceActivity.class.getSimpleName();
    public AppCompatSpinner vehicleSpinner;
    public AppCompatSeekBar zoneSeekBar;
    public TextView nameInput;
    public AutoCompleteTextView locationInput;
    /**
     * Copied from the selected device's "markerPosition" attribute in onItemSelected.
     */
    public int markerPosition;
    /**
     * Camera target used as the geofence center when saving. onMapReady sets it to the starting
     * camera position, and every unlocked camera idle event updates it.
     */
    public LatLng center;
    public Location centerLocation;
    public GoogleApiClient googleApiClient;
    public PlaceAutocompleteAdapter placeAdapter;
    public ImageView currentLocationButton;
    public Menu menu;
    public Geofence newGeofence;
    public ProgressDialog progressDialog;
    /**
     * Used by the current-location button. While it is null, the button only shows a toast.
     */
    public Position lastPosition;

    /**
     * Created with the default moving-point icon in onMapReady, passed to DeviceUtils when a
     * vehicle is chosen, and replaced by whatever addMarker receives.
     */
    public MarkerOptions markerOptions;
    public int selectedPosition;
    /**
     * Spinner index that populateVehicles selects in demo mode. createDemoVehicles leaves it at
     * the last index it built.
     */
    public int demoSelection;
    /**
     * Passed to the no-network dialog so that a retry can call refresh. onCreate defaults it to
     * this activity.
     */
    public Refreshable refreshable;
    public ImageView clearLocationButton;

    /**
     * Handles the place looked up after an autocomplete pick. On success it reads the first place,
     * animates the camera there at zoom 15, copies the name into the location field and shows it
     * in a toast. When the camera settles and is not locked, the idle listener moves center to
     * that place, so the pick also moves the geofence center.
     */
    public ResultCallback<PlaceBuffer> placeResultCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer placeBuffer) {
            if (!placeBuffer.getStatus().isSuccess()) {
                // The query did not succeed, only release the buffer
                placeBuffer.release();
                return;
            }
            // Only the first entry of the buffer is used. Every field needed is read here, before
            // the buffer is released at the end.
            Place place = placeBuffer.get(0);
            final LatLng latLng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            locationInput.setText(place.getName().toString());
            Toast.makeText(GeofenceActivity.this, place.getName().toString(), Toast.LENGTH_SHORT).show();
            placeBuffer.release();
        }
    };

    /**
     * Read from shared preferences in onCreate. When true, the vehicles are the two built-in demo
     * vehicles, the device id is fixed, saving shows a buy-device dialog instead, and no refresh
     * thread is started.
     */
    public boolean demoMode = false;

    /**
     * Turns the server's geofence list into map circles and list records. Null entries and any
     * geofence named "Antitheft" in any case are skipped. The camera jumps to the first geofence
     * that is drawn, at zoom 12. Enabled geofences use the seafoam colours and disabled ones the
     * grey colours. For example, [Antitheft, Home enabled, Office disabled] centres on Home, draws
     * one blue and one grey circle, and returns two records. The method is declared to throw
     * ParseException, which both fetch callbacks catch.
     */
    public static List drawGeofences(GeofenceActivity activity, List<Geofence> geofences) throws ParseException {
        boolean cameraMoved = false;
        List<Record> records = new ArrayList<>();
        TextView noGeofenceText = activity.findViewById(R.id.no_geofence);

        // An empty list dismisses the dialog, shows the "no geofence" text and hides the list,
        // then returns an empty list. If every entry is skipped, the list stays visible with no
        // records.
        if (geofences.size() == 0){
            activity.dismissProgressDialog();
            noGeofenceText.setVisibility(View.VISIBLE);
            activity.geofenceListView.setVisibility(View.GONE);
        }else {
            activity.geofenceListView.setVisibility(View.VISIBLE);
            noGeofenceText.setVisibility(View.GONE);
            for (int i = 0; i < geofences.size(); i++) {
                if (geofences.get(i) != null) {
                    if (!geofences.get(i).getName().equalsIgnoreCase("Antitheft")) {
                        // Only the first geofence that is drawn sets the camera. Later ones just
                        // add circles.
                        if (!cameraMoved) {
                            CircleGeometry circle = new CircleGeometry(geofences.get(i).getArea());
                            activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(circle.centerX, circle.centerY), 12));
                            cameraMoved = true;
                        }
                        Record record = new Record();
                        record.name = geofences.get(i).getName();
                        // The geofence id is carried in Record.geofenceId. The list adapter reads
                        // it back from that field.
                        record.geofenceId = geofences.get(i).getId();
                        Log.d(activity.logTag, "prepareGeofenceList: " + record.geofenceId);
                        record.enabled = geofences.get(i).getBoolean("enabled");
                        record.label = geofences.get(i).getDescription();
                        record.area = geofences.get(i).getArea();
                        CircleOptions circleOptions;
                        CircleGeometry circle = new CircleGeometry(geofences.get(i).getArea());
                        // The area's centerX is used as latitude and centerY as longitude, which
                        // matches the "CIRCLE (lat lon, r)" order built when saving.
                        LatLng center = new LatLng(circle.centerX, circle.centerY);
                        float radius = (float) circle.radius;
                        if (record.enabled) {
                            circleOptions = new CircleOptions();
                            circleOptions.center(center);
                            circleOptions.strokeWidth(3);
                            circleOptions.strokeColor(ContextCompat.getColor(activity,R.color.seafoam_blue_stroke_body));
                            circleOptions.fillColor(ContextCompat.getColor(activity,R.color.seafoam_blue_trans));
                            circleOptions.radius(radius);
                        } else {
                            circleOptions = new CircleOptions();
                            circleOptions.center(center);
                            circleOptions.strokeWidth(3);
                            circleOptions.strokeColor(ContextCompat.getColor(activity,R.color.greyish));
                            circleOptions.fillColor(ContextCompat.getColor(activity,R.color.grey));
                            circleOptions.radius(radius);
                        }
                        activity.map.addCircle(circleOptions);
                        records.add(record);
                    }
                }
            }
        }
        return records;
    }

    public static void showGeofenceList(GeofenceActivity activity, List<Record> records) {
        // The layout manager is created vertical and then switched to horizontal before it is
        // attached, so the geofence list scrolls sideways. The adapter also receives the map so it
        // can act on it.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false);
        GeofenceListAdapter geofenceListAdapter = new GeofenceListAdapter(activity, records,activity.map);
        activity.geofenceListView.setAdapter(geofenceListAdapter);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        activity.geofenceListView.setLayoutManager(layoutManager);
        // Ends the loading started by fetchGeofences or fetchGeofencesAround on the success path.
        activity.dismissProgressDialog();
    }

    /**
     * Asks the server for the latest position of the device id stored in preferences, which is the
     * same value as deviceId after a selection. GeofencePositionCallback handles the reply. The
     * refresher's main-thread handler calls this on every tick.
     */
    public static void fetchLatestPosition(GeofenceActivity activity) {
        ApiClient apiClient = new ApiClient();
        ApiService apiService = apiClient.service;
        Call<Position> call = apiService.getLatestPosition(Session.authorization,AppUtils.getLong(activity, AppConstants.deviceIdKey));
        call.enqueue(new GeofencePositionCallback(activity));
    }

    /**
     * Refreshable hook used by the no-network dialog's retry. It reloads the geofences for the
     * current deviceId.
     */
    public void refresh() {
        fetchGeofences();
    }

    public static void hideProgress(GeofenceActivity activity) {
        activity.dismissProgressDialog();
    }

    /**
     * Shows the dialog, clears the map of every circle and marker, and requests the geofences of
     * deviceId. Success draws and lists them. A parse error or an unsuccessful response only hides
     * the dialog. A network failure hides both dialogs and offers a retry through refreshable. It
     * is called from onResume, from vehicle selection, from cancel and from refresh.
     */
    public void fetchGeofences() {
        showProgressDialog();
        Log.d(logTag, "callGeofenceListingApi: called");
        if (map != null) {
            map.clear();
        }
        ApiClient apiClient = new ApiClient();
        ApiService service = apiClient.service;
        Call<List<Geofence>> call = service.getGeofencesList(Session.authorization,deviceId);
        call.enqueue(new Callback<List<Geofence>>() {
            @Override
            public void onResponse(Call<List<Geofence>> call, Response<List<Geofence>> response) {
                // An unsuccessful HTTP response only hides the progress dialog.
                if (response.isSuccessful()) {
                    try {
                        List<Record> data = drawGeofences(GeofenceActivity.this, response.body());
                        showGeofenceList(GeofenceActivity.this, data);
                    } catch (ParseException e) {
                        hideProgress(GeofenceActivity.this);
                        Log.d("Unable to parse", e.toString());
                    }
                } else {
                    hideProgress(GeofenceActivity.this);
                }
            }

            @Override
            public void onFailure(Call<List<Geofence>> call, Throwable t) {
                // Two dialogs are closed here: the one AppUtils may be showing and this activity's
                // own progress dialog.
                AppUtils.hideProgressDialog();
                hideProgress(GeofenceActivity.this);
                AppUtils.showNoNetworkDialog(GeofenceActivity.this, refreshable);
            }
        });
    }

    /**
     * Same request and handling as fetchGeofences. After a successful response it moves the camera
     * onto the given circle at a zoom derived from its radius, which overrides the zoom-12 jump
     * made in drawGeofences. The move runs even when parsing failed.
     */
    public void fetchGeofencesAround(CircleGeometry circle) {
        showProgressDialog();
        if (map != null) {
            map.clear();
        }
        ApiClient apiClient = new ApiClient();
        ApiService service = apiClient.service;
        Call<List<Geofence>> call = service.getGeofencesList(Session.authorization,deviceId);
        call.enqueue(new Callback<List<Geofence>>() {
            @Override
            public void onResponse(Call<List<Geofence>> call, Response<List<Geofence>> response) {
                if (response.isSuccessful()) {
                    try {
                        List<Record> data = drawGeofences(GeofenceActivity.this, response.body());
                        showGeofenceList(GeofenceActivity.this, data);
                    } catch (ParseException e) {
                        Log.d("Unable to parse", e.toString());
                        hideProgress(GeofenceActivity.this);
                    }
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(circle.centerX,circle.centerY), AppUtils.zoomForRadius(circle.radius)));
                } else {
                    hideProgress(GeofenceActivity.this);
                }
            }

            @Override
            public void onFailure(Call<List<Geofence>> call, Throwable t) {
                AppUtils.hideProgressDialog();
                hideProgress(GeofenceActivity.this);
                AppUtils.showNoNetworkDialog(GeofenceActivity.this, refreshable);
            }
        });
    }



    /**
     * Draws the preview circle at the current camera target, not at the center field, so it
     * follows the map under the fixed marker image. The previous preview is removed first.
     */
    public final void drawRadiusCircle(float radius) {
        /// Remove the older circle
        if (radiusCircle != null) {
            radiusCircle.remove();
        }
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(map.getCameraPosition().target);
        circleOptions.strokeWidth(3);
        circleOptions.strokeColor(ContextCompat.getColor(this,R.color.seafoam_blue_stroke_body));
        circleOptions.fillColor(ContextCompat.getColor(this,R.color.seafoam_blue_trans));
        circleOptions.radius(radius);
        radiusCircle = map.addCircle(circleOptions);
    }

    /**
     * Puts the screen back into add mode. The plus icon set here is what onClick compares against
     * to choose between add and save. It hides the cancel menu item and the form views, and locks
     * the camera so panning no longer moves center. menu must already be set by
     * onCreateOptionsMenu.
     */
    public final void resetToAddMode() {
        fab.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.plussign));
        menu.getItem(0).setVisible(false);
        cameraLocked = true;
        upperGradientView.setVisibility(View.GONE);
        clearLocationButton.setVisibility(View.GONE);
        lowerLimitText.setVisibility(View.GONE);
        upperLimitText.setVisibility(View.GONE);
        nameInput.setVisibility(View.GONE);
        locationInput.setVisibility(View.GONE);
        zoneSeekBar.setVisibility(View.GONE);
        zoneValueText.setVisibility(View.GONE);
        geofenceMarker.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the dialog is not showing, so the several callbacks that end a load can
     * all call it.
     */
    public final void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Binds the demo vehicles to the spinner and selects demoSelection. The spinner listener is
     * attached earlier in onCreate, so this selection reaches onItemSelected. It also sets a fixed
     * authorization value for demo requests.
     */
    public final void populateVehicles(List<Detail> vehicles) {
        vehicleAdapter = new VehicleListAdapter(GeofenceActivity.this, R.layout.vehicle_list_item, vehicles);
        vehicleSpinner.setAdapter(vehicleAdapter);
        vehicleSpinner.setSelection(demoSelection);
        // Demo mode uses this fixed authorization value. Every API call in this screen reads
        // Session.authorization.
        Session.authorization = "YWRtaW46YWRtaW4=";
    }

    /**
     * Builds two demo vehicles that share device id 5. After the loop demoSelection is 1, so the
     * spinner opens on "Demo Bike".
     */
    public final List<Detail> createDemoVehicles() {
        List<Detail> data = new ArrayList<>();
        String title[] = {"Demo Car", "Demo Bike"};
        String vehicleNumber[] = {"DL 12C 1234", "HR 13C 3421"};
        for (int i = 0; i < 2; i++) {
            Detail details = new Detail();
            details.number = vehicleNumber[i];
            details.name = title[i];
            demoSelection = i;
            details.deviceId = 5;
            data.add(details);
        }
        return data;
    }

    /**
     * Switches the button to the save icon, shows the cancel item and form views, and unlocks the
     * camera so that camera idle events set center.
     */
    public final void showEditForm() {
        fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.save_geofence));
        menu.getItem(0).setVisible(true);
        cameraLocked = false;
        upperGradientView.setVisibility(View.VISIBLE);
        clearLocationButton.setVisibility(View.VISIBLE);
        lowerLimitText.setVisibility(View.VISIBLE);
        upperLimitText.setVisibility(View.VISIBLE);
        nameInput.setVisibility(View.VISIBLE);
        locationInput.setVisibility(View.VISIBLE);
        zoneSeekBar.setVisibility(View.VISIBLE);
        zoneValueText.setVisibility(View.VISIBLE);
        geofenceMarker.setVisibility(View.VISIBLE);
}


    /**
     * Does nothing when the dialog is already visible, so overlapping loads show a single dialog.
     */
    public final void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onResult(Status status) {

        Log.i(logTag, "onResult: " + status);
        if (!status.isSuccess()) {
            Log.i(logTag, "Failed at onResult");

        }
    }

    /**
     * volatile because the main thread writes the flag and the refresher thread reads it on each
     * loop pass.
     */
    public volatile boolean refreshStopped = true;
    public Thread refreshThread;
    /**
     * Reset to 0 each time a refresher starts running.
     */
    public int refreshCount = 0;
    /**
     * Sleep between position requests in milliseconds, so 10000 means one request about every 10
     * seconds.
     */
    public int refreshInterval = 10000;

    /**
     * Sets the flag first and then interrupts, so a refresher asleep in Thread.sleep wakes,
     * catches the interruption, sees the flag and leaves its loop.
     */
    public final void stopRefreshThread() {
        refreshStopped = true;
        if (refreshThread != null && !refreshThread.isInterrupted()) {
            refreshThread.interrupt();
        }
    }


    @Override
    public void onBackPressed(){
        Intent intent = new Intent();
        intent.putExtra(AppConstants.lastSelectedIndexKey, selectedIndex);
        setResult(RESULT_OK, intent);
        stopRefreshThread();
        finish();
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab: {
                // The mode is read from the button icon. A plus icon means add mode, so the form
                // opens. Any other icon means the form is open, so the click saves.
                if (fab.getDrawable().getConstantState().equals(ContextCompat.getDrawable(this,R.drawable.plussign).getConstantState())) {
                    /// For add mode
                    zoneRadius = 1000;
                    // The seek bar adds 100 to its progress, so progress 900 gives a 1000 m
                    // radius, which matches the text and the preview drawn next.
                    zoneSeekBar.setProgress(900);
                    isEditing = false;
                    zoneValueText.setText("1000 m");
                    drawRadiusCircle(1000);
                    nameInput.setText("");
                    showEditForm();
                } else { //fab is in edit mode
                    if (demoMode) {
                        AppUtils.showBuyDeviceDialog(this);
                        return;
                    }
                    boolean result = true;
                    // Checks run in order: name, then location, then radius. Only the first
                    // failure shows a toast, and the break skips saving.
                    if (nameInput.length() == 0) {
                        Toast.makeText(this, getString(R.string.please_enter_the_name_of_safezone), Toast.LENGTH_SHORT).show();
                        result = false;

                    } else if (locationInput.length() == 0) {
                        Toast.makeText(this, getString(R.string.please_enter_location), Toast.LENGTH_SHORT).show();
                        result = false;
                    } else if (zoneRadius == 0) {
                        Toast.makeText(this, "Please add the radius to your geofence", Toast.LENGTH_SHORT).show();
                        result = false;
                    }

                    if (!result) {
                        break;
                    }

                    // With isEditing false the click creates a geofence. Otherwise it updates the
                    // one being edited.
                    if (!isEditing) {
                        /// Add a new geofence
                        showProgressDialog();
                        newGeofence = new Geofence();
                        newGeofence.setName(nameInput.getText().toString());
                        double latitude = center.latitude;
                        double longitude = center.longitude;
                        newGeofence.set("enabled", true);
                        // The area is written as "CIRCLE (lat lon, radius)". For example, center
                        // 28.5, 77.1 with a 1000 m radius gives "CIRCLE (28.5 77.1, 1000)". The
                        // "0.#" format keeps at most one decimal, and a whole radius gets none.
                        newGeofence.setArea("CIRCLE (" + latitude + " " + longitude + ", " + new DecimalFormat("0.#").format(zoneRadius) + ")");
                        newGeofence.setDescription(locationInput.getText().toString());

                        ApiClient apiClient = new ApiClient();
                        ApiService service = apiClient.service;
                        Call<Geofence> call = service.postGeofence(Session.authorization,newGeofence);
                        // GeofenceAddCallback handles the reply to the create request.
                        call.enqueue(new GeofenceAddCallback(this));
                    } else {

                        if ( nameInput.getText().toString().equals(editName) && locationInput.getText().toString().equals(editLocation) && zoneValueText.getText().toString().equals(null)) {
                            Toast.makeText(GeofenceActivity.this, getString(R.string.nochanges_were_made), Toast.LENGTH_SHORT).show();
                        }else {
                            /// Update the geofence being edited
                            double latitude = center.latitude;
                            double longitude = center.longitude;
                            double radius = zoneRadius;
                            String name = nameInput.getText().toString();
                            String description = locationInput.getText().toString();
                            // Builds the same area format as the create path, from the current
                            // center and zoneRadius.
                            String area = "CIRCLE (" + String.valueOf(latitude) + " " + String.valueOf(longitude) + ", ";
                            area += new DecimalFormat("0.#").format(radius) + ")";
                            long id = editGeofenceId;
                            ApiClient apiClient = new ApiClient();
                            ApiService service = apiClient.service;
                            Geofence updateGeofence = new Geofence();
                            updateGeofence.setName(name);
                            updateGeofence.setArea(area);
                            updateGeofence.setDescription(description);
                            updateGeofence.setId(id);
                            updateGeofence.set("enabled", true);

                            // The update is sent with editGeofenceId and always marks the geofence
                            // enabled. GeofenceCallback handles the reply.
                            Call<Geofence> call = service.updateGeofence(Session.authorization,updateGeofence,id);
                            call.enqueue(new GeofenceCallback(this));
                        }
                    }
                }
                break;
            }
            case R.id.cross_id: {
                // Clears only the search text. The center and the radius stay as they are.
                locationInput.setText("");
                break;
            }
            case R.id.vehicle_current_location: {
                if (lastPosition != null) {
                    // Animates to the last fetched vehicle position at zoom 15. If the camera is
                    // unlocked, this also moves the geofence center there.
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastPosition.getLatitude(), lastPosition.getLongitude()), 15));
                } else {
                    Toast.makeText(GeofenceActivity.this,"Device location not available", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }


    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(logTag, "Connected to GoogleApiClient");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_listing);

        {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button
                getSupportActionBar().setElevation(0);

                // Set the back icon
                toolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.back_button));
                final Drawable upArrow = toolbar.getNavigationIcon();
                if (upArrow != null) {
                    upArrow.setColorFilter(ContextCompat.getColor(this,R.color.cool_grey_two), PorterDuff.Mode.SRC_ATOP);
                }
            }
            // remove title
            setTitle("");
        }

        // The demo flag is read from the "APP SHAREDPREF" preferences, defaulting to false.
        demoMode = getSharedPreferences("APP SHAREDPREF", MODE_PRIVATE).getBoolean(AppConstants.demoModeKey,false);

        if (refreshable == null) {
            refreshable = this;
        }

        // The dialog cannot be cancelled by the user, so only the dismiss calls in the load
        // callbacks close it.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading_safezones));
        progressDialog.setCancelable(false);

        // Starts with the device id stored by an earlier selection, so onResume's fetch has an id
        // before the spinner selects one.
        deviceId = AppUtils.getLong(this,AppConstants.deviceIdKey);



        upperGradientView = findViewById(R.id.upper_gradient_view);
        geofenceMarker = findViewById(R.id.geofence_marker);
        upperLimitText = findViewById(R.id.upper_limit_textview);
        lowerLimitText = findViewById(R.id.lower_limit_textview);

        zoneValueText = findViewById(R.id.zone_value);
        clearLocationButton = findViewById(R.id.cross_id);
        locationInput = findViewById(R.id.geofence_location_id);
        nameInput = findViewById(R.id.geofence_name_id);
        currentLocationButton = findViewById(R.id.vehicle_current_location);
        geofenceListView = findViewById(R.id.geofence_listing_view);
        zoneSeekBar = findViewById(R.id.zone_seekbar);
        vehicleSpinner = findViewById(R.id.geofence_vehicles_listing_spinner);

        getPreferences(MODE_PRIVATE);

        zoneSeekBar.getThumb().setColorFilter(ContextCompat.getColor(this,R.color.seafoam_blue), PorterDuff.Mode.SRC_IN);
        zoneSeekBar.setOnSeekBarChangeListener(GeofenceActivity.this);

        // Build a GoogleApiClient for the Places API that is auto-managed by this activity
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, 0, this).addApi(Places.GEO_DATA_API).build();
        currentLocationButton.setOnClickListener(this);
        locationInput.setOnItemClickListener(this);
        locationInput.setOnClickListener(this);

        // Autocomplete predictions are restricted by a type filter and a country code and biased
        // to AppConstants.INDIA_BOUNDS through the adapter.
        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder().setTypeFilter(1005).setCountry("IN").build();
        placeAdapter = new PlaceAutocompleteAdapter(this, googleApiClient, AppConstants.INDIA_BOUNDS, autocompleteFilter);
        locationInput.setAdapter(placeAdapter);
        showProgressDialog();
        vehicleSpinner.setOnItemSelectedListener(this);
        clearLocationButton.setOnClickListener(this);



        if (demoMode) {
            Toast.makeText(this, getString(R.string.you_have_not_bought_any_device),Toast.LENGTH_LONG).show();
            populateVehicles(createDemoVehicles());
        }else {
            ApiClient apiClient = new ApiClient();
            ApiService service = apiClient.service;
            // The stored authorization value is put into the shared static Session.authorization,
            // which every later call in this screen passes as its first argument.
            Session.authorization = AppUtils.getString(this,AppConstants.authorizationKey);
            Call<List<Device>> call = service.getVehiclesList(Session.authorization);
            // GeofenceDevicesCallback handles the vehicle list reply.
            call.enqueue(new GeofenceDevicesCallback(this));
        }

        // Retrieve the content view that renders the map.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.geofence_listing_map);

        // Request the map asynchronously
        mapFragment.getMapAsync(this);

        fab = findViewById(R.id.fab); //To save geofences

        fab.setOnClickListener(GeofenceActivity.this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Retrieve the Place ID of the selected item from the Adapter.
        // The adapter stores each Place suggestion in a PlaceAutocomplete object from which we
        // read the place ID.
        final AutocompletePrediction item = placeAdapter.predictions.get(position); // Gives a suggested place

        final String placeId = item.getPlaceId();

        final CharSequence description = item.getPrimaryText(null);

        Log.i(logTag + "i", "Autocomplete item selected: " + description);


        /*
             Issue a request to the Places Geo Data API to retrieve a Place object with additional
             details about the place. */

        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(googleApiClient, placeId);
        // The result arrives asynchronously, so the camera moves only after placeResultCallback
        // runs.
        placeResult.setResultCallback(placeResultCallback);

        // Hide the keyboard.
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        Log.i(logTag + "i", placeResult.toString());
        Log.i(logTag + "i", "Called getPlaceById to get Place details for " + placeId);
    }

    @Override
    public void onConnectionSuspended(int cause) {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        /// Position is index of selected device

        if (demoMode) {
            AppUtils.putLong(GeofenceActivity.this, AppConstants.deviceIdKey,5L);
        }else {
            stopRefreshThread();
            AppUtils.putLong(GeofenceActivity.this, AppConstants.deviceIdKey,devices.get(position).getId());
        }

        deviceId = AppUtils.getLong(this,AppConstants.deviceIdKey);
        if(map!=null)
            map.clear();

        isEditing = false;
        resetToAddMode();
        fetchGeofences();
        selectedIndex = position;
        // In demo mode devices can be empty or null, and then marker loading is skipped.
        if (devices != null && devices.size() != 0) {
            Device device = devices.get(selectedIndex);
            markerPosition = devices.get(selectedIndex).getInteger("markerPosition");
            DeviceUtils.getInstance().loadMarkerIcon(device,this,markerOptions);
        }
        if (!demoMode) {
            refreshStopped = false;
            GeofenceRefresher refresher = new GeofenceRefresher();
            refreshThread = new Thread(refresher);
            refreshThread.start();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshThread();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Background loop that, until refreshStopped is set, posts message 1 every refreshInterval
     * milliseconds. The handler runs on the main looper, so fetchLatestPosition and its callback
     * run on the UI thread.
     */
    public class GeofenceRefresher implements Runnable {

        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        fetchLatestPosition(GeofenceActivity.this);
                    }
                }
            }
        };

        @Override
        public void run() {
            // A new refresher starts counting from zero, although the loop itself does not read
            // the count.
            refreshCount = 0;
            while (!refreshStopped) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                Log.d(logTag, "run: ");
                try {
                    // An interruption from stopRefreshThread ends the sleep early. The exception
                    // is printed, and the loop exits because refreshStopped is already true.
                    Thread.sleep(refreshInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_geofence_cancel:
                resetToAddMode();
                fetchGeofences();
                isEditing = false;
                break;

            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra(AppConstants.lastSelectedIndexKey, selectedIndex);
                setResult(RESULT_OK, intent);
                stopRefreshThread();
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.geofence_listing_menu, menu);
        this.menu = menu;
        menu.getItem(0).setVisible(false);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchGeofences();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        locationInput.setText("");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
        int radius = progress + 100;
        zoneRadius = radius; /// assign as radius
        zoneValueText.setText(String.format("%1$s m", radius));
        if (map != null) {
            map.clear();
        }
        drawRadiusCircle(radius);
        final LatLng center = map.getCameraPosition().target;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(center.latitude, center.longitude), AppUtils.zoomForRadius(radius)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        trackingTouch = true;
        cameraLocked = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackingTouch = false;
        cameraLocked = false;
    }
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.moving_point));

        map = googleMap;
        map.setOnMarkerClickListener( GeofenceActivity.this);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(GeofenceActivity.this,R.string.please_turn_on_the_location_settings, Toast.LENGTH_SHORT).show();
        } else {
            map.setMyLocationEnabled(true);
        }
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.63,77.21), 10));
        map.setInfoWindowAdapter(GeofenceActivity.this);

        center = map.getCameraPosition().target;

        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this,R.raw.mapstyle));
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (cameraLocked)
                    return;
                center = map.getCameraPosition().target;
                if (!trackingTouch)
                    map.clear();
                centerLocation = new Location("");
                centerLocation.setLatitude(center.latitude);
                centerLocation.setLongitude(center.longitude);
            }
        });
    }

    @Override
    public void addMarker(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
        LatLng location = markerOptions.getPosition();
        if (location != null) {
            vehicleMarker = map.addMarker(markerOptions);
        }
    }
}
