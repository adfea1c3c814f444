// Stands in for com.google.android.gms.maps.model.Dot of Google Play services' maps (not on the class path).
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {
        super(null);
    }
}
