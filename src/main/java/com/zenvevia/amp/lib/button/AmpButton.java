/*
 * Plain AppCompat button with only the XML-inflation constructor, so it is built from layouts.
 */
package com.zenvevia.amp.lib.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class AmpButton extends AppCompatButton {
    public AmpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
