/*
 * Extends a ViewPager to report a leftward swipe on the last page and a downward swipe on any page
 * to a SwipeListener, while paging itself stays with the superclass. Both touch handlers pass each
 * event through the same two detectors. The detectors record the DOWN point in shared fields and
 * compare later MOVE or UP points with it against a 300-pixel threshold. The listener must be set
 * before touches arrive, as it is called directly.
 */
package com.synelin.nda.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.synelin.nda.listener.SwipeListener;
import com.synelin.nda.tools.DebugLog;

public class StoryDetailsViewPager extends ViewPager {

    private final static String TAG = StoryDetailsViewPager.class.getSimpleName();
    /**
     * In pixels, the unit MotionEvent.getX and getY report, and shared by both directions.
     */
    private static final int MIN_DISTANCE = 300;
    private float startY;
    private float startX;
    private float endX;
    private float endY;
    private float deltaX;
    private float deltaY;
    private SwipeListener swipeListener;
    private boolean swipeNotified;

    public StoryDetailsViewPager(Context context) {
        super(context);
    }

    public StoryDetailsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Both interception and touch handling run this check; the listener is notified at most
        // once per gesture, until the next DOWN.
        if (wasSwipeRightToLeftEvent(event)) {
            // Count minus one is the last page: with three pages, a leftward swipe counts only
            // while item 2 shows. The downward test sits in the else branch, so it is skipped for
            // an event already past the horizontal threshold on an earlier page.
            if (!swipeNotified && getCurrentItem() == getAdapter().getCount() - 1) {
                swipeNotified = true;
                //We are at the last item
                swipeListener.onSwipeToLeft();
            }
        } else if (wasSwipeTopToBottomEvent(event) && !swipeNotified) {
            swipeNotified = true;
            swipeListener.onSwipeBottom();
        }
        // The superclass result is returned unchanged, so reporting a swipe never alters whether
        // the pager intercepts.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Repeated here because once the pager intercepts, the rest of the gesture arrives in
        // onTouchEvent instead of onInterceptTouchEvent.
        if (wasSwipeRightToLeftEvent(event)) {
            if (!swipeNotified && getCurrentItem() == getAdapter().getCount() - 1) {
                swipeNotified = true;
                //We are at the last item
                swipeListener.onSwipeToLeft();
            }
        } else if (wasSwipeTopToBottomEvent(event) && !swipeNotified) {
            swipeNotified = true;
            swipeListener.onSwipeBottom();
        }

        return super.onTouchEvent(event);
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    private boolean wasSwipeRightToLeftEvent(MotionEvent event) {
        boolean wasSwipe;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                startY = event.getY();
                swipeNotified = false;
                wasSwipe = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                endX = event.getX();
                endY = event.getY();
                // Positive when the finger moves left: DOWN at x=800 and MOVE at x=450 give 350,
                // above 300, so it counts as a swipe. A rightward move gives a negative value.
                deltaX = startX - endX;
                DebugLog.d(TAG, "wasSwipeRightToLeftEvent deltaX : " + deltaX);
                if (deltaX > MIN_DISTANCE) {
                    wasSwipe = true;
                } else {
                    wasSwipe = false;
                }
                break;
            }
            // Other actions, such as CANCEL, never count and leave the start point as it was.
            default:
                wasSwipe = false;


        }

        return wasSwipe;

    }

    private boolean wasSwipeTopToBottomEvent(MotionEvent event) {
        boolean wasSwipe;
        switch (event.getAction()) {
            // The horizontal detector returned false for this DOWN, so this branch also runs and
            // stores the same start point again.
            case MotionEvent.ACTION_DOWN: {
                startY = event.getY();
                startX = event.getX();
                wasSwipe = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                endY = event.getY();
                endX = event.getX();
                // Y grows downward: DOWN at y=100 and MOVE at y=420 give 320, above 300.
                deltaY = endY - startY;
                DebugLog.d(TAG, "wasSwipeTopToBottomEvent deltaY : " + deltaY);
                if (deltaY > MIN_DISTANCE) {
                    wasSwipe = true;
                } else {
                    wasSwipe = false;
                }
                break;
            }
            default:
                wasSwipe = false;


        }

        return wasSwipe;

    }


}
