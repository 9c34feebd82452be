/*
 * Shows a dialog-style quiz home screen whose header animation, step images and line colours are
 * styled from a stored preference value. It then drives the Lottie header's progress with a chain
 * of ValueAnimators. onCreateView inflates and binds the views. onActivityCreated then opens the
 * preferences, applies the style and starts the first animator, and the end of each animator
 * starts the next one. mAnimator holds the most recently started animator, so onDestroyView can
 * detach and cancel it and stop the chain.
 */
package com.synelin.nda.view.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.synelin.nda.R;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;

public class QuizHomeFragment extends AppCompatDialogFragment {

    @BindView(R.id.animation_head_quizz)
    LottieAnimationView animation_head_quizz;
    @BindView(R.id.v_line_1)
    View mVLine1;
    @BindView(R.id.v_line_2)
    View mVLine2;
    @BindView(R.id.v_line_3)
    View mVLine3;
    @BindView(R.id.iv_insc)
    ImageView mIVInsc;
    @BindView(R.id.iv_photo)
    ImageView mIVPhoto;
    @BindView(R.id.iv_profile)
    ImageView mIVProfile;

    /**
     * Assigned in onActivityCreated; setStyle reads it, so it must be set before that call.
     */
    SharedPreferences pref;

    /**
     * Holds the animator that was started last; it is replaced each time a new one starts and set
     * to null in onDestroyView.
     */
    ValueAnimator mAnimator;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pref = getContext().getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), Context.MODE_PRIVATE);
        setStyle();
        startAnimation();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // ValueAnimator reports onAnimationEnd after a cancel, so the listeners are removed first;
        // otherwise the end listener would start a new animator on a destroyed view.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDestroyView();
    }

    /**
     * A stored value of "0" or "1", or no value at all since the default is "0", keeps the
     * layout's own step images and line colours and only picks the man animation. Any other value
     * picks the woman animation, sets the three step images and paints the three lines orange.
     */
    void setStyle() {
        if (pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") || pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1")) {
            animation_head_quizz.setAnimation("quiz_man.json");

            animation_head_quizz.loop(true);

            animation_head_quizz.playAnimation();
        } else {
            animation_head_quizz.setAnimation("quiz_woman.json");

            animation_head_quizz.loop(true);
            animation_head_quizz.playAnimation();
            mIVInsc.setImageResource(R.drawable.step_plein_f);
            mIVPhoto.setImageResource(R.drawable.step_plein_f);
            mIVProfile.setImageResource(R.drawable.step_empty_f);
            mVLine1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
            mVLine2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
            mVLine3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
        }
    }

    void startAnimation() {
        // First pass: moves the header from progress 0 to 0.5 over 6000 ms, setting the Lottie
        // progress on each frame, then hands over to loopAnimation when it ends.
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0f, 0.5f).setDuration(6000);
        mAnimator = valueAnimator1;
        valueAnimator1.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            animation_head_quizz.setProgress(value);
        });
        valueAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loopAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator1.start();
    }

    void loopAnimation() {
        // Later passes start at 0.2 rather than 0, so each repeat replays only the 0.2 to 0.5
        // span, again over 6000 ms.
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0.2f, 0.5f).setDuration(6000);
        mAnimator = valueAnimator1;
        valueAnimator1.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            animation_head_quizz.setProgress(value);
        });
        valueAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each end starts a new animator; the chain runs until onDestroyView cancels the
                // current one.
                loopAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator1.start();
    }
}
