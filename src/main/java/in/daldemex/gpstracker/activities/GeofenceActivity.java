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
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import d.a0.t;
import d.b.k.l_2;
import d.v.d.p;

import e.g.a.b.f.j.c_2;
import e.g.a.b.f.j.g_2;
import e.g.a.b.f.j.j.c2;
import e.g.a.b.f.j.j.d2;
import e.g.a.b.f.j.j.f2;
import e.g.a.b.f.j.j.h_2;
import e.g.a.b.f.j.j.l2;
import e.g.a.b.f.j.j.p0;
import e.g.a.b.n.m_2;
import e.g.a.b.n.x;
import e.g.a.b.n.y;
import e.g.a.c.c0.k_2;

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
import app.config.DefaultStrings;
import app.model.Detail;
import app.model.Record;
import app.callbacks2.MarkerListener;
import app.callbacks2.Refreshable;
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

/**
 * Screen for listing, adding and editing circular geofences of the selected vehicle on a map. It
 * also polls the vehicle's latest position every refreshInterval ms while a real (non-demo)
 * vehicle is selected.
 */
public class GeofenceActivity extends l_2 implements c_2.a, c_2.b, e.g.a.b.n.c_2, e.g.a.b.n.b.e_2, e.g.a.b.n.b.g_2,View.OnClickListener, Refreshable, g_2, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, e.g.a.b.n.b.a, MarkerListener {

    public LatLng selectedCenter;
    public List<Device> devices;
    public int zoneRadius = 0;
    public FloatingActionButton fab;
    public TextView lowerLimitText, upperLimitText;
    public ImageView geofenceMarker;
    public View upperGradientView;
    public boolean trackingTouch = false, isEditing = false; /// isEditing is true while an existing geofence is edited
    public TextView zoneValueText;
    public Boolean cameraLocked = Boolean.TRUE;  /// While true, camera idle events leave the geofence center unchanged
    public String editName, editLocation;
    public long deviceId, editGeofenceId;
    public VehicleListAdapter vehicleAdapter;
    public int selectedIndex;  /// Stores the last selected vehicle
    public RecyclerView geofenceListView;
    public MapFragment mapFragment;
    public e.g.a.b.n.b map;
    public e.g.a.b.n.h.c_2 vehicleMarker = null;
    public e.g.a.b.n.h.b radiusCircle;
    public String logTag = GeofenceActivity.class.getSimpleName();
    public AppCompatSpinner vehicleSpinner;
    public AppCompatSeekBar zoneSeekBar;
    public TextView nameInput;
    public AutoCompleteTextView locationInput;
    public int markerPosition;
    public LatLng center;
    public Location centerLocation;
    public c_2 googleApiClient;
    public PlaceAutocompleteAdapter placeAdapter;
    public ImageView currentLocationButton;
    public Menu menu;
    public Geofence newGeofence;
    public ProgressDialog progressDialog;
    public Position lastPosition;

    public MarkerOptions markerOptions;
    public int pendingIndex;
    public int demoSelection;
    public Refreshable refreshable;
    public ImageView clearLocationButton;

    public g_2<e.g.a.b.m.a.c_2> placeResultCallback = new g_2() {
        @Override
        public void h(e.g.a.b.f.j.f_2 result) {
            e.g.a.b.m.a.c_2 placeBuffer = (e.g.a.b.m.a.c_2) result;
            // The buffer is released on both the failure and the success path.
            if (!placeBuffer.b.T0()) {
                // The query did not succeed, only release the buffer
                placeBuffer.n();
                return;
            }
            e.g.a.b.m.a.g.g_2 place = new e.g.a.b.m.a.g.g_2(placeBuffer.a, 0);
            final LatLng latLng = new LatLng(place.j().a, place.j().b);
            // Moves the camera to the chosen place at zoom 15, and shows its name in the input.
            map.d(t.M0(latLng, 15));
            locationInput.setText(place.i().toString());
            Toast.makeText(GeofenceActivity.this, place.i().toString(), Toast.LENGTH_SHORT).show();
            placeBuffer.n();
        }
    };

    public boolean demoMode = false;

