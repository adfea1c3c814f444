/*
 * When a marker animation ends, draws a straight segment from startPoint to endPoint using
 * polyline options from DeviceUtils. If follow is set, it then moves the camera to endPoint. Each
 * ended animation adds its own segment, so successive segments accumulate on the map.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import in.daldemex.gpstracker.utils.DeviceUtils;

public class PolylineAnimationListener extends AnimatorListenerAdapter {
    public final LatLng startPoint, endPoint;
    public final Context context;
    public final GoogleMap map;
    /**
     * When true, the camera moves to the end point after each segment is drawn.
     */
    public final boolean follow;

    public PolylineAnimationListener(Context context, LatLng startPoint, LatLng endPoint, GoogleMap map, boolean follow) {
        this.context = context;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.map = map;
        this.follow = follow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Null options mean no line is drawn and the camera stays.
        PolylineOptions polylineOptions = DeviceUtils.getInstance().buildPolyline(context, null);
        if (polylineOptions != null) {
            // Points are added in start-to-end order.
            polylineOptions.add(startPoint);
            polylineOptions.add(endPoint);
            map.addPolyline(polylineOptions);
            // The camera follows only after the line is drawn.
            if (follow)
                map.animateCamera(CameraUpdateFactory.newLatLng(endPoint));
        }
    }
}
