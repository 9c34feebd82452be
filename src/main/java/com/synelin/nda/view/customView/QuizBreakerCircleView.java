package com.synelin.nda.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.synelin.nda.R;

/**
 * Dark veil over the whole view with a clear circle cut out of it, ringed in white, to point at
 * what lies under the circle.
 */
public class QuizBreakerCircleView extends View {

    private final Paint veilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path veilPath = new Path();
    private float x;
    private float y;
    private int radius;

    public QuizBreakerCircleView(Context context) {
        super(context);
        init();
    }

    public QuizBreakerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        veilPaint.setColor(ContextCompat.getColor(getContext(), R.color.black_80));
        veilPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Centre and radius of the clear circle, in this view's coordinates.
     */
    public void setUp(float x, float y, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An inverse fill paints everything outside the circle.
        veilPath.reset();
        veilPath.addCircle(x, y, radius, Path.Direction.CW);
        veilPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(veilPath, veilPaint);
        canvas.drawCircle(x, y, radius, ringPaint);
    }
}
