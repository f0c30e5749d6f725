/*
 * Shows one action-bar tab per item loaded from app.json and gives each item its own
 * GoogleMapFragment. A fragment is created the first time its tab is selected and is only shown or
 * hidden after that. Fragments are cached by item id in a SparseArray, which also lets GPS updates
 * and provider-loss events reach every fragment created so far. shownId carries the previously
 * shown item's id into the newly shown fragment.
 */
package com.zenvevia.amp.lib;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.zenvevia.amp.lib.di.ActivityComponent;
import com.zenvevia.amp.lib.di.DaggerActivityComponent;
import com.zenvevia.amp.lib.di.HasActivityComponent;
import com.zenvevia.amp.lib.item.Item;
import com.zenvevia.amp.lib.item.ItemManager;
import com.zenvevia.amp.lib.map.gps_map.GoogleMapFragment;

public class MainActivity extends AppCompatActivity implements HasActivityComponent, ActionBar.TabListener, LocationListener {
    public interface HideFragment {
        void onHideFragment();
    }

    public interface ShowedFragment {
        void onShowedFragment(int oldFlipperViewId);
    }

    /**
     * One component is built per activity instance and handed out through getComponent.
     */
    private final ActivityComponent component = DaggerActivityComponent.create();
    /**
     * Keyed by item id. Entries are never removed, so hidden fragments keep getting location
     * callbacks. Two items with the same id would share one fragment.
     */
    private final SparseArray<GoogleMapFragment> fragments = new SparseArray<>();
    /**
     * Starts at 0 before any tab is shown, which is also what Item.getId returns for an item with
     * no Id.
     */
    private int shownId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // ActionBar selects the first tab added, so onTabSelected runs for the first item during
        // onCreate. loadItems throws IllegalStateException when app.json cannot be read or parsed.
        for (Item item : ItemManager.loadItems(this)) {
            // The tag carries the Item itself, which every tab callback reads back.
            actionBar.addTab(actionBar.newTab().setText(item.getName()).setTag(item).setTabListener(this));
        }
        ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    public ActivityComponent getComponent() {
        return component;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        Item item = (Item) tab.getTag();
        GoogleMapFragment fragment = fragments.get(item.getId());
        if (fragment == null) {
            Bundle args = new Bundle();
            // These keys are the fragment's arguments; MapLifecycleHelper reads Id and
            // isChallenge. ItemSubType may be null.
            args.putInt("Id", item.getId());
            args.putString("Name", item.getName());
            args.putString("ItemType", item.getItemType());
            args.putString("ItemSubType", item.getItemSubType());
            args.putBoolean("isChallenge", item.getItemExtraPropertyBool("isChallenge", false));
            fragment = new GoogleMapFragment();
            fragment.setArguments(args);
            fragments.put(item.getId(), fragment);
            // Every fragment is added to the same content container, so only onTabUnselected
            // hiding the old one keeps a single map visible.
            ft.add(android.R.id.content, fragment);
        } else {
            ft.show(fragment);
        }
        // Runs before shownId is updated, so the fragment receives the previous item's id; on the
        // first selection that id is 0.
        fragment.onShowedFragment(shownId);
        shownId = item.getId();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The unselected tab was selected earlier, so its fragment is already in the cache.
        GoogleMapFragment fragment = fragments.get(((Item) tab.getTag()).getId());
        fragment.onHideFragment();
        ft.hide(fragment);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Forwards to every cached fragment, visible or hidden.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.valueAt(i).onLocationChanged(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.valueAt(i).onLocationSourceUnavailable();
        }
    }
}
