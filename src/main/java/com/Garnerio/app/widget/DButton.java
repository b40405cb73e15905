/*
 * A Button subclass with only the two-argument constructor, the one used when a layout inflates
 * it.
 */
package com.Garnerio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class DButton extends Button {
    public DButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
