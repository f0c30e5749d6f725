// Stand-in for the Google Maps SDK.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final MapView view;

    GoogleMap(MapView view) { this.view = view; }
    /**
     * Returns nothing and only appends the title as text, unlike the SDK call, which returns a
     * Marker.
     */
    public void addMarker(MarkerOptions options) { view.append(options.getTitle() + "\n"); }
    public void clear() { view.setText(""); }
}
