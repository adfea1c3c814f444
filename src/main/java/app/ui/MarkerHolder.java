package app.ui;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import d.a0.t;

import e.g.a.b.n.b;
import e.g.a.b.n.h.c_2;

import in.daldemex.gpstracker.R;

/**
 * Holds a stoppage marker placed on the map together with its time and label.
 */
public class MarkerHolder {
    @SuppressWarnings("unused")
    public long timestamp;
    @SuppressWarnings("unused")
    public c_2 marker;
    @SuppressWarnings("unused")
    public String label;

    /**
     * x is the latitude and y the longitude; serial is ignored.
     */
    public MarkerHolder(
            b map, @SuppressWarnings("unused") int serial, double x, double y, long when, String label
    ) {
        timestamp = when;
        this.label = label;
        MarkerOptions options = new MarkerOptions();
        options.d_4 = t.c0(R.drawable.stoppage);
        options.position(new LatLng(x, y));
        // The marker is added to the map as soon as the holder is built.
        marker = map.b(options);
    }
}
