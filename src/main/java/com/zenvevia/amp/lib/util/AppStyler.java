/*
 * Keeps the "ads" styling object from app.json in a static field and turns its entries into
 * colors. Anything missing or unparsable falls back to the caller's default.
 */
package com.zenvevia.amp.lib.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import org.json.JSONObject;

public class AppStyler {
    /**
     * Starts empty, so lookups made before loadItems return defaults.
     */
    private static JSONObject ads = new JSONObject();

    public static void setAds(JSONObject ads) {
        AppStyler.ads = ads;
    }

    /**
     * For example, "#1565C0" parses to opaque 0xFF1565C0. A missing key or a bad format throws
     * inside, and the default is returned.
     */
    public static int getColorFromAdsField(String field, int defaultColor) {
        try {
            return Color.parseColor(ads.getString(field));
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * Colors the search box text with the title-bar back-button font color, or white.
     */
    public static void setSearchViewColors(Activity activity, SearchView searchView) {
        ((TextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setTextColor(
                getColorFromAdsField("titlebarbackbuttonfontcolor", Color.WHITE));
    }
}
