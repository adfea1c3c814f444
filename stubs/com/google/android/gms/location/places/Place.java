// Stands in for com.google.android.gms.location.places.Place of the legacy Places API (not served): one entry of the
// place list places.json shipped beside it.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    String id;
    String name;
    String address;
    String country;
    double lat;
    double lng;

    public CharSequence getName() {
        return name;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }
}
