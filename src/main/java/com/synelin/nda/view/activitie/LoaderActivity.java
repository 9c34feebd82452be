/*
 * Plays two Lottie animations one after the other, then opens the connected home screen in a fresh
 * task. Each animation is driven by its own one-second ValueAnimator, which feeds progress from 0
 * to 1 into the view. The first animator's end callback starts the second, and the second's end
 * callback launches ConnectedHomeActivity with a show_help_key extra. The class extends
 * AppCompatActivity directly and binds its views itself.
 */
package com.synelin.nda.view.activitie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;

public class LoaderActivity extends AppCompatActivity {

    @BindView(R.id.animation_rocket)
    LottieAnimationView animation1;
    @BindView(R.id.animation_fire)
    LottieAnimationView animation2;
    @BindView(R.id.hello_txt)
    TextView helloTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loader);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout, and before initTypeFaces uses helloTxt.
        ButterKnife.bind(this);
        initTypeFaces();
        startAnimation1();
    }

    private void initTypeFaces() {
        helloTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    void startAnimation1() {

        // Progress is set by hand from the animator's value. Halfway through, at 500 ms, the
        // default accelerate-decelerate interpolator gives 0.5, so animation1 is at half its
        // progress.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        valueAnimator.addUpdateListener(animation -> {
            animation1.setProgress((Float) animation.getAnimatedValue());
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A ValueAnimator also reports end after a cancel, so the second animation starts
                // even if the first one is cancelled.
                startAnimation2();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    void startAnimation2() {
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        valueAnimator2.addUpdateListener(animation -> {
            animation2.setProgress((Float) animation.getAnimatedValue());
        });
        valueAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Intent goMain = new Intent(LoaderActivity.this, ConnectedHomeActivity.class);
                // CLEAR_TASK together with NEW_TASK clears the task the home activity is placed in
                // before it starts, so back from there does not return to this loader.
                goMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                goMain.putExtra("show_help_key", true);
                startActivity(goMain);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator2.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "Success_Page");
    }
}
