/*
 * Dagger component that fills the @Inject fields of GoogleMapFragment.
 */
package com.zenvevia.amp.lib.di;

import com.zenvevia.amp.lib.map.gps_map.GoogleMapFragment;

import dagger.Component;

@Component
public interface ActivityComponent {
    void inject(GoogleMapFragment fragment);
}
