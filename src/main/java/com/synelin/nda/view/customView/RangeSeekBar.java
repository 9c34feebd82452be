/*
 * Lets the user pick a minimum and a maximum whole number on a horizontal track by dragging one of
 * two round thumbs. The values live as ints in selectedMin and selectedMax and map to x positions
 * between lineStart and lineEnd; touches go back through xToValue. onTouchEvent picks a thumb on
 * DOWN, moveThumb moves it and notifies the listener, and UP or CANCEL release it. The type
 * parameter only labels the getters and the listener, which always receive Integer objects.
 */
package com.synelin.nda.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.synelin.nda.R;
import com.synelin.nda.tools.Constants;

/**
 * Seek bar with two thumbs that select a range of whole numbers between an absolute minimum and
 * maximum (the ages 18 to 99 here). The thumbs cannot cross. The listener hears every change
 * made by dragging, not the ones made through the setters.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * The span ABSOLUTE_MAX - ABSOLUTE_MIN divides every value-to-position mapping, so the two
     * must differ.
     */
    private static final int ABSOLUTE_MIN = Constants.AGE_DELAY;
    private static final int ABSOLUTE_MAX = 99;

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius of 12 dp; the track is inset by it at both ends so that a thumb at either end
     * stays fully inside the view.
     */
    private final float thumbRadius;
    private int selectedMin = ABSOLUTE_MIN;
    private int selectedMax = ABSOLUTE_MAX;
    /**
     * 1 while the minimum thumb is dragged, 2 for the maximum one, 0 otherwise.
     */
    private int pressedThumb;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        linePaint.setColor(ContextCompat.getColor(context, R.color.light_grey1));
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.orange1));
        rangePaint.setStrokeWidth(3 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        thumbBorderPaint.setColor(ContextCompat.getColor(context, R.color.orange1));
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(2 * density);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Selects the whole range again.
     */
    public void resetSelectedValues() {
        selectedMin = ABSOLUTE_MIN;
        selectedMax = ABSOLUTE_MAX;
        invalidate();
    }

    public T getSelectedMinValue() {
        return box(selectedMin);
    }

    public T getSelectedMaxValue() {
        return box(selectedMax);
    }

    /**
     * Kept within the absolute range and not above the selected maximum.
     */
    public void setSelectedMinValue(T value) {
        // Example: with selectedMax at 40, a value of 55 becomes 40, and a value below
        // ABSOLUTE_MIN becomes ABSOLUTE_MIN.
        selectedMin = clamp(value.intValue(), ABSOLUTE_MIN, selectedMax);
        invalidate();
    }

    /**
     * Kept within the absolute range and not below the selected minimum.
     */
    public void setSelectedMaxValue(T value) {
        // Clamped against the current minimum, so the order of the two setter calls matters: with
        // a minimum of 30, setting the maximum to 25 stores 30.
        selectedMax = clamp(value.intValue(), selectedMin, ABSOLUTE_MAX);
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private T box(int value) {
        // Always an Integer, whatever T is declared as.
        return (T) Integer.valueOf(value);
    }

    /**
     * Expects min <= max, which holds because selectedMin never exceeds selectedMax.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private float lineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(int value) {
        // Linear map: ABSOLUTE_MIN lands on lineStart, ABSOLUTE_MAX on lineEnd, and the middle
        // value halfway between them.
        return lineStart() + (lineEnd() - lineStart()) * (value - ABSOLUTE_MIN) / (float) (ABSOLUTE_MAX - ABSOLUTE_MIN);
    }

    private int xToValue(float x) {
        // A touch past either end gives a ratio below 0 or above 1, which the clamp turns into an
        // end value; rounding snaps to the nearest whole number.
        float ratio = (x - lineStart()) / (lineEnd() - lineStart());
        return clamp(Math.round(ABSOLUTE_MIN + ratio * (ABSOLUTE_MAX - ABSOLUTE_MIN)), ABSOLUTE_MIN, ABSOLUTE_MAX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height is the thumb's diameter plus 4 dp and the padding; the width comes from the
        // parent.
        int height = (int) (2 * thumbRadius + 4 * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the padded area, shared by the track and both thumbs.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        canvas.drawLine(lineStart(), cy, lineEnd(), cy, linePaint);
        // The selected span is drawn over the grey track in the accent colour.
        canvas.drawLine(minX, cy, maxX, cy, rangePaint);
        drawThumb(canvas, minX, cy);
        drawThumb(canvas, maxX, cy);
    }

    private void drawThumb(Canvas canvas, float cx, float cy) {
        // Shrunk by the border width so that the stroke, centred on the circle's edge, stays
        // within thumbRadius.
        float r = thumbRadius - thumbBorderPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, r, thumbPaint);
        canvas.drawCircle(cx, cy, r, thumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar takes no DOWN, so the gesture goes to other views.
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both sit on the same spot, the one that can
                // still move towards the touch.
                float toMin = Math.abs(x - valueToX(selectedMin));
                float toMax = Math.abs(x - valueToX(selectedMax));
                // Example: with thumbs at 100 and 300 px, a touch at 190 is 90 px from the minimum
                // and 110 px from the maximum, so the minimum thumb is taken.
                if (toMin < toMax || (toMin == toMax && x < valueToX(selectedMin))) pressedThumb = 1;
                else pressedThumb = 2;
                // Keeps a scrolling parent from stealing horizontal drags; this is undone on UP or
                // CANCEL.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The chosen thumb jumps to the touch at once, so a tap on the track moves it.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the choice makes any later MOVE without a DOWN leave both values
                // unchanged in moveThumb.
                pressedThumb = 0;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        int value = xToValue(x);
        int oldMin = selectedMin;
        int oldMax = selectedMax;
        // Each thumb stops at the other, so the minimum never passes the maximum.
        if (pressedThumb == 1) selectedMin = Math.min(value, selectedMax);
        else if (pressedThumb == 2) selectedMax = Math.max(value, selectedMin);
        // The listener fires only on a real change, so a move that stays within one value's span
        // of pixels stays silent.
        if (oldMin != selectedMin || oldMax != selectedMax) {
            invalidate();
            if (listener != null) listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
