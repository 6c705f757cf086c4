/*
 * Wraps a large-style CircularProgressDrawable as the image of an ImageView, so layouts can place
 * the spinner like any view and screens can tint it through setColorSchemeColors.
 */
package com.allenex.samorgold.ProgressBar;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Indeterminate round spinner shown while a request runs. It spins only while visible.
 */
public class CircleProgressBar extends ImageView {

    private final CircularProgressDrawable mDrawable;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawable = new CircularProgressDrawable(context);
        mDrawable.setStyle(CircularProgressDrawable.LARGE);
        setImageDrawable(mDrawable);
    }

    public void setColorSchemeColors(int... colors) {
        mDrawable.setColorSchemeColors(colors);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown checks this view and every ancestor, so hiding a parent stops the animation too,
        // and showing it again restarts it.
        if (isShown()) {
            mDrawable.start();
        } else {
            mDrawable.stop();
        }
    }
}
