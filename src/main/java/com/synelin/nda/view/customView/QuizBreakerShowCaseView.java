/*
 * Full-size overlay that highlights a circle and shows centred white text, then slides away on a
 * touch outside that circle. setUp must run first: it stores the centre and radius used for hit
 * testing, adds a QuizBreakerCircleView with the same values filling the layout, and adds the
 * label with 35 dp side margins. Touches inside the radius get default handling. The first touch
 * outside starts the slide-out animation, during which all touches are consumed, and the view
 * removes itself from its parent when the animation ends.
 */
package com.synelin.nda.view.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.tools.PixelUtil;

public class QuizBreakerShowCaseView extends RelativeLayout {

    private Context context;
    private int radius;
    private float x;
    private float y;
    /**
     * Set once dismissal starts by touch; after that every touch is swallowed so the animation is
     * not restarted.
     */
    private boolean isAnimationRunning = false;

    public QuizBreakerShowCaseView(Context context) {
        super(context);
        this.context = context;
    }

    public void setUp(float x, float y, int radius, String text) {

        this.x = x;
        this.y = y;
        this.radius = radius;
        QuizBreakerCircleView quizBreakerCircleView = new QuizBreakerCircleView(context);
        quizBreakerCircleView.setUp(x,y, radius);
        QuizBreakerShowCaseView.this.addView(quizBreakerCircleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTypeface(NdaApplication.app().getFont().getByName(1));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        int margin35 = PixelUtil.dpToPx(context, 35);
        layoutParams.setMargins(margin35, 0, margin35, 0);
        textView.setLayoutParams(layoutParams);
        QuizBreakerShowCaseView.this.addView(textView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = (float) event.getX();
        float y = (float) event.getY();

        // Straight-line distance from the touch to the circle centre; with centre (100, 100) and
        // radius 50, a touch at (130, 140) is exactly 50 away and, not being inside, dismisses the
        // overlay.
        double distance = Math.sqrt(Math.pow(this.x - x, 2) + Math.pow((this.y - y), 2));

        if (isAnimationRunning) {
            return true;
        }

        if(distance < radius) return super.onTouchEvent(event);

        isAnimationRunning = true;
        removeView();
        return true;
    }

    public void removeView(){
        // Can also be called directly to dismiss; removal from the parent waits for the animation
        // end so the slide-out stays visible.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips removal if the view has no parent by the time the animation ends.
                if(QuizBreakerShowCaseView.this.getParent() != null) {
                    ((ViewGroup) QuizBreakerShowCaseView.this.getParent()).removeView(QuizBreakerShowCaseView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        QuizBreakerShowCaseView.this.startAnimation(animation);
    }
}
