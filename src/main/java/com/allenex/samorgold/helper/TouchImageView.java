/*
 * Zooms and pans the picture by editing one Matrix and reapplying it as the image matrix after
 * each change, with mScale holding the zoom relative to the view's first fit. Each touch goes to
 * the scale detector before the pan code, and a drag pans only while no pinch is under way.
 */
package com.allenex.samorgold.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for the chat attachment dialog: pinch to zoom between 1x and 4x, drag to pan.
 */
public class TouchImageView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final PointF mLast = new PointF();
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the requested zoom, then turns it back into a relative step. At mScale
                // 3.5 with a gesture factor of 1.5, the target 5.25 clamps to 4, so factor is
                // 4/3.5 and mScale ends at exactly 4.
                float factor = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor())) / mScale;
                mScale *= factor;
                // Scaling about the focus keeps the point between the fingers still on screen.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starting from the matrix the earlier scale type drew with keeps the first gesture from
        // jumping.
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        mScaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLast.set(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress()) {
            mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
            setImageMatrix(mMatrix);
            mLast.set(event.getX(), event.getY());
        }
        return true;
    }
}
