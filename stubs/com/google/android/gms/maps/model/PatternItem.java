// Stands in for com.google.android.gms.maps.model.PatternItem of Google Play services' maps (not on the class path).
package com.google.android.gms.maps.model;

public class PatternItem {
    public final Float length;

    PatternItem(Float length) {
        this.length = length;
    }
}
