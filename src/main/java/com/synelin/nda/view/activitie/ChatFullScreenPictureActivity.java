/*
 * Shows one chat picture full screen, loaded with Picasso from a web URL or a local file path
 * passed in the intent, and finishes at once if no path was passed. A gesture detector fed by both
 * the activity's and the container's touch events closes the screen on a downward swipe or a
 * confirmed single tap. Back also closes it. Closing slides the container down while fading the
 * window background from black to transparent, then finishes when the slide ends.
 */
package com.synelin.nda.view.activitie;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.customView.CustomGestureDetector;

import java.io.File;

public class ChatFullScreenPictureActivity extends BaseActivity implements View.OnTouchListener {
    @BindView(R.id.base_container)
    RelativeLayout baseContainer;

    @BindView(R.id.picture)
    ImageView pictureImageView;

    /**
     * Created only when the picture extra is present; both touch handlers pass events to it.
     */
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_full_screen_picture);
        // Hides the status bar so the picture can use the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getIntent().hasExtra(IntentKey.PICTURE_URL.toString())) {
            initView(getIntent().getStringExtra(IntentKey.PICTURE_URL.toString()));

            // Routes touches on the container through onTouch, which feeds the gesture detector.
            baseContainer.setOnTouchListener(this);
            gestureDetector = new GestureDetector(this, new CustomGestureDetector() {
                @Override
                public boolean onSwipe(Direction direction) {
                    // Returns true for every swipe direction, but only a downward swipe closes the
                    // screen.
                    if (direction == Direction.down) close();
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    close();
                    return super.onSingleTapConfirmed(e);
                }
            });
        } else {
            // Without a picture extra nothing is shown, so the activity ends right away.
            finish();
        }
    }


    private void initView(String pictureUrl)
    {
        if(pictureUrl.startsWith("https://") || pictureUrl.startsWith("http://")) {
            NdaApplication.app().getPicasso();
            Picasso.with(this).load(pictureUrl).noFade().into(pictureImageView);
        }
        else
        {
            NdaApplication.app().getPicasso();
            Picasso.with(this).load(new File(pictureUrl)).noFade().into(pictureImageView);
        }
    }

    private void close()
    {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);

        // Animates between two ARGB colours: black to 0, which is fully transparent, so the window
        // background fades out.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.black), 0);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                getWindow().getDecorView().setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        // Gives the fade the same length as the slide so both finish together.
        colorAnimation.setDuration(anim.getDuration());

        // Keeps the container at its slid-out position after the animation, so it does not jump
        // back before finish takes effect.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The fade begins only when the slide begins, keeping the two in step.
                colorAnimation.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The activity ends once the slide is complete, not when back or the gesture
                // fires.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        baseContainer.startAnimation(anim);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default immediate finish with the animated close.
        close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        // Always reports the event as handled after passing it to the detector.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to tracking each time it comes to the foreground.
        TrackingManager.getInstance(this).trackScreen(this, "Full_Screen_Picture");
    }
}
