/*
 * Places a marker with the stoppage icon on a map at the given coordinates and keeps it together
 * with a timestamp and label.
 */
package app.ui;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import in.daldemex.gpstracker.R;

public class MarkerHolder {
    @SuppressWarnings("unused")
    public long timestamp;
    @SuppressWarnings("unused")
    public Marker marker;
    @SuppressWarnings("unused")
    public String label;

    /**
     * serial is ignored.
     */
    public MarkerHolder(
            GoogleMap map, @SuppressWarnings("unused") int serial, double latitude, double longitude, long when, String label
    ) {
        timestamp = when;
        this.label = label;
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.stoppage));
        options.position(new LatLng(latitude, longitude));
        // addMarker puts the marker on the map at once; the returned handle is the only reference
        // this holder keeps to it.
        marker = map.addMarker(options);
    }
}
