/*
 * Callback through which code passes MarkerOptions for a marker to be added.
 */
package app.callbacks;

import com.google.android.gms.maps.model.MarkerOptions;

public interface MarkerListener {
    void addMarker(MarkerOptions options);
}
