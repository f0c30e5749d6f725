/*
 * Robolectric tests that run MainActivity with the stubbed map, whose MapView text lists marker
 * titles one per line. They check sign-in token storage, search, the near-me marker, tab
 * switching, styling and analytics logs.
 */
package com.zenvevia.amp.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvevia.amp.lib.schedule.HTMLPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private TextView view(int tab, int id) {
        // Idling the main looper commits pending fragment transactions and delivers queued
        // callbacks before views are read. Tab indexes follow the order in which the fragments
        // were created.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(id);
    }

    private String map(int tab) {
        return view(tab, R.id.map).getText().toString();
    }

    @Test
    public void signInPageStoresTheSessionToken() {
        // A session URL is passed to the page's WebViewClient, and T1 is expected to be saved as
        // C3SyncToken.
        HTMLPage page = Robolectric.buildActivity(HTMLPage.class,
                new Intent(activity, HTMLPage.class).putExtra("c3LoginUrl", "http://localhost/")).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/session?a=b=T1");
        assertEquals("T1", page.getSharedPreferences("StoreMyScheduleTrackerAuthorization", 0).getString("C3SyncToken", ""));
    }

    @Test
    public void mapsSearchFindAndLogPageViews() {
        // The first tab is selected on creation and shows both location markers.
        assertEquals("Library\nScience Hall\n", map(0));
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView()).setQuery("hall", true);
        assertEquals("Science Hall\n", map(0));
        shadowOf(activity).clickMenuItem(2);
        // Asking for near me before any fix should show the unavailable toast.
        assertEquals("Your location is not available", ShadowToast.getTextOfLatestToast());
        // The fix reaches the activity's GPS listener, and map(0) idles the looper so that it is
        // delivered.
        shadowOf((LocationManager) activity.getSystemService("location")).simulateLocation(new Location("gps"));
        map(0);
        shadowOf(activity).clickMenuItem(2);
        // The near-me marker is appended after the filtered search results.
        assertEquals("Science Hall\nYou are here\n", map(0));
        ActionBar bar = activity.getSupportActionBar();
        bar.selectTab(bar.getTabAt(1));
        assertEquals("2 objectives", view(1, R.id.objectives_count_tv).getText().toString());
        assertEquals(0xFF1565C0, view(1, R.id.objectives_count_tv).getCurrentTextColor());
        // The first item is not a challenge, so the count's container is expected to be hidden.
        assertEquals(View.GONE, ((View) view(0, R.id.objectives_count_tv).getParent()).getVisibility());
        bar.selectTab(bar.getTabAt(0));
        // Switching away and back shows the cached second fragment instead of creating a new one.
        bar.selectTab(bar.getTabAt(1));
        map(1);
        // Gathers every AnalyticsManager line so that both tabs' page views can be checked by
        // substring.
        String log = ShadowLog.getLogsForTag("AnalyticsManager").toString();
        assertTrue(log.contains("Map (GPS_MAP)") && log.contains("(GpsMap - Challenge)"));
    }
}
