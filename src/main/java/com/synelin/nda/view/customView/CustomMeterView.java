/*
 * Draws a row of stars for a rating. setNumberStarts stores the two counts, onMeasure gives each
 * star one square cell as high as the view, and onDraw rebuilds one shared Path per cell, then
 * fills or outlines it. Negative counts become zero, so an empty row measures only its padding.
 */
package com.synelin.nda.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.synelin.nda.R;

/**
 * Row of stars: the filled ones first, then the empty ones drawn as outlines. Each star is as
 * high as the view, and the view is as wide as the stars need.
 */
public class CustomMeterView extends View {

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private int filledStars;
    private int emptyStars;

    public CustomMeterView(Context context) {
        super(context);
        init();
    }

    public CustomMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both paints use the same colour; only their style tells filled stars from empty ones.
        int color = ContextCompat.getColor(getContext(), R.color.orange1);
        filledPaint.setColor(color);
        filledPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(color);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setNumberStarts(int filledStars, int emptyStars) {
        this.filledStars = Math.max(0, filledStars);
        this.emptyStars = Math.max(0, emptyStars);
        // Layout is requested because the star count changes the measured width.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int count = filledStars + emptyStars;
        // Example: height 40 px, 3 filled and 2 empty stars and no padding give a width of 200.
        int width = getPaddingLeft() + getPaddingRight() + count * height;
        // resolveSize lets a parent's exact or smaller limit override this width, so not every
        // star may fit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stars are sized from the height less the vertical padding, not from the measured width.
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft();
        for (int i = 0; i < filledStars + emptyStars; i++) {
            // An outer radius of 0.45 of the cell leaves a small gap between neighbouring stars.
            buildStar(left + size / 2f, getPaddingTop() + size / 2f, size * 0.45f);
            canvas.drawPath(starPath, i < filledStars ? filledPaint : emptyPaint);
            left += size;
        }
    }

    /**
     * Five-pointed star, point up, its inner radius 0.4 of the outer one.
     */
    private void buildStar(float cx, float cy, float radius) {
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting at -90 degrees so the first one points
            // straight up; even steps are outer points and odd steps inner ones.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = (i % 2 == 0) ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }
}