    /**
     * Draws every listable geofence on the map and returns the rows for the list. On an empty list
     * the progress dialog is dismissed here; otherwise showGeofenceList dismisses it.
     */
    public static List drawGeofences(GeofenceActivity activity, List<Geofence> geofences) throws ParseException {
        boolean check = false;
        List<Record> mData = new ArrayList<>();
        TextView textView = activity.findViewById(R.id.no_geofence);

        // An empty response shows the "no geofence" text instead of the list.
        if (geofences.size() == 0){
            activity.dismissProgressDialog();
            textView.setVisibility(View.VISIBLE);
            activity.geofenceListView.setVisibility(View.GONE);
        }else {
            activity.geofenceListView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            for (int i = 0; i < geofences.size(); i++) {
                if (geofences.get(i) != null) {
                    // Geofences named "Antitheft" (any letter case) are neither drawn nor listed.
                    // Null entries are skipped as well.
                    if (!geofences.get(i).getName().equalsIgnoreCase("Antitheft")) {
                        // Only the first drawable geofence moves the camera (zoom 12), so the view
                        // is not re-centred on every item.
                        if (!check) {
                            CircleGeometry circle = new CircleGeometry(geofences.get(i).getArea());
                            activity.map.h(t.M0(new LatLng(circle.centerX, circle.centerY), 12));
                            check = true;
                        }
                        Record mCurrent = new Record();
                        mCurrent.name = geofences.get(i).getName();
                        // The geofence id is carried in Record.timestamp. The list adapter reads
                        // it back from that field.
                        mCurrent.timestamp = geofences.get(i).getId();
                        Log.d(activity.logTag, "prepareGeofenceList: " + mCurrent.timestamp);
                        mCurrent.enabled = geofences.get(i).getBoolean("enabled");
                        mCurrent.label = geofences.get(i).getDescription();
                        mCurrent.description = geofences.get(i).getArea();
                        CircleOptions circleOptions;
                        CircleGeometry circle = new CircleGeometry(geofences.get(i).getArea());
                        LatLng center = new LatLng(circle.centerX, circle.centerY);
                        float radius = (float) circle.radius;
                        // Enabled zones use the blue palette and disabled ones the grey palette.
                        // Both use the same centre, radius and a stroke width of 3.
                        if (mCurrent.enabled) {
                            circleOptions = new CircleOptions();
                            circleOptions.T0(center);
                            circleOptions.c = 3;
                            circleOptions.d_4 = d.h.f.a.c(activity,R.color.seafoam_blue_stroke_body);
                            circleOptions.e = d.h.f.a.c(activity,R.color.seafoam_blue_trans);
                            circleOptions.b = radius;
                        } else {
                            circleOptions = new CircleOptions();
                            circleOptions.T0(center);
                            circleOptions.c = 3;
                            circleOptions.d_4 = d.h.f.a.c(activity,R.color.greyish);
                            circleOptions.e = d.h.f.a.c(activity,R.color.grey);
                            circleOptions.b = radius;
                        }
                        activity.map.a(circleOptions);
                        mData.add(mCurrent);
                    }
                }
            }
        }
        return mData;
    }

    /**
     * Replaces the list adapter with fresh rows and closes the progress dialog. It is called after
     * drawGeofences has placed the circles.
     */
    public static void showGeofenceList(GeofenceActivity activity, List<Record> mData) {
        RecyclerView.LayoutManager searchLayout = new LinearLayoutManager(1,false);
        GeofenceListAdapter geofenceListAdapter = new GeofenceListAdapter(activity, mData,activity.map);
        activity.geofenceListView.setAdapter(geofenceListAdapter);
        new p();
        ((LinearLayoutManager) searchLayout).B1(0);
        activity.geofenceListView.setLayoutManager(searchLayout);
        activity.dismissProgressDialog();
    }

    /**
     * Requests the latest position for the device id currently stored in preferences. The result
     * is handled by GeofencePositionCallback.
     */
    public static void fetchLatestPosition(GeofenceActivity activity) {
        ApiClient apiClient = new ApiClient();
        ApiService apiService = apiClient.service;
        Call<Position> call = apiService.getLatestPosition(DefaultStrings.EMPTY,k_2.c0(activity, AppConstants.deviceIdKey));
        call.enqueue(new GeofencePositionCallback(activity));
    }

    public static void hideProgress(GeofenceActivity activity) {
        activity.dismissProgressDialog();
    }

