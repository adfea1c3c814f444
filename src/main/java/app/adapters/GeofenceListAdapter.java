/*
 * Shows saved geofences as cards in a RecyclerView and ties each card to the map and the server.
 * onBindViewHolder parses each record's area into a CircleGeometry to show its radius, and it
 * paints the On/Off state. GeofenceViewHolder.onClick reads those same labels back to toggle the
 * status, fill the edit form of GeofenceActivity, confirm and send a delete, or zoom the map and
 * start a pulse. addPulsatingEffect keeps one pulsingCircle and one pulseAnimator on the adapter
 * and cancels the previous animator before it starts a new one. Demo mode is read once in the
 * constructor, and while it is set the status, delete and edit taps show a buy-device dialog
 * instead.
 */
package app.adapters;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.CameraUpdateFactory;

import app.callbacks.geometry.CircleGeometry;
import app.config.AppConstants;
import app.config.Session;
import app.model.Record;
import app.network.ApiClient;
import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.GeofenceActivity;
import in.daldemex.gpstracker.model.Geofence;
import in.daldemex.gpstracker.rest.ApiService;

import java.text.ParseException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public class GeofenceListAdapter extends RecyclerView.Adapter<GeofenceListAdapter.GeofenceViewHolder> {

    /**
     * Backing list for the cards; getItemCount and every tap read it by adapter position, so it
     * must stay in step with the adapter's notify calls.
     */
    public List<Record> geofences;
    public Context context;
    /**
     * Map on which card taps move the camera and draw the pulse circle.
     */
    public GoogleMap map;
    /**
     * Read once from shared preferences in the constructor, so a later change of the stored flag
     * is not seen by this adapter.
     */
    public boolean isDemoMode;

    public ValueAnimator pulseAnimator;
    /**
     * Length of one pulse in milliseconds.
     */
    public long pulseDuration = 1000l;
    /**
     * Number of extra runs after the first, so 1 gives two pulses of pulseDuration each, about 2 s
     * in all.
     */
    public int pulseRepeatCount = 1;
    /**
     * Circle most recently added by addPulsatingEffect.
     */
    public Circle pulsingCircle;
    public String TAG = GeofenceListAdapter.class.getSimpleName();

    public GeofenceListAdapter(Context activity, List<Record> geofences, GoogleMap map) {
        this.context = activity;
        this.geofences = geofences;
        this.map = map;
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE);
        // Defaults to false when the key was never written, so an install without the stored flag
        // is not in demo mode.
        isDemoMode = sharedPreferences.getBoolean(AppConstants.demoModeKey, false);
    }

    @Override
    public GeofenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View itemView = inflater.inflate(R.layout.geofence_listing_cardview, parent, false);

        GeofenceViewHolder viewHolder = new GeofenceViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GeofenceViewHolder viewHolder, int position) {
        // The area is parsed again on every bind; a ParseException is only printed, and the row
        // then shows a not-available radius.
        Record singleGeofence = geofences.get(position);
        viewHolder.nameView.setText(singleGeofence.name);
        String radiusString;
        CircleGeometry circleGeometry = null;
        try {
            circleGeometry = new CircleGeometry(singleGeofence.area);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (circleGeometry != null) {
            // The radius is truncated to whole meters, e.g. 150.7 gives "150 m"; the edit tap
            // later parses this label back, so the "<number> m" shape matters.
            radiusString = String.format(Locale.ENGLISH, "%1$d m", (int) circleGeometry.radius);
            viewHolder.radiusView.setText(radiusString);
        } else
            viewHolder.radiusView.setText(context.getString(R.string.not_available));
        viewHolder.addressView.setText(singleGeofence.label);
        // The status icon, and the text set below, follow the record's enabled flag; onClick reads
        // the "On"/"Off" text back as the current state, so changing these words breaks the toggle
        // and the pulse colour.
        if (singleGeofence.enabled) {
            viewHolder.statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.online_status_circle),
                    null, null, null);
        } else {
            int iconRes = R.drawable.offline_status_circle;
            Drawable drawable = ContextCompat.getDrawable(context, iconRes);
            viewHolder.statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable,
                    null, null, null);
        }
        if (singleGeofence.enabled) {
            viewHolder.statusView.setText("On");
            viewHolder.cardView.setBackground(ContextCompat.getDrawable(context, R.drawable.backgorund_seafome_ring_with_radius));
        } else {
            viewHolder.statusView.setText("Off");
            viewHolder.cardView.setBackground(ContextCompat.getDrawable(context, R.drawable.backgorund_grey_ring_with_radius));
        }


    }

    @Override
    public int getItemCount() {
        return geofences.size();
    }

    /**
     * One holder per card; its four clickable views all go to the same onClick, which branches on
     * the view id.
     */
    public class GeofenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView editButton;
        public ImageView removeButton;
        public TextView nameView;
        public TextView statusView;
        public TextView radiusView;
        public TextView addressView;
        public ConstraintLayout cardView;

        public GeofenceViewHolder(View itemView) {
            super(itemView);
            editButton = itemView.findViewById(R.id.edit_geofence_button);
            nameView = itemView.findViewById(R.id.name_of_geofence_textview);
            removeButton = itemView.findViewById(R.id.geofene_remove_id);
            statusView = itemView.findViewById(R.id.online_status_button);
            radiusView = itemView.findViewById(R.id.geofence_radius);
            addressView = itemView.findViewById(R.id.geofence_address_id);
            cardView = itemView.findViewById(R.id.geofence_listing_card);
            // The holder itself is the click listener for all four views.
            statusView.setOnClickListener(this);
            removeButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap while the list is being updated has no record yet, so it does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Parsed from the record on each tap; only the edit and card branches use it, and both
            // skip the map move when it is null.
            CircleGeometry circleGeometry = null;
            try {
                circleGeometry = new CircleGeometry(geofences.get(getAdapterPosition()).area);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            switch (v.getId()) {
                case R.id.online_status_button: {
                    if (isDemoMode){
                        AppUtils.showBuyDeviceDialog(getAdapter().context);
                        break;
                    }
                    // The shown label, not the record, decides the new state: "On" sends false,
                    // and anything else sends true.
                    if (statusView.getText().toString().equals("On")) {
                        updateOnlineStatus(false);
                    } else {
                        updateOnlineStatus(true);
                    }
                    break;
                }
                case R.id.geofene_remove_id: {
                    if (isDemoMode){
                        AppUtils.showBuyDeviceDialog(getAdapter().context);
                        break;
                    }
                    // Not cancelable, so only its two buttons close it.
                    final Dialog dialog = new Dialog(context);
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.geofence_delete_dialog);
                    Button dialogNegetiveButton = dialog.findViewById(R.id.dialog_negative_button);
                    Button dialogPositiveButton = dialog.findViewById(R.id.dialog_positive_button);
                    TextView message = dialog.findViewById(R.id.dialog_message);
                    Resources resources = context.getResources();
                    String question = resources.getString(R.string.are_you_sure_want_to_delete);
                    // The card's name is filled into the confirmation text through String.format.
                    message.setText(String.format(question, nameView.getText()));
                    dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final GeofenceListAdapter adapter = getAdapter();
                            // The position is read when Delete is pressed, not when the dialog
                            // opened, so it reflects any list change in between; the callback
                            // receives it together with the adapter.
                            long geofenceId = adapter.geofences.get(getAdapterPosition()).geofenceId;
                            int position = getAdapterPosition();
                            AppUtils.showProgressDialog(adapter.context);
                            ApiService service = new ApiClient().service;
                            Call<Void> call = service.deleteGeofence(Session.authorization, geofenceId);
                            call.enqueue(new SafeZoneDeleteCallback(adapter, position));
                            // The confirmation closes at once while the delete request is still
                            // running.
                            dialog.cancel();

                        }
                    });

                    dialogNegetiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Toast.makeText(context, context.getString(R.string.no_safezone_deleted), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                }

                case R.id.edit_geofence_button: {
                    if (isDemoMode){
                        AppUtils.showBuyDeviceDialog(getAdapter().context);
                        break;
                    }
                    // Only GeofenceActivity has the edit form; any other host gets a retry toast.
                    if (context instanceof GeofenceActivity) {
                        String name = nameView.getText().toString();
                        String address = addressView.getText().toString();
                        String radiusString = radiusView.getText().toString();

                        String area = geofences.get(getAdapterPosition()).area;
                        boolean status = geofences.get(getAdapterPosition()).enabled;
                        long id = geofences.get(getAdapterPosition()).geofenceId;
                        if (circleGeometry != null) {
                            // Edit centers the map at a fixed zoom of 12, while a card tap zooms
                            // by radius; centerX is used as latitude and centerY as longitude.
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(circleGeometry.centerX, circleGeometry.centerY), 12f));
                        }
                        GeofenceActivity geofenceActivity = (GeofenceActivity) context;
                        geofenceActivity.editName = name;
                        geofenceActivity.editLocation = address;
                        geofenceActivity.editGeofenceId = id;
                        // The form is shown first, then its inputs are filled from the card
                        // labels, and isEditing is set last.
                        geofenceActivity.showEditForm();
                        // Takes the number before the first space of the radius label, e.g. "150
                        // m" gives 150. A "not available" label (no circle) gives 0, so saving
                        // asks for a radius.
                        int radiusInt = circleGeometry != null ? Integer.parseInt(radiusString.split(" ")[0]) : 0;
                        geofenceActivity.zoneRadius = radiusInt;
                        geofenceActivity.nameInput.setText(name);
                        geofenceActivity.locationInput.setText(address);
                        geofenceActivity.zoneValueText.setText(radiusString);
                        geofenceActivity.isEditing = true;
                    } else {
                        Toast.makeText(context, context.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.geofence_listing_card: {
                    if (circleGeometry != null) {


                        // The zoom level is derived from the circle radius by
                        // AppUtils.zoomForRadius.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(circleGeometry.centerX, circleGeometry.centerY), AppUtils.zoomForRadius(circleGeometry.radius)));

                        // The trimmed label picks the pulse colour: "On" gives seafoam, and
                        // anything else gives grey.
                        boolean isOn = statusView.getText().toString().trim().equals("On");

                        addPulsatingEffect(isOn,new LatLng(circleGeometry.centerX, circleGeometry.centerY),(int) circleGeometry.radius);

                    }
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Sends the whole record back with only enabled changed; the name, area, label (as
         * description) and id come from the row at the current adapter position. On a 200 reply
         * the area in the response is parsed, and GeofenceActivity reloads the geofences around
         * that circle. Any other reply or a network failure shows a retry toast, and the progress
         * dialog shown here is hidden on every path.
         */
        public final void updateOnlineStatus(Boolean status) {
            AppUtils.showProgressDialog(context);
            ApiService service = new ApiClient().service;
            Geofence geofence = new Geofence();
            geofence.setName(geofences.get(getAdapterPosition()).name);
            geofence.setArea(geofences.get(getAdapterPosition()).area);
            geofence.setDescription(geofences.get(getAdapterPosition()).label);
            geofence.setId(geofences.get(getAdapterPosition()).geofenceId);
            geofence.set( "enabled", status);
            Call<Geofence> call = service.updateGeofence(Session.authorization, geofence, geofences.get(getAdapterPosition()).geofenceId);
            call.enqueue(new Callback<Geofence>() {
                @Override
                public void onResponse(Call<Geofence> call, Response<Geofence> response) {
                    AppUtils.hideProgressDialog();
                    // Requires both a successful reply and exactly 200, so, for example, 204 falls
                    // through to the error toast.
                    if (response.isSuccessful() && 200 == response.code()) {
                        CircleGeometry circleGeometry = null;
                        try {
                            circleGeometry = new CircleGeometry(response.body().getArea());
                            Log.d(TAG, "onResponse: done");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // If the response area fails to parse, circleGeometry stays null and is
                        // still passed on.
                        if (context instanceof GeofenceActivity) {

                            ((GeofenceActivity) context).fetchGeofencesAround(circleGeometry);
                        } else {
                            Toast.makeText(context, context.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                        }
                        AppUtils.hideProgressDialog();
                    } else {
                        AppUtils.hideProgressDialog();
                        Toast.makeText(context, context.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<Geofence> call, Throwable t) {
                    AppUtils.hideProgressDialog();
                    AppUtils.hideProgressDialog();
                    Toast.makeText(context, context.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                }
            });
        }


        /**
         * Lets the anonymous listeners inside the holder reach the outer adapter.
         */
        final GeofenceListAdapter getAdapter() {
            return GeofenceListAdapter.this;
        }


    }

    /**
     * Adds a circle of radius 0 at position and animates its radius from 0 to radius, in seafoam
     * for an enabled zone and grey otherwise. Any running animator is cancelled first, so only the
     * newest pulse runs. With the default fields, a radius of 150 grows from 0 to 150 over 1 s,
     * twice.
     */
    private void addPulsatingEffect(boolean status,LatLng position, int radius) {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            Log.d("onLocationUpdated: ", "cancelled");
        }
        Log.d(TAG, "addPulsatingEffect");
        // An older circle is only moved here; the new circle added below takes its place in
        // pulsingCircle.
        if (pulsingCircle != null) {
            // moves the existing circle to the new center
            pulsingCircle.setCenter(position);
        }

        Location loc = new Location("gps");
        loc.setLongitude(position.latitude);
        loc.setLongitude(position.longitude);
        CircleOptions circleOptions;
        if (status) {
            circleOptions = new CircleOptions();
            circleOptions.center(position);
            circleOptions.strokeWidth(3f);
            circleOptions.strokeColor(ContextCompat.getColor(context,R.color.seafoam_blue_stroke_body));
             circleOptions.fillColor(ContextCompat.getColor(context, R.color.seafoam_blue_trans));
            circleOptions.radius(0d);
        }else {
            circleOptions = new CircleOptions();
            circleOptions.center(position);
            circleOptions.strokeWidth(3f);
            circleOptions.strokeColor(ContextCompat.getColor(context, R.color.greyish));
            circleOptions.fillColor(ContextCompat.getColor(context, R.color.grey));
            circleOptions.radius(0d);
        }

        // The new circle starts at radius 0, so nothing shows until the animation runs.
        pulsingCircle = map.addCircle(circleOptions);

        // Float values from 0 to the int radius widened to float, e.g. 150 gives 0f to 150f.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, radius);
        Log.d(TAG, "called animator");
        animator.setDuration(pulseDuration);
        // Both animator listeners receive this adapter, which holds pulsingCircle and
        // pulseAnimator.
        animator.addUpdateListener(new CircleRadiusListener(this));
        animator.setRepeatCount(pulseRepeatCount);
        animator.start();
        // Kept so that the next call can cancel this animator.
        pulseAnimator = animator;
        animator.addListener(new ZoneAnimatorListener(this));
    }
}
