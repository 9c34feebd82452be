// Stand-in for the FancyShowCaseView help-overlay library (not served by any registry): a dim
// full-screen FrameLayout added over the activity's window that leaves the focused area clear,
// shows an optional custom view next to that area, and goes away on a tap.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FancyShowCaseView extends FrameLayout {
    private static final int DEFAULT_BACKGROUND = 0xB3000000;

    private final Activity activity;
    private final Paint paint = new Paint();
    private int layoutRes;
    private OnViewInflateListener inflateListener;
    private View focusView;
    private Rect focusRect;
    private View custom;
    private Runnable dismissCallback;

    public interface OnViewInflateListener {
        void onViewInflated(View view);
    }

    private FancyShowCaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        paint.setColor(DEFAULT_BACKGROUND);
        setWillNotDraw(false);
        setClickable(true);
        setOnClickListener(v -> removeView());
    }

    /**
     * Adds the overlay to the activity's window; showing one that is already shown does nothing.
     */
    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null || activity.isFinishing()) {
            return;
        }
        followFocus();
        if (layoutRes != 0) {
            custom = LayoutInflater.from(activity).inflate(layoutRes, this, false);
            if (inflateListener != null) {
                inflateListener.onViewInflated(custom);
            }
            addView(custom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            place(decor.getHeight());
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the overlay off the window; the next one of its queue, if any, is shown then.
     */
    public void removeView() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }

    void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /** The focused view's bounds, in the window, as it is laid out now. */
    private void followFocus() {
        if (focusView != null) {
            int[] location = new int[2];
            focusView.getLocationInWindow(location);
            focusRect = new Rect(location[0], location[1],
                    location[0] + focusView.getWidth(), location[1] + focusView.getHeight());
        }
    }

    /** The window below is laid out first: the clear area and the custom view follow its focus. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        followFocus();
        if (custom != null) {
            place(bottom - top);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The custom view goes just below the focused area when that area is in the upper half of the
     * window, else just above it; with no focus it is centred.
     */
    private void place(int windowHeight) {
        LayoutParams params = (LayoutParams) custom.getLayoutParams();
        params.topMargin = 0;
        params.bottomMargin = 0;
        if (focusRect == null) {
            params.gravity = Gravity.CENTER;
        } else if (focusRect.centerY() < windowHeight / 2) {
            params.gravity = Gravity.TOP;
            params.topMargin = focusRect.bottom;
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = Math.max(0, windowHeight - focusRect.top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (focusRect == null) {
            canvas.drawRect(0, 0, width, height, paint);
            return;
        }
        canvas.drawRect(0, 0, width, focusRect.top, paint);
        canvas.drawRect(0, focusRect.bottom, width, height, paint);
        canvas.drawRect(0, focusRect.top, focusRect.left, focusRect.bottom, paint);
        canvas.drawRect(focusRect.right, focusRect.top, width, focusRect.bottom, paint);
    }

    public static class Builder {
        private final FancyShowCaseView view;

        public Builder(Activity activity) {
            view = new FancyShowCaseView(activity);
        }

        public Builder customView(int layoutRes, OnViewInflateListener listener) {
            view.layoutRes = layoutRes;
            view.inflateListener = listener;
            return this;
        }

        public Builder backgroundColor(int color) {
            view.paint.setColor(color);
            return this;
        }

        /**
         * The stand-in never animates, so there is nothing to turn off.
         */
        public Builder disableFocusAnimation() {
            return this;
        }

        /**
         * The focused area is the view's bounds, read when the overlay is shown.
         */
        public Builder focusOn(View focusView) {
            view.focusView = focusView;
            view.focusRect = null;
            return this;
        }

        /**
         * The focused area is a width x height rectangle centred on (x, y) in window coordinates.
         */
        public Builder focusRectAtPosition(int x, int y, int width, int height) {
            view.focusView = null;
            view.focusRect = new Rect(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
            return this;
        }

        public FancyShowCaseView build() {
            return view;
        }
    }
}
