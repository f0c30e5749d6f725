/*
 * Read-only wrapper over one item's JSON from app.json. Each getter reads its field on demand with
 * the lenient opt methods, so missing fields give defaults, not exceptions.
 */
package com.zenvevia.amp.lib.item;

import org.json.JSONArray;
import org.json.JSONObject;

public class Item {
    private final JSONObject json;

    public Item(JSONObject json) {
        this.json = json;
    }

    /**
     * Gives 0 when Id is missing.
     */
    public int getId() {
        return json.optInt("Id");
    }

    public String getName() {
        return json.optString("Name");
    }

    public String getItemType() {
        return json.optString("ItemType");
    }

    public String getItemSubType() {
        // Unlike getName, which gives an empty string, a missing ItemSubType gives null.
        return json.optString("ItemSubType", null);
    }

    public JSONArray getLocations() {
        return json.optJSONArray("Locations");
    }

    public boolean getItemExtraPropertyBool(String name, boolean defaultValue) {
        JSONObject extraProperties = json.optJSONObject("ExtraProperties");
        // The default is returned both when ExtraProperties is absent and when the key is missing
        // or cannot be read as a boolean.
        return extraProperties == null ? defaultValue : extraProperties.optBoolean(name, defaultValue);
    }
}
