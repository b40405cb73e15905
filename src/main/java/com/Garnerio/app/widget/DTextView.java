/*
 * A TextView subclass with only the two-argument constructor, the one used when a layout inflates
 * it.
 */
package com.Garnerio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DTextView extends TextView {
    public DTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
