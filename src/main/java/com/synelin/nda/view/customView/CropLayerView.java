/*
 * Draws a dimmed veil around a square crop frame and lets touch move or resize it. initialize sets
 * the area and the starting square, onTouchEvent sends each gesture to moveBy or resizeTo, and the
 * getters read the result. All of them share the single RectF crop. Until initialize runs, the
 * area is zero and the frame empty, so nothing is drawn.
 */
package com.synelin.nda.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.synelin.nda.tools.Constants;

/**
 * Square crop frame laid over a photo of the same size. Dragging inside the square moves it;
 * dragging its bottom-right corner resizes it, never below Constants.Crop.GRID_MIN_VALUE pixels
 * nor out of the view. The crop values are in this view's pixels, rounded down so that left plus
 * width never passes the area's width.
 */
public class CropLayerView extends View {

    private final Paint veilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path veilPath = new Path();
    private final RectF crop = new RectF();
    /**
     * Touch slop around the bottom-right corner, 32 dp; the drawn handle is a third of this size.
     */
    private final float handleSize;
    private int areaWidth;
    private int areaHeight;
    /**
     * Chosen on DOWN and kept for the whole gesture; at most one of the two is true, and resizing
     * wins.
     */
    private boolean resizing;
    private boolean dragging;
    /**
     * Last touch point, so each MOVE is applied as the change since the previous event.
     */
    private float lastX;
    private float lastY;

    public CropLayerView(Context context) {
        this(context, null);
    }

    public CropLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleSize = 32 * density;
        veilPaint.setColor(Color.argb(150, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(Color.argb(120, 255, 255, 255));
        gridPaint.setStrokeWidth(density);
    }

    /**
     * Sets the area the frame may cover (the shown photo's size) and puts the largest square
     * that fits in its centre.
     */
    public void initialize(int width, int height) {
        // Negative sizes become 0, which leaves an empty frame that onDraw skips.
        areaWidth = Math.max(0, width);
        areaHeight = Math.max(0, height);
        // Example: a 1080 x 720 area gives side 720, left 180 and top 0, so the frame spans 180 to
        // 900 across.
        float side = Math.min(areaWidth, areaHeight);
        float left = (areaWidth - side) / 2f;
        float top = (areaHeight - side) / 2f;
        crop.set(left, top, left + side, top + side);
        requestLayout();
        invalidate();
    }

    public int getCropLeft() {
        // The cast truncates towards zero, and since the frame never goes below 0 this rounds
        // down.
        return (int) crop.left;
    }

    public int getCropTop() {
        return (int) crop.top;
    }

    public int getCropWidth() {
        // floor(left) + floor(width) never exceeds floor(left + width), so the reported crop stays
        // inside the area.
        return (int) crop.width();
    }

    public int getCropHeight() {
        return (int) crop.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (crop.isEmpty()) return;
        veilPath.reset();
        veilPath.addRect(crop, Path.Direction.CW);
        // The inverse fill paints everything outside the frame rectangle.
        veilPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.save();
        // The clip keeps the veil on the photo area, not on any extra space of the view.
        canvas.clipRect(0, 0, areaWidth, areaHeight);
        canvas.drawPath(veilPath, veilPaint);
        canvas.restore();
        // Rule-of-thirds lines inside the frame.
        float third = crop.width() / 3f;
        // Two lines each way split the square into nine cells; the width serves for both
        // directions because the frame stays square.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(crop.left + third * i, crop.top, crop.left + third * i, crop.bottom, gridPaint);
            canvas.drawLine(crop.left, crop.top + third * i, crop.right, crop.top + third * i, gridPaint);
        }
        canvas.drawRect(crop, framePaint);
        // The stroke-only paint draws a small square outline in the corner that marks the resize
        // handle.
        canvas.drawRect(crop.right - handleSize / 3f, crop.bottom - handleSize / 3f, crop.right, crop.bottom, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner test runs first, so a touch just outside the frame but near its
                // corner still resizes.
                resizing = Math.abs(x - crop.right) < handleSize && Math.abs(y - crop.bottom) < handleSize;
                dragging = !resizing && crop.contains(x, y);
                lastX = x;
                lastY = y;
                // Stops a scrolling parent from taking the gesture once the frame owns it.
                if ((resizing || dragging) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false for a touch away from the frame means this view gets no further
                // events of that gesture.
                return resizing || dragging;
            case MotionEvent.ACTION_MOVE:
                if (resizing) resizeTo(x, y);
                else if (dragging) moveBy(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resizing = false;
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveBy(float dx, float dy) {
        // The clamp keeps the whole frame in the area: with an area 1080 wide and a frame 720
        // wide, left 300 dragged by +100 gives min(360, 400) = 360.
        float left = Math.max(0, Math.min(areaWidth - crop.width(), crop.left + dx));
        float top = Math.max(0, Math.min(areaHeight - crop.height(), crop.top + dy));
        crop.offsetTo(left, top);
    }

    /**
     * The square keeps its top-left corner; its side follows the larger move of the corner.
     */
    private void resizeTo(float x, float y) {
        // Example: top-left at 100,100 and finger at 500,400 give side 400.
        float side = Math.max(x - crop.left, y - crop.top);
        // The largest square that still fits to the right of and below the fixed top-left corner.
        float maxSide = Math.min(areaWidth - crop.left, areaHeight - crop.top);
        // The minimum is capped by the area's smaller side, so a small area still gets a usable
        // minimum.
        float minSide = Math.min(Constants.Crop.GRID_MIN_VALUE, Math.min(areaWidth, areaHeight));
        side = Math.max(minSide, Math.min(maxSide, side));
        crop.right = crop.left + side;
        crop.bottom = crop.top + side;
    }
}
