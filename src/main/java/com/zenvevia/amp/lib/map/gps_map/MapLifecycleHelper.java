/*
 * Holds the map screen's state for a fragment. onCreateView inflates the layout, stores the item's
 * locations and starts the MapView. mapIsVisible then fetches the GoogleMap and draws one marker
 * per location. Other lifecycle calls are forwarded to the MapView, and location callbacks keep
 * the latest fix for showNearMe. The order matters, because map is null until mapIsVisible runs
 * and again after onDestroyView.
 */
package com.zenvevia.amp.lib.map.gps_map;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenvevia.amp.lib.R;
import com.zenvevia.amp.lib.item.ItemManager;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.inject.Inject;

public class MapLifecycleHelper {
    /**
     * Used for the unavailable-location toast. Set in init and cleared in onDetach.
     */
    private Activity activity;
    private MapView mapView;
    private GoogleMap map;
    private TextView objectivesCount;
    /**
     * Each element is expected to hold Name, Latitude and Longitude.
     */
    private JSONArray locations;
    /**
     * Most recent fix, which stays null until the first location update arrives.
     */
    private Location lastLocation;

    @Inject
    public MapLifecycleHelper() {
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public View onCreateView(View view, LayoutInflater inflater, ViewGroup container, Bundle arguments, final Activity activity) {
        init(activity);
        view = inflater.inflate(R.layout.gps_map, container, false);
        // A missing isChallenge key reads as false, which hides the challenge bar.
        view.findViewById(R.id.challenge_bar).setVisibility(arguments.getBoolean("isChallenge") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.quit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                activity.finish();
            }
        });
        objectivesCount = view.findViewById(R.id.objectives_count_tv);
        // The Id must belong to an item already loaded by ItemManager, or getItemForId gives null.
        locations = ItemManager.getItemForId(arguments.getInt("Id")).getLocations();
        mapView = view.findViewById(R.id.map);
        // Starts the MapView with no saved state, whatever bundle the fragment received.
        mapView.onCreate(null);
        return view;
    }

    /**
     * The view must be the one returned by onCreateView, since the map is taken from its R.id.map.
     */
    public void mapIsVisible(View view) {
        map = ((MapView) view.findViewById(R.id.map)).getMap();
        refreshSliderPlugin();
    }

    /**
     * Does nothing until mapIsVisible has set the map. The empty search term matches every name,
     * so all locations are redrawn; two locations give "2 objectives".
     */
    public void refreshSliderPlugin() {
        if (map != null) {
            doSearch("");
            objectivesCount.setText(locations.length() + " objectives");
        }
    }

    public void doSearch(String searchTerm) {
        // Clearing first keeps repeated searches from stacking markers, and it also removes a "You
        // are here" marker.
        map.clear();
        for (int i = 0; i < locations.length(); i++) {
            JSONObject location = locations.optJSONObject(i);
            String name = location.optString("Name");
            // Case-insensitive substring match: "hall" keeps "Science Hall" but drops "Library".
            if (name.toLowerCase().contains(searchTerm.toLowerCase())) {
                // A missing coordinate reads as NaN through optDouble.
                map.addMarker(new MarkerOptions().position(new LatLng(location.optDouble("Latitude"), location.optDouble("Longitude"))).title(name));
            }
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the item as a menu entry, using GoogleMapFragment.NEAR_ME as its id.
        menu.add(Menu.NONE, GoogleMapFragment.NEAR_ME, Menu.NONE, "Near me");
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Reports every item as unhandled.
        return false;
    }

    public void showNearMe() {
        if (lastLocation == null) {
            onLocationSourceUnavailable();
        } else {
            // Adds to the markers already on the map without clearing them.
            map.addMarker(new MarkerOptions().position(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())).title("You are here"));
        }
    }

    public void onLocationChanged(Location location) {
        // Only stores the fix; the map is not moved or redrawn.
        lastLocation = location;
    }

    public void onLocationSourceUnavailable() {
        Toast.makeText(activity, "Your location is not available", Toast.LENGTH_SHORT).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void pauseMap() {
        mapView.onPause();
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    public void onDestroyView() {
        // After this, refreshSliderPlugin does nothing until mapIsVisible runs again.
        map = null;
    }

    public void onDetach() {
        activity = null;
    }

    public void onDestroy() {
        mapView.onDestroy();
    }
}
