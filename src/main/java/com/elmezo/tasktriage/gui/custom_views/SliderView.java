/*
 * Keeps a FrameLayout's horizontal position readable and settable as a fraction of its own width,
 * through a paired getter and setter.
 */
package com.elmezo.tasktriage.gui.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {
    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getXFraction() {
        return this.getWidth() != 0 ? this.getX() / this.getWidth() : this.getX();
    }

    public void setXFraction(float xFraction) {
        final int width = this.getWidth();

        // Before layout the width is 0, so the view is parked at -9999 px, off to the left;
        // otherwise 0.5 with width 400 gives x 200.
        this.setX((width > 0) ? (xFraction * width) : -9999);
    }
}
