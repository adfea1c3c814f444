// Stands in for com.google.android.gms.maps.MapView of Google Play services' maps (not on the class path): an empty
// FrameLayout holding a stand-in GoogleMap, which is handed to getMapAsync callbacks on the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing to start: the stand-in map has no renderer. */
    public void onCreate(Bundle savedInstanceState) {}

    /** Nothing to resume: the stand-in map has no renderer. */
    public void onResume() {}

    /** Nothing to pause: the stand-in map has no renderer. */
    public void onPause() {}

    /** Nothing to release: the stand-in map has no renderer. */
    public void onDestroy() {}

    public void getMapAsync(OnMapReadyCallback callback) {
        map.post(() -> callback.onMapReady(map));
    }
}
