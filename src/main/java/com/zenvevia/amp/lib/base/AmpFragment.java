/*
 * Base fragment holding an injected AnalyticsManager that colors buttons and text from the "ads"
 * values in app.json, with fixed fallbacks.
 */
package com.zenvevia.amp.lib.base;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenvevia.amp.lib.MainActivity;
import com.zenvevia.amp.lib.analytics.AnalyticsManager;
import com.zenvevia.amp.lib.button.AmpButton;
import com.zenvevia.amp.lib.util.AppStyler;

import javax.inject.Inject;

public class AmpFragment extends Fragment implements MainActivity.HideFragment {
    @Inject
    protected AnalyticsManager analyticsManager;

    /**
     * Does nothing by default; subclasses override it to react when their tab is hidden.
     */
    @Override
    public void onHideFragment() {
    }

    protected void setupButtonColors(AmpButton button) {
        // Light gray and black are used when a key is missing or its value cannot be parsed as a
        // color.
        button.setBackgroundColor(AppStyler.getColorFromAdsField("buttonbackcolor", Color.LTGRAY));
        button.setTextColor(AppStyler.getColorFromAdsField("buttonfontcolor", Color.BLACK));
    }

    protected void setTextColor(TextView textView) {
        textView.setTextColor(AppStyler.getColorFromAdsField("fontcolor", Color.BLACK));
    }
}
