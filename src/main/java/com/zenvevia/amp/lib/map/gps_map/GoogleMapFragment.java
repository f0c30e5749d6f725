/*
 * Hosts a map screen by passing nearly every lifecycle, location, activity-result, low-memory,
 * save-state and menu callback to an injected MapLifecycleHelper. The helper is injected and
 * initialised in onCreate, so every later callback relies on that having happened first. For
 * tabbed use, the map-visible call is held back until the tab becomes visible; otherwise it runs
 * as soon as the view is built. When the fragment is shown again it refreshes the slider plugin
 * and logs a page view. Outside challenge mode it may add a search view whose submitted queries go
 * to the helper.
 */
package com.zenvevia.amp.lib.map.gps_map;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenvevia.amp.lib.MainActivity;
import com.zenvevia.amp.lib.R;
import com.zenvevia.amp.lib.base.AmpFragment;
import com.zenvevia.amp.lib.di.HasActivityComponent;
import com.zenvevia.amp.lib.item.ItemManager;
import com.zenvevia.amp.lib.locations.AmpLocationListener;
import com.zenvevia.amp.lib.util.AppStyler;
import com.zenvevia.amp.lib.util.Utils;
import com.google.common.base.CaseFormat;

import javax.inject.Inject;

public class GoogleMapFragment extends AmpFragment implements MainActivity.HideFragment, MainActivity.ShowedFragment, AmpLocationListener {
    //Define your menu items here, Static Final Ints
    final static int NEAR_ME = 2;

    /**
     * True only when the view was built as a tab that was not yet visible; it tells
     * setUserVisibleHint that the map-visible call is still pending.
     */
    private boolean viewCreated;
    /**
     * Last value passed to setUserVisibleHint; it starts false, so a tab built before any hint has
     * its map-visible call deferred.
     */
    private boolean userVisible;

    private boolean searchable;

    /**
     * Set by the activity component in onCreate and null until then.
     */
    @Inject
    protected MapLifecycleHelper lifecycleHelper;

    /**
     * Set on the first onResume and never cleared; onStart and onHiddenChanged refresh the slider
     * only once the helper has been resumed.
     */
    private boolean onResumeCalled;

    private boolean isChallenge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((HasActivityComponent) getActivity()).getComponent().inject(this);

