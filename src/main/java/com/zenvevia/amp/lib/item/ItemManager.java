/*
 * Parses app.json from assets, passes its "ads" object to AppStyler and keeps the items in a
 * static list that getItemForId searches later.
 */
package com.zenvevia.amp.lib.item;

import android.content.Context;

import com.zenvevia.amp.lib.util.AppStyler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class ItemManager {
    /**
     * loadItems returns this same shared list, so callers holding it see later reloads.
     */
    private static final List<Item> items = new ArrayList<>();

    public static List<Item> loadItems(Context context) {
        try {
            // The \A delimiter makes the whole file one token. An empty file makes next() throw,
            // and that is wrapped below.
            JSONObject app = new JSONObject(new Scanner(context.getAssets().open("app.json"), "UTF-8").useDelimiter("\\A").next());
            AppStyler.setAds(app.getJSONObject("ads"));
            JSONArray array = app.getJSONArray("items");
            // Cleared before refilling so that repeated loads, such as on activity recreation, do
            // not duplicate items.
            items.clear();
            for (int i = 0; i < array.length(); i++) {
                items.add(new Item(array.getJSONObject(i)));
            }
            return items;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Linear scan in which the first match wins. Returns null for an unknown id or before any
     * load.
     */
    public static Item getItemForId(int id) {
        for (Item item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }
}