    /**
     * Shows the progress dialog and reloads the geofences of deviceId. A parse failure or network
     * failure must hide the dialog itself, because it is not cancelable.
     */
    public void fetchGeofences() {
        showProgressDialog();
        Log.d(logTag, "callGeofenceListingApi: called");
        if (map != null) {
            map.e();
        }
        ApiClient apiClient = new ApiClient();
        ApiService service = apiClient.service;
        Call<List<Geofence>> call = service.getGeofencesList(DefaultStrings.EMPTY,deviceId);
        call.enqueue(new Callback<List<Geofence>>() {
            @Override
            public void onResponse(Call<List<Geofence>> call, Response<List<Geofence>> response) {
                // An unsuccessful HTTP response leaves the progress dialog showing.
                if (response.isSuccessful()) {
                    try {
                        List<Record> data = drawGeofences(GeofenceActivity.this, response.body());
                        showGeofenceList(GeofenceActivity.this, data);
                    } catch (ParseException e) {
                        hideProgress(GeofenceActivity.this);
                        Log.d("Unable to parse", e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Geofence>> call, Throwable t) {
                k_2.k0();
                hideProgress(GeofenceActivity.this);
                k_2.v1(GeofenceActivity.this, refreshable);
            }
        });
    }

    /**
     * Same as fetchGeofences, but afterwards the camera is fitted around the given circle, with
     * the zoom derived from its radius.
     */
    public void fetchGeofencesAround(CircleGeometry circle) {
        showProgressDialog();
        if (map != null) {
            map.e();
        }
        ApiClient apiClient = new ApiClient();
        ApiService service = apiClient.service;
        Call<List<Geofence>> call = service.getGeofencesList(DefaultStrings.EMPTY,deviceId);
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
                    map.h(t.M0(new LatLng(circle.centerX,circle.centerY), k_2.a0(circle.radius)));
                }
            }

            @Override
            public void onFailure(Call<List<Geofence>> call, Throwable t) {
                k_2.k0();
                hideProgress(GeofenceActivity.this);
                k_2.v1(GeofenceActivity.this, refreshable);
            }
        });
    }



    /**
     * Keeps at most one radius circle on the map. The previous one is removed before a new one is
     * added at the current camera target.
     */
    public final void drawRadiusCircle(float radius) {
        /// Remove the older circle
        if (radiusCircle != null) {
            try {
                radiusCircle.a.n();
            } catch (RemoteException ex) {
                throw new RuntimeRemoteException(ex);
            }
        }
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.T0(map.f().a);
        circleOptions.c = 3;
        circleOptions.d_4 = d.h.f.a.c(this,R.color.seafoam_blue_stroke_body);
        circleOptions.e = d.h.f.a.c(this,R.color.seafoam_blue_trans);
        circleOptions.b = radius;
        radiusCircle = map.a(circleOptions);
    }

    /**
     * Puts the screen back in add mode. The FAB shows the plus icon, which onClick uses to tell
     * the modes apart, the cancel menu item is hidden, the form is hidden, and camera moves no
     * longer update the centre.
     */
    public final void resetToAddMode() {
        fab.setImageDrawable(d.h.f.a.e(this,R.drawable.plussign));
        // menu is set in onCreateOptionsMenu, so this must not run before the options menu is
        // created.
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
     * The dialog is created in onCreate, so this must not be called earlier.
     */
    public final void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void populateVehicles(List<Detail> mData) {
        vehicleAdapter = new VehicleListAdapter(GeofenceActivity.this, R.layout.vehicle_list_item, mData);
        vehicleSpinner.setAdapter(vehicleAdapter);
        vehicleSpinner.setSelection(demoSelection);
        // Demo mode uses this fixed authorization value. Every API call in this screen reads
        // DefaultStrings.EMPTY.
        DefaultStrings.EMPTY = "YWRtaW46YWRtaW4=";
    }

    /**
     * Builds two fixed demo vehicles. demoSelection ends as the last index (1), so the spinner
     * starts on the second entry.
     */
    public final List<Detail> createDemoVehicles() {
        List<Detail> data = new ArrayList<>();
        String title[] = {"Demo Car", "Demo Bike"};
        String vehicleNumber[] = {"DL 12C 1234", "HR 13C 3421"};
        for (int i = 0; i < 2; i++) {
            Detail details = new Detail();
            details.address = vehicleNumber[i];
            details.subtitle = title[i];
            demoSelection = i;
            details.timestamp = 5;
            data.add(details);
        }
        return data;
    }

    /**
     * Opens the add/edit form and unlocks the camera, so panning picks the geofence centre shown
     * under geofenceMarker.
     */
    public final void showEditForm() {
        fab.setImageDrawable(d.h.f.a.e(this, R.drawable.save_geofence));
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


    public final void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void h(e.g.a.b.f.j.f_2 result) {

        Status status = (Status) result;
        Log.i(logTag, "onResult: " + status);
        if (!status.T0()) {
            Log.i(logTag, "Failed at onResult");

        }
    }

    public volatile boolean refreshStopped = true;
    public Thread refreshThread;
    public int refreshCount = 0;
    public int refreshInterval = 10000;

    /**
     * refreshStopped is volatile, so the polling thread sees the change. The interrupt wakes it
     * from sleep; the loop then re-checks the flag and exits.
     */
    public final void stopRefreshThread() {
        refreshStopped = true;
        if (refreshThread != null && !refreshThread.isInterrupted()) {
            refreshThread.interrupt();
        }
    }


    @Override
    public void onBackPressed(){
        // The last selected vehicle index is returned to the caller before the activity finishes.
        // Polling is stopped so the thread does not outlive the screen.
        Intent intent = new Intent();
        intent.putExtra(AppConstants.lastSelectedIndexKey, selectedIndex);
        setResult(RESULT_OK, intent);
        stopRefreshThread();
        finish();
        g.a();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab: {
                // The FAB's mode is read from its current drawable. The plus icon means add mode;
                // anything else means the form is open and must be saved.
                if (fab.getDrawable().getConstantState().equals(d.h.f.a.e(this,R.drawable.plussign).getConstantState())) {
                    /// For add mode
                    zoneRadius = 0;
                    // setProgress fires onProgressChanged only when the value actually changes.
                    // That callback rewrites zoneRadius as progress + 100 and redraws the circle.
                    zoneSeekBar.setProgress(1000);
                    isEditing = false;
                    zoneValueText.setText("1000 m");
                    drawRadiusCircle(1000);
                    nameInput.setText("");
                    showEditForm();
                } else { //fab is in edit mode
                    // Saving is not allowed in demo mode.
                    if (demoMode) {
                        k_2.s1(this);
                        return;
                    }
                    boolean result = true;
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

                    // isEditing decides between creating a new geofence and updating the one with
                    // editGeofenceId.
                    if (!isEditing) {
                        /// Add a new geofence
                        showProgressDialog();
                        newGeofence = new Geofence();
                        newGeofence.setName(nameInput.getText().toString());
                        // center is updated by the camera-idle listener only while cameraLocked is
                        // false. It therefore holds the point under the marker when the user
                        // stopped panning.
                        double latitude = center.a;
                        double longitude = center.b;
                        newGeofence.set("enabled", true);
                        // The area is sent as "CIRCLE (lat lon, radius)". The "0.#" pattern drops
                        // a trailing ".0", so a radius of 1000 is written as "1000", giving for
                        // example "CIRCLE (28.63 77.21, 1000)".
                        newGeofence.setArea("CIRCLE (" + latitude + " " + longitude + ", " + new DecimalFormat("0.#").format(zoneRadius) + ")");
                        newGeofence.setDescription(locationInput.getText().toString());

                        ApiClient apiClient = new ApiClient();
                        ApiService service = apiClient.service;
                        Call<Geofence> call = service.postGeofence(DefaultStrings.EMPTY,newGeofence);
                        call.enqueue(new GeofenceAddCallback(this));
                    } else {

                        if ( nameInput.getText().toString().equals(editName) && locationInput.getText().toString().equals(editLocation) && zoneValueText.getText().toString().equals(null)) {
                            Toast.makeText(GeofenceActivity.this, getString(R.string.nochanges_were_made), Toast.LENGTH_SHORT).show();
                        }else {
                            /// Update the geofence being edited
                            double latitude = center.a;
                            double longitude = center.b;
                            double mradius = zoneRadius;
                            String name = nameInput.getText().toString();
                            String description = locationInput.getText().toString();
                            // Same area text format as when adding, so edited and new geofences
                            // are parsed the same way by CircleGeometry.
                            String area = "CIRCLE (" + String.valueOf(latitude) + " " + String.valueOf(longitude) + ", ";
                            area += new DecimalFormat("0.#").format(mradius) + ")";
                            long id = editGeofenceId;
                            ApiClient apiClient = new ApiClient();
                            ApiService service = apiClient.service;
                            Geofence updateGeofence = new Geofence();
                            updateGeofence.setName(name);
                            updateGeofence.setArea(area);
                            updateGeofence.setDescription(description);
                            updateGeofence.setId(id);
                            updateGeofence.set("enabled", true);

                            Call<Geofence> call = service.updateGeofence(DefaultStrings.EMPTY,updateGeofence,id);
                            call.enqueue(new GeofenceCallback(this));
                        }
                    }
                }
                break;
            }
            case R.id.cross_id: {
                locationInput.setText("");
                break;
            }
            case R.id.vehicle_current_location: {
                if (lastPosition != null) {
                    map.d(t.M0(new LatLng(lastPosition.getLatitude(), lastPosition.getLongitude()), 15));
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
            L(toolbar);

            if (I() != null) {
                I().m(true); // show back button
                I().n(0);

                // Set the back icon
                toolbar.setNavigationIcon(d.h.f.a.e(this,R.drawable.back_button));
                final Drawable upArrow = toolbar.getNavigationIcon();
                if (upArrow != null) {
                    upArrow.setColorFilter(d.h.f.a.c(this,R.color.cool_grey_two), PorterDuff.Mode.SRC_ATOP);
                }
            }
            // remove title
            setTitle("");
        }

        demoMode = getSharedPreferences("APP SHAREDPREF", MODE_PRIVATE).getBoolean(AppConstants.demoModeKey,false);

        if (refreshable == null) {
            refreshable = this;
        }

        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading_safezones));
        progressDialog.setCancelable(false);

        deviceId = k_2.c0(this,AppConstants.deviceIdKey);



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

        zoneSeekBar.getThumb().setColorFilter(d.h.f.a.c(this,R.color.seafoam_blue), PorterDuff.Mode.SRC_IN);
        zoneSeekBar.setOnSeekBarChangeListener(GeofenceActivity.this);

        // Build a GoogleApiClient for the Places API that is auto-managed by this activity
        HashSet requiredScopes = new HashSet<>();
        AbstractCollection allScopes = new HashSet<>();
        d.e.a optionalSettings = new d.e.a<>();
        d.e.a apis = new d.e.a<>();
        e.g.a.b.f.c_2 availability = e.g.a.b.f.c_2.e_4;
        e.g.a.b.f.j.a.a_2 signInClientBuilder = e.g.a.b.q.f_2.c;
        ArrayList connectionCallbacks = new ArrayList<>();
        ArrayList failedListeners = new ArrayList<>();
        Looper mainLooper = getMainLooper();
        String packageName = getPackageName();
        String className = GeofenceActivity.class.getName();
        e.g.a.b.f.j.j.g_2 lifecycleActivity = new e.g.a.b.f.j.j.g_2(this);
        // The client is registered under id 0. The helper below refuses a second client with the
        // same id.
        t.k(true, "clientId must be non-negative");
        e.g.a.b.f.j.a placesApi = e.g.a.b.m.a.e_2.c;
        t.t(placesApi, "Api must not be null");
        apis.put(placesApi, null);
        e.g.a.b.f.j.a.e_2 baseClientBuilder = placesApi.a;
        t.t(baseClientBuilder, "Base client builder must not be null");
        List defaultScopes = baseClientBuilder.a(null);
        allScopes.addAll(defaultScopes);
        requiredScopes.addAll(defaultScopes);
        t.k(!apis.isEmpty(), "must call addApi() to add at least one API");
        e.g.a.b.q.a defaultSignInOptions = e.g.a.b.q.a.x;
        e.g.a.b.q.a signInOptions = apis.containsKey(e.g.a.b.q.f_2.e) ? (e.g.a.b.q.a) apis.get(e.g.a.b.q.f_2.e) : defaultSignInOptions;
        e.g.a.b.f.m.c_2 clientSettings = new e.g.a.b.f.m.c_2(null, requiredScopes, optionalSettings, 0, null, packageName, className, signInOptions);
        Map settingsMap = clientSettings.d;
        d.e.a apiRequirements = new d.e.a<>();
        d.e.a clients = new d.e.a<>();
        ArrayList clientCallbacks = new ArrayList<>();
        Iterator iterator = ((d.e.g_2.c_2) apis.keySet()).iterator();
        e.g.a.b.f.j.a signInApi = null;
        while (true) {
            d.e.g_2.a apiIterator = (d.e.g_2.a) iterator;
            if (!apiIterator.hasNext()) {
                break;
            }
            e.g.a.b.f.j.a api = (e.g.a.b.f.j.a) apiIterator.next();
            Object apiOptions = apis.get(api);
            boolean hasSettings = settingsMap.get(api) != null;
            apiRequirements.put(api, hasSettings);
            l2 clientCallback = new l2(api, hasSettings);
            clientCallbacks.add(clientCallback);
            e.g.a.b.f.j.a.a_2 clientBuilder = api.a;
            t.w(clientBuilder);
            e.g.a.b.f.j.a.f_2 builtClient = clientBuilder.b(this, mainLooper, clientSettings, apiOptions, clientCallback, clientCallback);
            clients.put(api.b, builtClient);
            if (builtClient.d()) {
                if (signInApi != null) {
                    // Only one API in the client may require sign-in. A second one is rejected.
                    throw new IllegalStateException(api.c + " cannot be used with " + signInApi.c);
                }
                signInApi = api;
            }
        }
        if (signInApi != null) {
            boolean sameScopes = requiredScopes.equals(allScopes);
            Object[] formatArgs = {signInApi.c};
            // When a sign-in API is present, the builder must not add scopes beyond the API
            // defaults.
            if (!sameScopes) {
                throw new IllegalStateException(String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.",
                        formatArgs));
            }
        }
        int signInMode = p0.o(clients.values(), true);
        c_2 client = new p0(this, new ReentrantLock(), mainLooper, clientSettings, availability, signInClientBuilder, apiRequirements, connectionCallbacks, failedListeners, clients, 0, signInMode, clientCallbacks);
        synchronized (c_2.a_5) {
            c_2.a_5.add(client);
        }
        h_2 lifecycleFragment = LifecycleCallback.c(lifecycleActivity);
        d2 autoManageHelper = lifecycleFragment.k("AutoManageHelper", d2.class);
        if (autoManageHelper == null) {
            autoManageHelper = new d2(lifecycleFragment);
        }
        t.t(client, "GoogleApiClient instance cannot be null");
        t.y(autoManageHelper.f.indexOfKey(0) < 0, "Already managing a GoogleApiClient with id 0");
        f2 pendingConnection = (f2) autoManageHelper.c.get();
        Log.d("AutoManageHelper", "starting AutoManage for client 0 " + autoManageHelper.b + " " + pendingConnection);
        c2 managedClient = new c2(autoManageHelper, 0, client, this);
        client.m(managedClient);
        autoManageHelper.f.put(0, managedClient);
        // Connects right away only when the helper is already started and has no pending
        // connection; otherwise the lifecycle helper connects later.
        if (autoManageHelper.b && pendingConnection == null) {
            Log.d("AutoManageHelper", "connecting ".concat(client.toString()));
            client.d();
        }
        googleApiClient = client;
        currentLocationButton.setOnClickListener(this);
        locationInput.setOnItemClickListener(this);
        locationInput.setOnClickListener(this);

        // Place suggestions are limited by this filter to the country code "IN" and biased to
        // AppConstants.INDIA_BOUNDS.
        AutocompleteFilter autocompleteFilter = new AutocompleteFilter(1, false, Arrays.asList(1005), "IN");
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
            // The stored authorization value is put into the shared static DefaultStrings.EMPTY,
            // which every later call in this screen passes as its first argument.
            DefaultStrings.EMPTY = k_2.f0(this,AppConstants.authorizationKey);
            Call<List<Device>> call = service.getVehiclesList(DefaultStrings.EMPTY);
            call.enqueue(new GeofenceDevicesCallback(this));
        }

        // Retrieve the content view that renders the map.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.geofence_listing_map);

        // Request the map asynchronously
        t.p("getMapAsync must be called on the main thread.");
        t.t(this, "callback must not be null.");
        m_2 mapDelegate = mapFragment.a;
        e.g.a.b.g.c_2 lifecycleDelegate = mapDelegate.a;
        // If the map delegate already exists the callback is registered at once; otherwise it is
        // queued until the delegate is created.
        if (lifecycleDelegate != null) {
            e.g.a.b.n.l_2 fragmentDelegate = (e.g.a.b.n.l_2) lifecycleDelegate;
            try {
                fragmentDelegate.b.a(new e.g.a.b.n.k_2(this));
            } catch (RemoteException ex) {
                throw new RuntimeRemoteException(ex);
            }
        } else {
            mapDelegate.h.add(this);
        }

        fab = findViewById(R.id.fab); //To save geofences

        fab.setOnClickListener(GeofenceActivity.this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long i) {
        // Retrieve the Place ID of the selected item from the Adapter.
        // The adapter stores each Place suggestion in a PlaceAutocomplete object from which we
        // read the place ID.
        final e.g.a.b.m.a.a item = placeAdapter.predictions.get(position); // Gives a suggested place

        final String placeId = item.v0();

        final CharSequence description = item.l0(null);

        Log.i(logTag + "i", "Autocomplete item selected: " + description);


        /*
             Issue a request to the Places Geo Data API to retrieve a Place object with additional
             details about the place. */

        c_2 client = googleApiClient;
        String[] placeIds = {placeId};
        t.k(true, "placeIds == null");
        t.k(true, "placeIds is empty");
        for (String id : placeIds) {
            // Each place id must be non-null and non-empty, or the request is rejected.
            t.k(id != null, "placeId == null");
            t.k(!id.isEmpty(), "placeId is empty");
        }
        BasePendingResult build = client.g(new e.g.a.b.m.a.g.p(e.g.a.b.m.a.e_2.c, client, placeIds));

        // Deliver the place details to placeResultCallback
        g_2<e.g.a.b.m.a.c_2> callback = placeResultCallback;
        // If the place result is already available, it is posted to the handler right away as
        // message 1 with the callback. Otherwise the callback is stored and called when the result
        // arrives.
        synchronized (build.a_5) {
            if (callback == null) {
                build.f = null;
            } else {
                t.y(!build.j, "Result has already been consumed.");
                t.y(true, "Cannot set callbacks if then() has been called.");
                boolean canceled;
                synchronized (build.a_5) {
                    canceled = build.k;
                }
                if (!canceled) {
                    if (build.f()) {
                        Handler handler = build.b;
                        e.g.a.b.f.j.f_2 result = build.h();
                        t.w(callback);
                        handler.sendMessage(handler.obtainMessage(1, new Pair(callback, result)));
                    } else {
                        build.f = callback;
                    }
                }
            }
        }

        // Hide the keyboard.
        View view1 = getCurrentFocus();
        // The keyboard is hidden only when some view has focus.
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
        Log.i(logTag + "i", build.toString());
        Log.i(logTag + "i", "Called getPlaceById to get Place details for " + placeId);
    }

    @Override
    public void onConnectionSuspended(int i) {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        /// Position is index of selected device

        if (demoMode) {
            // Demo mode always stores the fixed device id 5 instead of reading from devices, which
            // is not filled in demo mode.
            k_2.o1(GeofenceActivity.this, AppConstants.deviceIdKey,5L);
        }else {
            // The previous poller is stopped before a new one is started below, otherwise two
            // threads would keep polling.
            stopRefreshThread();
            k_2.o1(GeofenceActivity.this, AppConstants.deviceIdKey,devices.get(position).getId());
        }

        // deviceId is re-read from preferences so that fetchGeofences uses the newly stored id.
        deviceId = k_2.c0(this,AppConstants.deviceIdKey);
        if(map!=null)
            map.e();

        isEditing = false;
        resetToAddMode();
        fetchGeofences();
        selectedIndex = position;
        // The marker icon is only loaded when a real device list is present. In demo mode devices
        // stays unset.
        if (devices != null && devices.size() != 0) {
            Device device = devices.get(selectedIndex);
            markerPosition = devices.get(selectedIndex).getInteger("markerPosition");
            DeviceUtils.getInstance().loadMarkerIcon(device,this,markerOptions);
        }
        // Polling runs only for real vehicles. Each selection starts a fresh thread after the old
        // one was stopped above.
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
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Background loop that asks the main thread to fetch the latest position every refreshInterval
     * ms, for example every 10 s at 10000.
     */
    public class GeofenceRefresher implements Runnable {

        /**
         * The handler is bound to the main looper, so fetchLatestPosition and its UI updates run
         * on the main thread and not on the sleeping thread.
         */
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
            refreshCount = 0;
            // An InterruptedException is swallowed, so the thread ends only when refreshStopped is
            // true.
            while (!refreshStopped) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                Log.d(logTag, "run: ");
                try {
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
                // Cancelling an edit reloads the geofences, which restores circles removed while
                // editing.
                resetToAddMode();
                fetchGeofences();
                isEditing = false;
                break;

            case android.R.id.home:
                // Mirrors onBackPressed: the selected index is returned and polling is stopped
                // before finishing.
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

    /**
     * Geofences are reloaded on every resume, in addition to the load triggered by selecting a
     * vehicle.
     */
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
        // The location text is cleared on every start, so an old search does not remain.
        locationInput.setText("");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
        // The seek bar's progress is offset by 100, so the smallest radius is 100 m. For example,
        // progress 900 gives a 1000 m zone. zoneRadius is what gets saved, so it must stay in step
        // with this offset.
        int radius = progress + 100;
        zoneRadius = radius; /// assign as radius
        zoneValueText.setText(String.format("%1$s m", radius));
        if (map != null) {
            map.e();
        }
        drawRadiusCircle(radius);
        // The circle and the camera zoom follow the current camera target, and the zoom is derived
        // from the radius.
        final LatLng center = map.f().a;
        map.h(t.M0(new LatLng(center.a, center.b), k_2.a0(radius)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Locks the centre while the radius is dragged and unlocks it on release. trackingTouch
        // tells the camera listener a drag is in progress.
        trackingTouch = true;
        cameraLocked = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackingTouch = false;
        cameraLocked = false;
    }
    @Override
    public View n(e.g.a.b.n.h.c_2 marker) {
        return null;
    }

    @Override
    public View e(e.g.a.b.n.h.c_2 marker) {
        return null;
    }

    @Override
    public boolean f(e.g.a.b.n.h.c_2 marker) {
        return false;
    }

    @Override
    public void l() {}

    /**
     * Map ready callback. It sets up the marker template, the location layer when permission
     * exists, the initial camera, the map style and the camera-idle handling.
     */
    @Override
    public void q(e.g.a.b.n.b googleMap) {
        markerOptions = new MarkerOptions();
        markerOptions.d_4=t.c0(R.drawable.moving_point);

        map = googleMap;
        try {
            googleMap.a.A(new y(this));
        } catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }

        map.l( GeofenceActivity.this);
        // The location layer is enabled only if fine or coarse location permission is granted;
        // otherwise the user only sees a toast.
        if (d.h.f.a.a(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && d.h.f.a.a(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(GeofenceActivity.this,R.string.please_turn_on_the_location_settings, Toast.LENGTH_SHORT).show();
        } else {
            try {
                map.a.N0(true);
            } catch (RemoteException ex) {
                throw new RuntimeRemoteException(ex);
            }
        }
        e.g.a.b.n.f_2 uiSettings = map.g();
        try {
            uiSettings.a.Q(false);
        } catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
        // Initial camera at zoom 10, used until a geofence or the vehicle moves it.
        map.h(t.M0(new LatLng(28.63,77.21), 10));
        map.i(GeofenceActivity.this);

        // Starting centre, so that a save before any camera move still has coordinates.
        center = map.f().a;

        map.j(MapStyleOptions.T0(this,R.raw.mapstyle));
        map.k(new e.g.a.b.n.b.c_2() {
            @Override
            public void a() {
                // While locked (add mode, or while dragging the seek bar) camera moves do not
                // change the geofence centre.
                if (cameraLocked)
                    return;
                center = map.f().a;
                if (!trackingTouch)
                    map.e();
                // centerLocation is built with an empty provider name; only its coordinates are
                // set.
                centerLocation = new Location("");
                centerLocation.setLatitude(center.a);
                centerLocation.setLongitude(center.b);
            }
        });
        e.g.a.b.n.b.b_2 infoWindowAdapter = new e.g.a.b.n.b.b_2() {};
        try {
            map.a.x0(new x(infoWindowAdapter));
        } catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }

    }

    @Override
    public void addMarker(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
        LatLng location = markerOptions.a_5;
        // A vehicle marker is added only when the options carry a position.
        if (location != null) {
            vehicleMarker = map.b(markerOptions);
        }
    }
}
