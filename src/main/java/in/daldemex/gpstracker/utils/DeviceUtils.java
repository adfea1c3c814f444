/*
 * Shared helpers for showing tracked devices on a map. They choose and build marker icons, style
 * the route polyline, label battery levels, count days to an expiry date and fill a vehicle image
 * view. A lazily created singleton keeps the last polyline options and the selected device, and
 * buildPolyline reuses that device when called without one. Marker icons reach the map through
 * MarkerListener.addMarker, either at once or later on the main thread for downloaded images.
 */
package in.daldemex.gpstracker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.Strings;
import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;
import app.callbacks.MarkerListener;

import in.daldemex.gpstracker.DaldemexApplication;
import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceUtils {
    public static DeviceUtils instance;
    public PolylineOptions polylineOptions;

    public Device selectedDevice;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }


    public void loadMarkerIcon(Device device, MarkerListener markerListener, MarkerOptions markerOptions) {
        // -2 takes the downloaded vehicleImage and -1 the person placeholder. Any other value must
        // be a valid index into carMarkerIcons.
        int markerPosition = device.getInteger("markerPosition");
        if (markerPosition == -2) {
            final String vehicleImageUrl = device.getString("vehicleImage");
            if (!Strings.isEmptyOrWhitespace(vehicleImageUrl)) {
                // The download runs on a new single-thread executor, and the result is posted back
                // to the main looper where the marker is added. An empty URL or a null bitmap adds
                // no marker at all.
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                final Handler handler = new Handler(Looper.getMainLooper());
                executor.execute(() -> {
                    Bitmap outputBitmap = AppUtils.downloadBitmap(vehicleImageUrl);
                    if (outputBitmap != null) {
                        handler.post(() -> applyScaledBitmapMarker(outputBitmap, 120, 120, markerOptions, markerListener));
                    }
                });
                // shutdown lets the submitted download finish and then ends the thread, so no
                // executor is left running after each call.
                executor.shutdown();
            }
        } else if (markerPosition == -1) {
            // Same 120 by 120 scaling and roundCorners radius of 200 as applyScaledBitmapMarker,
            // but done synchronously.
            Bitmap resource = BitmapFactory.decodeResource(DaldemexApplication.appContext.getResources(), R.drawable.placeholder_man);
            Bitmap bitmap = Bitmap.createScaledBitmap(resource, 120, 120, false);
            Bitmap output = AppUtils.roundCorners(bitmap, 200);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(output));
            markerListener.addMarker(markerOptions);
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(AppConstants.carMarkerIcons[markerPosition]));
            markerListener.addMarker(markerOptions);
        }
    }


    /**
     * Scales without filtering to width by height and passes the result through
     * AppUtils.roundCorners with 200. It then sets the result as the icon and hands the options to
     * the listener.
     */
    public static void applyScaledBitmapMarker(Bitmap outputBitmap, int width, int height, MarkerOptions markerOptions, MarkerListener markerListener) {
        Bitmap bitmap = Bitmap.createScaledBitmap(outputBitmap, width, height, false);
        Bitmap output = AppUtils.roundCorners(bitmap, 200);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(output));
        markerListener.addMarker(markerOptions);
    }

    /**
     * Null, 0, 1 and 6 have fixed texts. Any other value is shown as a range of 20 points.
     */
    public String getBatteryStatus(Double devicePower) {
        if (devicePower == null) {
            return "Status not available";
        } else {
            if (devicePower .doubleValue() == 0) {
                return "Battery about to die";
            }//0
            Integer batteryPower;
            if (devicePower .doubleValue() == 1) {
                return "Low Battery";
            }//1
            if (devicePower.doubleValue() == 6) {
                return "Full";
            }//6
            else {
                // The range runs from 20*(p-2) to 20*(p-1), both truncated to int. For p = 3 this
                // gives "20 - 40 %", and for p = 5 it gives "60 - 80 %".
                batteryPower = (int) ((20 * (devicePower - 2)));
                return batteryPower + " - " + String.valueOf((int) (20 * (devicePower.doubleValue() - 1))).concat(" %");
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public Integer daysUntil(String expiry) {
        Date expiryDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("IST"));
            expiryDate = sdf.parse(expiry);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = expiryDate.getTime() - new Date().getTime();
        // Dividing the milliseconds by 86400000 truncates toward zero. An expiry 36 hours ahead
        // gives 1, and one 36 hours past gives -1.
        int timeInDays = (int) (diff / (1000 * 60 * 60 * 24));
        return timeInDays;
    }

    public PolylineOptions buildPolyline(Context context, Device positionDevice) {
        // Each call replaces the field with a new options object in the base color at width 6.
        polylineOptions = new PolylineOptions();
        polylineOptions.color(ContextCompat.getColor(context, R.color.seafoam_blue));
        polylineOptions.width(6.0F);
        // With neither device known, the plain line is returned and selectedDevice stays null.
        if (positionDevice == null && selectedDevice == null) {
            return polylineOptions;
        }
        if (positionDevice == null) {
            // Here selectedDevice is non-null, since the both-null case returned above, so the
            // last device is reused.
            positionDevice = (selectedDevice == null) ? positionDevice : selectedDevice;
        }
        int deviceType = positionDevice.getInteger("deviceType");
        // Device types of 1000 or more get a dotted line of width 25 with 30-pixel gaps.
        if (deviceType >= 1000) {
            polylineOptions.width(25.0F);
            List<PatternItem> pattern = Arrays.asList(new Dot(), new Gap(30));
            polylineOptions.pattern(pattern);
        }
        // The device is remembered, so a later call with null draws the same style.
        selectedDevice = positionDevice;
        return polylineOptions;
    }

    public void setVehicleImage(Context context, Device deviceOnPosition, ImageView vehicleImage) {
        int markerPosition = deviceOnPosition.getInteger("markerPosition");
        String vehicleImageUrl = deviceOnPosition.getString("vehicleImage");
        // -1 shows the person placeholder even if a URL is set. Otherwise a URL is loaded with
        // Glide. Without a URL, markerPosition is clamped to at least 0, so -2 uses the first
        // vehicle placeholder.
        if (markerPosition == -1) {
            vehicleImage.setImageResource(R.drawable.placeholder_man);
        } else {
            if (!Strings.isEmptyOrWhitespace(vehicleImageUrl)) {
                com.bumptech.glide.Glide.with(context.getApplicationContext()).load(vehicleImageUrl)
                        .into(vehicleImage);
            } else {
                final int markerIconPos = Math.max(markerPosition, 0);
                vehicleImage.setBackground(ContextCompat.getDrawable(context, AppConstants.vehiclePlaceholderIcons[markerIconPos]));
            }
        }
    }

    public enum DEVICE_HARDWARE_ENUMS {
        OL_GO, OL_MICRO, OL_MICRO_PLUS, OL_POCKET
    }

}
