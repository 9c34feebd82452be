/*
 * Makes a row slide sideways by moving its own horizontal scroll offset, never by moving the
 * children. onMeasure sums the menu widths into menuWidth, which bounds every drag and is the
 * offset of the open state. The touch methods separate a tap from a horizontal drag and follow the
 * finger while dragging. On release, smoothScrollTo hands the settling to a Scroller that
 * computeScroll advances frame by frame. A static field shared by all instances tracks the open
 * row, and init must run on each bind to reset the offset and open state.
 */
package com.synelin.nda.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.synelin.nda.listener.TalkingListener;
import com.synelin.nda.model.talking.Talking;

/**
 * List row that slides left to uncover a menu. The first child is the row's content and fills
 * the width; the other children form the menu, laid out to the right of the content and as high
 * as it. A horizontal drag moves the row; released past half the menu it opens, else it closes.
 * A tap on a closed row opens the talking through the listener; a tap on an open row closes it.
 * Only one row stays open: starting to drag another closes it.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Shared by every instance; init, smoothClose and onDetachedFromWindow clear it when it points
     * at this row, so it never holds a rebound or detached row.
     */
    private static SwipeMenuLayout openedLayout;

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Sum of the visible menu children's measured widths; with no menu it stays 0, and
     * isHorizontalDrag then refuses every drag.
     */
    private int menuWidth;
    /**
     * downX and downY hold the touch-down point for the slop test, while lastX moves with each
     * drag step to give the per-event delta.
     */
    private float downX;
    private float downY;
    private float lastX;
    private boolean isDragging;
    /**
     * Left unchanged during a drag, so a cancelled drag can return the row to the state it had
     * before.
     */
    private boolean isExpand;

    private int position;
    private Talking talking;
    private TalkingListener talkingListener;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Binds the row to its talking and position; a recycled row comes back closed.
     */
    public void init(int position, Talking talking, TalkingListener talkingListener) {
        this.position = position;
        this.talking = talking;
        this.talkingListener = talkingListener;
        // Stops any running animation before the reset, otherwise the next computeScroll would
        // move the rebound row back toward the old target.
        scroller.forceFinished(true);
        scrollTo(0, 0);
        isExpand = false;
        if (openedLayout == this) openedLayout = null;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void smoothClose() {
        isExpand = false;
        if (openedLayout == this) openedLayout = null;
        smoothScrollTo(0);
    }

    private void smoothExpand() {
        isExpand = true;
        openedLayout = this;
        smoothScrollTo(menuWidth);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        // Animates by the difference from the current offset: from 120 back to 0 gives a delta of
        // -120 over 250 ms.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset turns false once the animation ends, which ends the chain of
        // invalidations.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        // An exact parent height wins over the content's height, and the menus are then measured
        // to this height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            LayoutParams lp = menu.getLayoutParams();
            // Only a positive width is taken exactly; MATCH_PARENT, WRAP_CONTENT or 0 fall back to
            // at most the row width. Menus of 80 and 100 give a menuWidth of 180.
            int menuSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(menuSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Children sit side by side from 0, so the menus start at the row's right edge and
            // only come into view as the scroll offset grows.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only once a horizontal drag is recognised, so taps and vertical moves
                // still reach the children and the parent.
                if (isHorizontalDrag(ev)) {
                    startDrag(ev);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                // Claiming the down event makes the later moves and the release come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && isHorizontalDrag(ev)) {
                    startDrag(ev);
                }
                if (isDragging) {
                    // A finger moving left makes lastX minus x positive, so the offset grows:
                    // offset 40, lastX 200, x 170 gives 70, which is then clamped to 0..menuWidth.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // The row opens only past half the menu: with menuWidth 180 it needs an offset
                    // above 90.
                    if (getScrollX() > menuWidth / 2) smoothExpand();
                    else smoothClose();
                } else if (isExpand) {
                    smoothClose();
                } else if (talkingListener != null) {
                    talkingListener.onClick(talking, position);
                }
                isDragging = false;
                // Undoes the lock that startDrag put on the parent.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // Since isExpand does not change while dragging, a cancel snaps the row back
                    // to where it was before the drag.
                    if (isExpand) smoothExpand();
                    else smoothClose();
                }
                isDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return menuWidth > 0 && dx > touchSlop && dx > dy;
    }

    private void startDrag(MotionEvent ev) {
        isDragging = true;
        // Restarting lastX here makes the first drag step measure from this point, so the row does
        // not jump by the slop distance already moved.
        lastX = ev.getX();
        scroller.forceFinished(true);
        if (openedLayout != null && openedLayout != this) openedLayout.smoothClose();
        // Keeps the parent, such as a scrolling list, from taking over the gesture while the row
        // is being dragged.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (openedLayout == this) openedLayout = null;
        super.onDetachedFromWindow();
    }
}
