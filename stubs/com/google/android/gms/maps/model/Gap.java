// Stands in for com.google.android.gms.maps.model.Gap of Google Play services' maps (not on the class path).
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
        super(Math.max(length, 0f));
    }
}
