/*
 * Logs each page view under the AnalyticsManager tag as "Page view: name (itemType)". Dagger
 * builds it through the @Inject constructor.
 */
package com.zenvevia.amp.lib.analytics;

import android.app.Activity;
import android.util.Log;

import javax.inject.Inject;

public class AnalyticsManager {
    @Inject
    public AnalyticsManager() {
    }

    public void logPageView(Activity activity, String name, String itemType) {
        Log.i("AnalyticsManager", "Page view: " + name + " (" + itemType + ")");
    }
}
