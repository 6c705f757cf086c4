/*
 * Draws a row of evenly spaced circles, one per description string, joined by lines, with each
 * description's newline-separated lines centred beneath. Entries with an index below the current
 * state number are green with black text, and later ones grey. Each setter stores its value and
 * calls invalidate to redraw.
 */
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the StateProgressBar library, which no registry serves: only the members the app
 * calls. It draws one circle per state with its label below; the states up to the current one are
 * filled green, the rest grey.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String[] mDescriptions = new String[0];
    private float mDescriptionSize = 12;
    private int mCurrentState = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateDescriptionData(String[] descriptions) {
        mDescriptions = descriptions;
        invalidate();
    }

    /**
     * The size is in sp.
     */
    public void setStateDescriptionSize(float size) {
        mDescriptionSize = size;
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber state) {
        mCurrentState = state.getValue();
        invalidate();
    }

    public int getCurrentStateNumber() {
        return mCurrentState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().scaledDensity;
        int height = (int) (24 * density + 3 * mDescriptionSize * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mDescriptions.length;
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().scaledDensity;
        float cell = (float) getWidth() / count;
        float radius = 8 * density;
        float cy = getPaddingTop() + radius + 2 * density;
        mPaint.setTextSize(mDescriptionSize * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float cx = cell * i + cell / 2;
            mPaint.setColor(i < mCurrentState ? Color.rgb(46, 125, 50) : Color.LTGRAY);
            if (i > 0) {
                mPaint.setStrokeWidth(2 * density);
                canvas.drawLine(cx - cell, cy, cx, cy, mPaint);
            }
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setColor(i < mCurrentState ? Color.BLACK : Color.GRAY);
            String[] lines = mDescriptions[i].split("\n");
            for (int l = 0; l < lines.length; l++) {
                canvas.drawText(lines[l], cx, cy + radius + (l + 1.2f) * mDescriptionSize * density, mPaint);
            }
        }
    }
}
