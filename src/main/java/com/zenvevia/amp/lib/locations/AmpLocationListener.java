/*
 * Callbacks for a new position fix and for loss of the location source.
 */
package com.zenvevia.amp.lib.locations;

import android.location.Location;

public interface AmpLocationListener {
    void onLocationChanged(Location location);

    void onLocationSourceUnavailable();
}
