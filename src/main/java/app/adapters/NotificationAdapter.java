/*
 * Shows a notification list in a RecyclerView that mixes date headings (view type 0) with vehicle
 * event rows (view type 1). Each item reports its own view type. onCreateViewHolder picks the
 * layout from that type, and onBindViewHolder casts both item and holder to match. Event rows get
 * a colour, icon and detail text chosen by event type. Tapping a row opens an undimmed dialog with
 * a map that marks the event location, or the zone circle for zone events, plus a short
 * description. The map view's lifecycle is tied to that dialog.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import app.ui.vehicles.model.DateItem;
import app.ui.vehicles.model.ListItem;
import app.ui.vehicles.model.VehicleListItem;
import app.callbacks.geometry.CircleGeometry;
import app.config.AppConstants;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for colours, dialogs and map styles, so a Context that can show dialogs is needed.
     */
    public final Context context;
    /**
     * Kept by reference rather than copied, so later changes to the caller's list show up here
     * once the adapter is notified.
     */
    public final List<ListItem> items;


    public NotificationAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
        // Initializing Maps here lets BitmapDescriptorFactory.fromResource be called later in the
        // row click handlers.
        MapsInitializer.initialize(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value decides which holder onCreateViewHolder builds, so it must agree with the item
        // class that onBindViewHolder casts to.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Type 0 must be a DateItem and type 1 a VehicleListItem; any other pairing fails with a
        // ClassCastException in the casts below.
        int viewType = items.get(position).getViewType();
        switch (viewType) {
            case 0:
                final DateItem dateItem = (DateItem) items.get(position);
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                // The formatter is built on each bind with the default locale, and "dd" pads the
                // day, so day 7 prints as "07" after the full weekday and month names.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault());
                dateViewHolder.dateText.setText(sdf.format(dateItem.date));
                break;
            case 1:
                final VehicleListItem item = (VehicleListItem) items.get(position);
                LocationViewHolder locationViewHolder = (LocationViewHolder) holder;
                locationViewHolder.title.setText(item.vehicle.name);
                locationViewHolder.timeText.setText(item.vehicle.time);
                locationViewHolder.vehicleNumberText.setText(item.vehicle.vehicleNumber);

                // This upper-cased "LOCATION" label is underlined along its whole length. Most
                // event branches use it as the detail text, but zone, battery level and overspeed
                // rows show their own text.
                String label = "Location";
                SpannableString locationLabel = new SpannableString(label.toUpperCase());
                UnderlineSpan underlineSpan = new UnderlineSpan();
                locationLabel.setSpan(underlineSpan, 0, locationLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // dialogDescription is final so the click listener below can capture
                // it, and every branch has to assign it exactly once.
                String notificationTypeString = "";
                final String dialogDescription;
                // Zone notifications show the underlined zone name, and their dialog text is the
                // zone name followed by " - SafeZone".
                if (item.vehicle.type == AppConstants.EVENT_GEOFENCE) {
                    // toUpperCase uses the default locale, and a null zoneName would throw here.
                    SpannableString zoneLabel = new SpannableString(item.vehicle.zoneName.toUpperCase());
                    UnderlineSpan zoneUnderline = new UnderlineSpan();
                    zoneLabel.setSpan(zoneUnderline, 0, zoneLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    locationViewHolder.detailText.setText(zoneLabel);
                    locationViewHolder.iconView.setImageDrawable(item.vehicle.icon);
                    // Each event type gets its own strip colour, icon and detail text. The icon
                    // always comes from the vehicle.
                    locationViewHolder.colorView.setBackgroundColor(ContextCompat.getColor(context, R.color.seafoam_blue));
                    dialogDescription = notificationTypeString = item.vehicle.zoneName + " - SafeZone";
                } else if (item.vehicle.type == AppConstants.EVENT_POWER_CUT) {
                    notificationTypeString = "Location - Device Removed";
                    locationViewHolder.detailText.setText(locationLabel);
                    locationViewHolder.iconView.setImageDrawable(item.vehicle.icon);
                    locationViewHolder.colorView.setBackgroundColor(ContextCompat.getColor(context, R.color.salmon_three));
                    dialogDescription = notificationTypeString;
                } else if (item.vehicle.type == AppConstants.EVENT_POWER_OFF) {
                    notificationTypeString = "Location - Device Powered Off";
                    locationViewHolder.detailText.setText(locationLabel);
                    locationViewHolder.iconView.setImageDrawable(item.vehicle.icon);
                    locationViewHolder.colorView.setBackgroundColor(ContextCompat.getColor(context, R.color.cement));
                    dialogDescription = notificationTypeString;
                } else if (item.vehicle.type == AppConstants.EVENT_LOW_BATTERY) {
                    notificationTypeString = "Location - Low Battery";
                    locationViewHolder.detailText.setText(locationLabel);
                    locationViewHolder.iconView.setImageDrawable(item.vehicle.icon);
                    locationViewHolder.colorView.setBackgroundColor(ContextCompat.getColor(context, R.color.pale_gold));
                    dialogDescription = notificationTypeString;
                } else if (item.vehicle.type == AppConstants.EVENT_VIBRATION) {
                    notificationTypeString = "Location - Sensed Vibration";
                    locationViewHolder.detailText.setText(locationLabel);
                    locationViewHolder.iconView.setImageDrawable(item.vehicle.icon);
                    locationViewHolder.colorView.setBackgroundColor(ContextCompat.getColor(context, R.color.periwinkle));
                    dialogDescription = notificationTypeString;
                } else if (item.vehicle.type == AppConstants.EVENT_IGNITION_ON) {
                    notificationTypeString = "Location - Ignition On";
                    locationViewHolder.detailText.setText(locationLabel);
                    locationViewHolder.iconView.setImageDrawable(item.vehicle.icon);
                    locationViewHolder.colorView.setBackgroundColor(ContextCompat.getColor(context, R.color.goldenrod));
                    dialogDescription = notificationTypeString;
                } else if (item.vehicle.type == AppConstants.EVENT_IGNITION_OFF) {
                    notificationTypeString = "Location - Ignition Off";
                    locationViewHolder.detailText.setText(locationLabel);
                    locationViewHolder.iconView.setImageDrawable(item.vehicle.icon);
                    locationViewHolder.colorView.setBackgroundColor(ContextCompat.getColor(context, R.color.cherry_red));
                    dialogDescription = notificationTypeString;
                } else if (item.vehicle.type == AppConstants.EVENT_BATTERY_LEVEL) {
                    notificationTypeString = "Location - Battery level";
                    // Battery level rows show the vehicle's batteryLevel value in place of the
                    // location label.
                    locationViewHolder.detailText.setText(item.vehicle.batteryLevel);
                    locationViewHolder.iconView.setImageDrawable(item.vehicle.icon);
                    locationViewHolder.colorView.setBackgroundColor(ContextCompat.getColor(context, R.color.battery_level));
                    dialogDescription = notificationTypeString;
                } else {
                    notificationTypeString = "Location - Overspeed";
                    // The speed is truncated, not rounded, so 72.9 shows as "72 km/hr".
                    locationViewHolder.detailText.setText((long) item.vehicle.speed + " km/hr");
                    locationViewHolder.iconView.setImageDrawable(item.vehicle.icon);
                    locationViewHolder.colorView.setBackgroundColor(ContextCompat.getColor(context, R.color.faded_orange));
                    dialogDescription = notificationTypeString;
                }


                // A new listener is set on every bind so a recycled row captures this position's
                // item and description and never keeps stale ones.
                locationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final MarkerOptions markerOptions;
                        final CircleOptions circleOptions;
                        // For zone notifications, zoneGeometry is parsed as circle geometry
                        // and not used as an image. The centre X and Y serve as latitude and
                        // longitude, and the radius becomes the circle radius.
                        if (item.vehicle.type == AppConstants.EVENT_GEOFENCE) {
                            try {
                                // If the geometry fails to parse, the click ends here with only a
                                // logged trace and no dialog.
                                final CircleGeometry circleGeometry = new CircleGeometry(item.vehicle.zoneGeometry);
                                final LatLng latLng = new LatLng(circleGeometry.centerX, circleGeometry.centerY);
                                circleOptions = new CircleOptions()
                                        .center(latLng)
                                        .strokeWidth(3)
                                        .strokeColor(ContextCompat.getColor(context, R.color.seafoam_blue_stroke_body))
                                        .fillColor(ContextCompat.getColor(context, R.color.seafoam_blue_trans))
                                        .radius(circleGeometry.radius);
                                // The marker is placed on the circle's centre, which onMapReady
                                // also uses as the zoom target.
                                markerOptions = new MarkerOptions().position(new LatLng(circleGeometry.centerX, circleGeometry.centerY)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end_point));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            LatLng latLng = new LatLng(item.vehicle.latitude, item.vehicle.longitude);
                            markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.end_point));
                            // Non-zone events have no circle; circleOptions is only read inside
                            // the zone branch of onMapReady.
                            circleOptions = null;
                        }
                        // The dialog is rebuilt on every tap, so each tap gets its own map view.
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.notification_location_dialog);
                        Window dialogWindow = dialog.getWindow();
                        // Clearing FLAG_DIM_BEHIND leaves the list behind the dialog at full
                        // brightness.
                        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        final MapView mapView = dialog.findViewById(R.id.location_dialog);
                        final TextView descriptionView = dialog.findViewById(R.id.location_dialog_description_textview);

                        // The map view is not attached to an activity's lifecycle, so this code
                        // forwards onCreate and onResume by hand. The dismiss listener below
                        // forwards onPause and onDestroy.
                        Bundle savedInstanceState = dialog.onSaveInstanceState();
                        mapView.onCreate(savedInstanceState);
                        mapView.onResume();
                        // The map loads asynchronously, so marker, circle, camera and description
                        // are applied only when it is ready, which may be after the dialog is
                        // shown.
                        mapView.getMapAsync(new OnMapReadyCallback() {

                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                // Map styling comes from a raw resource and is applied before any
                                // marker or camera change.
                                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.mapstyle));
                                UiSettings settings = googleMap.getUiSettings();
                                settings.setMyLocationButtonEnabled(false);
                                if (markerOptions != null) {
                                    LatLng newLocation = markerOptions.getPosition();
                                    if (newLocation != null) {
                                        // The camera first jumps to zoom 12 on the marker. For
                                        // zones it then animates to a zoom picked from the circle
                                        // radius, so the whole zone fits the view.
                                        CameraUpdate location = CameraUpdateFactory.newLatLngZoom
                                                (new LatLng(newLocation.latitude, newLocation.longitude), 12);
                                        googleMap.moveCamera(location);
                                        googleMap.addMarker(markerOptions);
                                        if (item.vehicle.type == AppConstants.EVENT_GEOFENCE) {
                                            googleMap.addCircle(circleOptions);
                                            LatLng center = markerOptions.getPosition();
                                            CameraUpdate preDefinedSize = CameraUpdateFactory.newLatLngZoom
                                                    (new LatLng(center.latitude, center.longitude), AppUtils.zoomForRadius(circleOptions.getRadius()));
                                            googleMap.animateCamera(preDefinedSize);
                                        }
                                        // The description is set only once the map is ready, so it
                                        // appears together with the marker.
                                        descriptionView.setText(dialogDescription);
                                    }
                                }
                            }
                        });

                        // The map view lives only as long as its dialog.
                        dialog.setOnDismissListener(dismissed -> {
                            mapView.onPause();
                            mapView.onDestroy();
                        });
                        dialog.show();
                    }
                });
                break;
            default:
                // Reached for any view type other than 0 or 1.
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only type 0 gets the heading layout; every other value, 1 included, gets the event row
        // layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.notification_heading_view, parent, false);
            return new DateViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.notification_subheading_view, parent, false);
            return new LocationViewHolder(view);
        }
    }

    /**
     * Holds the single text view that the heading row binds the formatted date into.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.notification_date_textview);
        }
    }


    /**
     * Holds the views of one event row, looked up once here so each bind can reuse them.
     */
    public class LocationViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        /**
         * A plain View whose background colour marks the event type.
         */
        public View colorView;
        public TextView timeText;
        public ImageView iconView;
        public TextView detailText;
        public TextView vehicleNumberText;

        public LocationViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notification_title);
            colorView = itemView.findViewById(R.id.color_view);
            timeText = itemView.findViewById(R.id.notification_time_id);
            // Shows the event icon beside the detail text.
            iconView = itemView.findViewById(R.id.notification_second_param_drawable);
            // Shows the zone name, the location label, the battery level or the speed, depending
            // on the event type.
            detailText = itemView.findViewById(R.id.notification_second_param_text);
            vehicleNumberText = itemView.findViewById(R.id.notification_vehicle_number_id);
        }
    }
}
