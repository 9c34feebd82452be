package com.synelin.nda.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.synelin.nda.listener.SwipeListener;

/**
 * Row of equal bars, one per page, used as a progress bar over a story's photos: a selected bar
 * is white, the others are faint. A tap on the row is passed to the listener as a tap.
 */
public class CustomTabIndicator extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private boolean[] selected = new boolean[0];
    private SwipeListener swipeListener;

    public CustomTabIndicator(Context context) {
        super(context);
        init();
    }

    public CustomTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        selectedPaint.setColor(Color.WHITE);
        unselectedPaint.setColor(Color.argb(100, 255, 255, 255));
        setOnClickListener(v -> {
            if (swipeListener != null) swipeListener.onTap();
        });
    }

    /**
     * One bar per tab; the first starts selected, as the first page is the one shown.
     */
    public void init(Context context, int count, SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
        selected = new boolean[Math.max(0, count)];
        upadateSate(0);
    }

    public void selectTab(int position) {
        setTab(position, true);
    }

    public void unSelectTab(int position) {
        setTab(position, false);
    }

    /**
     * Selects every bar up to and including current and clears the rest.
     */
    public void upadateSate(int current) {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = i <= current;
        }
        invalidate();
    }

    private void setTab(int position, boolean isSelected) {
        if (position < 0 || position >= selected.length) return;
        selected[position] = isSelected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = selected.length;
        if (count == 0) return;
        float gap = 4 * getResources().getDisplayMetrics().density;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - gap * (count - 1);
        float barWidth = available / count;
        float left = getPaddingLeft();
        float corner = (bottom - top) / 2f;
        for (int i = 0; i < count; i++) {
            bar.set(left, top, left + barWidth, bottom);
            canvas.drawRoundRect(bar, corner, corner, selected[i] ? selectedPaint : unselectedPaint);
            left += barWidth + gap;
        }
    }
}
