/*
 * Extends a ViewPager of pictures so that a DOWN above or below the current picture calls onClose,
 * and a leftward drag on the last page calls onSwipeToLeft. Each event first goes to
 * isOutSideImageViewTouch. On DOWN it stores the start point and has isOutSideTouch compare its Y
 * with the current picture's bounds. A hit there consumes the event; otherwise the right-to-left
 * detector, sharing the start fields, fires at most once per gesture. Pages are found by an
 * Integer tag equal to their position.
 */
package com.synelin.nda.view.customView;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.synelin.nda.listener.SwipeListener;
import com.synelin.nda.tools.DebugLog;

public class UserPicturesViewPager extends ViewPager {

    protected static final String TAG = UserPicturesViewPager.class.getSimpleName();
    protected static final int MIN_DISTANCE = 300;
    /**
     * Cached view of the current page and its bounds in pager coordinates. Both are refreshed only
     * when the cached view's tag stops matching the current item.
     */
    private ImageView itemPicture;
    private android.graphics.Rect pictureRect = new Rect();
    protected float startY;
    protected float startX;
    protected float endX;
    protected float endY;
    protected float deltaX;
    protected float deltaY;
    protected SwipeListener swipeListener;
    private boolean swipeHandled;

    public UserPicturesViewPager(Context context) {
        super(context);
    }

    public UserPicturesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isOutSideImageViewTouch(event)) {
            if (swipeListener != null) {
                swipeListener.onClose();
            }
            // Returning true intercepts, so the pages never get this DOWN and the rest of the
            // gesture goes to onTouchEvent.
            return true;
        }
        // Both branches end in the superclass call, so the swipe notification never changes the
        // interception result.
        if (wasSwipeRightToLeftEvent(event) && !swipeHandled && getCurrentItem() == getAdapter().getCount() - 1) {
            swipeHandled = true;
            if (swipeListener != null) {
                swipeListener.onSwipeToLeft();
            }
        } else {
            return super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutSideImageViewTouch(event)) {
            if (swipeListener != null) {
                swipeListener.onClose();
            }
            return true;
        }
        if (wasSwipeRightToLeftEvent(event) && !swipeHandled && getCurrentItem() == getAdapter().getCount() - 1 ) {
            swipeHandled = true;
            swipeListener.onSwipeToLeft();
        } else {
            return super.onTouchEvent(event);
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
                swipeHandled = false;
                wasSwipe = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                endX = event.getX();
                endY = event.getY();
                // DOWN at x=700 and UP at x=350 give 350, past the 300-pixel threshold.
                deltaX = startX - endX;
                DebugLog.d(TAG, "wasSwipeRightToLeftEvent deltaX : " + deltaX);
                if (deltaX > MIN_DISTANCE) {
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

    private boolean isOutSideImageViewTouch(MotionEvent ev) {

        boolean isOutSideScreen = false;
        // Only DOWN is tested, so a drag that starts on the picture and ends outside it never
        // triggers onClose.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startY = ev.getY();
                startX = ev.getX();
                isOutSideScreen = isOutSideTouch();
                break;
            }
        }
        return isOutSideScreen;
    }

    /**
     * The picture rectangle is read from the page found by the current position, and cached until
     * the current position changes.
     */
    private boolean isOutSideTouch()
    {
        // Checks whether the touch lies above or below the current picture
        if (itemPicture == null || !itemPicture.getTag().equals(getCurrentItem())) {
            itemPicture = findViewWithTag(getCurrentItem());
            pictureRect.setEmpty();
            try {
                // getGlobalVisibleRect gives screen coordinates. The pager's own global offset is
                // subtracted so the rectangle matches the space of event.getY().
                itemPicture.getGlobalVisibleRect(pictureRect);
                Point pagerOffset = new Point();
                getGlobalVisibleRect(new Rect(), pagerOffset);
                pictureRect.offset(-pagerOffset.x, -pagerOffset.y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the vertical bounds matter: with the picture spanning y=200 to 800, a DOWN at y=100
        // or y=900 is outside and one at y=500 is inside, whatever its X.
        boolean outSideScreen = startY < pictureRect.top || startY > pictureRect.bottom;
        return outSideScreen;
    }

}
