// Stands in for com.google.android.gms.maps.model.Polyline of Google Play services' maps (not on the class path):
// a line on the stand-in GoogleMap, kept as state in the map's polyline list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions options, List<Polyline> polylines) {
        points = new ArrayList<>(options.getPoints());
        polylines.add(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }
}
