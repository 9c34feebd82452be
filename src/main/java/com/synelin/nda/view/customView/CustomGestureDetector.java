package com.synelin.nda.view.customView;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that turns a fling into one of four directions and reports it to onSwipe.
 * Subclasses override onSwipe and any other callback they need.
 */
public class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {

    public enum Direction {
        up,
        down,
        left,
        right
    }

    /**
     * Called with the fling's direction; returns whether the fling was handled.
     */
    public boolean onSwipe(Direction direction) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Must be true, otherwise the detector never reports the fling that follows.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        // Screen y grows downwards, so it is flipped to get a usual angle.
        double angle = Math.toDegrees(Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX()));
        if (angle < 0) {
            angle += 360;
        }
        return onSwipe(directionOf(angle));
    }

    /**
     * Angle in degrees, 0 to 360, counted anticlockwise from the positive x axis: 45 to 135 is
     * up, 135 to 225 left, 225 to 315 down, anything else right.
     */
    private static Direction directionOf(double angle) {
        if (angle >= 45 && angle < 135) return Direction.up;
        if (angle >= 135 && angle < 225) return Direction.left;
        if (angle >= 225 && angle < 315) return Direction.down;
        return Direction.right;
    }
}