        getMapLifecycleHelper().init(getActivity());
        // The retained instance survives configuration changes, so its fields and helper are kept
        // and onCreate does not run again.
        setRetainInstance(true);
    }

    public MapLifecycleHelper getMapLifecycleHelper() {
        return lifecycleHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created; every read below assumes they are
        // non-null.
        isChallenge = getArguments().getBoolean("isChallenge", false);

        View view = super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);

        // The helper may wrap or replace the base view, and its result is the view that is
        // returned.
        view = getMapLifecycleHelper().onCreateView(view, inflater, container, getArguments(), getActivity());
        Log.d("GoogleMapFragment", "is view null?" + (view == null));

        // For example, with isTab true and no visible hint yet, only the flag is set; with isTab
        // false, the map is marked visible at once.
        if (getArguments().getBoolean("isTab", false) && !userVisible) {
            viewCreated = true;
        } else {
            getMapLifecycleHelper().mapIsVisible(view);
        }
        if (isChallenge) {
            if (view.findViewById(R.id.quit_btn) != null) {
                setupButtonColors(view.findViewById(R.id.quit_btn));
            }

            if (view.findViewById(R.id.objectives_count_tv) != null) {
                setTextColor(view.findViewById(R.id.objectives_count_tv));
            }
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Performs the deferred call, which only happens if the view already exists.
        if (isVisibleToUser && viewCreated) {
            getMapLifecycleHelper().mapIsVisible(getView());
        }

        // Stored after the check so that the first true hint is the one that triggers the deferred
        // call.
        userVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMapLifecycleHelper().onResume();
        onResumeCalled = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later visibility hint does not call mapIsVisible after the view is
        // gone, when getView would be null.
        viewCreated = false;
        getMapLifecycleHelper().onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMapLifecycleHelper().onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMapLifecycleHelper().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMapLifecycleHelper().onPause();
    }

    @Override
    public void onLocationChanged(Location location) {
        getMapLifecycleHelper().onLocationChanged(location);
    }

    @Override
    public void onLocationSourceUnavailable() {
        getMapLifecycleHelper().onLocationSourceUnavailable();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getMapLifecycleHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHideFragment() {
        super.onHideFragment();
        getMapLifecycleHelper().pauseMap();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes shown and after the first resume.
        if(!hidden && onResumeCalled) {
            getMapLifecycleHelper().refreshSliderPlugin();

            String name = getArguments().getString("Name");
            String itemType = getArguments().getString("ItemType");
            String itemSubType = getArguments().getString("ItemSubType");

            // For example, type POINT_OF_INTEREST with subtype Parking is logged as
            // "PointOfInterest - Parking"; with an empty subtype, the type is logged unchanged.
            if(!Utils.isNullOrEmpty(itemSubType)) {
                itemType = CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, itemType);
                itemType = itemType + " - " + itemSubType;
            }

            this.analyticsManager.logPageView(getActivity(), name, itemType);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped on the first start, which comes before any resume.
        if(onResumeCalled) {
            getMapLifecycleHelper().refreshSliderPlugin();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Challenge mode adds no items here and also skips the helper's menu hook.
        if(!isChallenge) {
            //Create our menu items for this fragment
            String searchableString = getArguments().getString("searchablemap");
            int itemId = getArguments().getInt("Id");
            boolean showSearchBar = ItemManager.getItemForId(itemId).getItemExtraPropertyBool("showsearchbar", false);
            if (!showSearchBar) {
                menu.removeItem(R.menu.search_menu);
            } else {
                // An absent or blank argument means searchable; otherwise only "true", in any
                // case, enables search.
                if (searchableString == null || searchableString.trim().length() == 0) {
                    searchable = true;
                } else {
                    searchable = Boolean.parseBoolean(searchableString);
                }

                if (searchable) {
                    menu.removeItem(R.menu.search_menu);
                    inflater.inflate(R.menu.search_menu, menu);
                    SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

                    setupActionBarSearchView(menu, searchManager);
                }
            }
            getMapLifecycleHelper().onCreateOptionsMenu(menu, inflater);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // NEAR_ME always reports the item as handled; other items report whatever the helper
        // returns.
        boolean returnValue = true;
        switch (menuItem.getItemId()) {
            case NEAR_ME:
                getMapLifecycleHelper().showNearMe();
                break;
            default:
                returnValue = getMapLifecycleHelper().onOptionsItemSelected(menuItem);
        }

        return returnValue;
    }

    /**
     * Nothing needs to happen when this fragment is shown through the flipper.
     */
    public void onShowedFragment(int oldFlipperViewId) {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        getMapLifecycleHelper().onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMapLifecycleHelper().onSaveInstanceState(outState);
    }

    /**
     * Tints the search icon with the configured title-bar back-button colour, white by default,
     * then wires the action view to submit queries to the helper. Both branches attach the same
     * listener; only the first also sets how the item appears in the action bar.
     */
    private void setupActionBarSearchView(Menu menu, final SearchManager searchManager) {
        SearchView searchView;
        final MenuItem menuItem = menu.findItem(R.id.search);

        Drawable drawable = menuItem.getIcon();
        int titleBarBackColor = AppStyler.getColorFromAdsField("titlebarbackbuttonfontcolor", Color.WHITE);
        drawable.setColorFilter(titleBarBackColor, PorterDuff.Mode.SRC_ATOP);
        menuItem.setIcon(drawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Lets the search field collapse into the icon and show only when the action bar has
            // room.
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
            searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
            AppStyler.setSearchViewColors(getActivity(), searchView);
            searchView.setSubmitButtonEnabled(true);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                // Returning true marks the query as handled, so the SearchView does not start its
                // own default search.
                public boolean onQueryTextSubmit(String searchTerm) {
                    lifecycleHelper.doSearch(searchTerm);
                    return true;
                }
                public boolean onQueryTextChange(String newText) {
                    // Returning false leaves typing to the default behaviour; nothing is searched
                    // until submit.
                    return false;
                }
            });
        } else {
            searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
            AppStyler.setSearchViewColors(getActivity(), searchView);
            searchView.setSubmitButtonEnabled(true);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String searchTerm) {
                    lifecycleHelper.doSearch(searchTerm);
                    return true;
                }
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        }
    }
}
