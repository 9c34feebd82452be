/*
 * Shows a dialog that plays a Lottie head animation, picks a man or woman look from a stored
 * preference, and opens the public profile screen when its profile row is tapped. Views are bound
 * in onCreateView. Then onActivityCreated reads the preferences, styles the views and wires the
 * click, so styling depends on the views already being bound. Between onStart and onStop the
 * fragment listens on the shared bus. A QuizAnswers event stores the user and quiz ids that the
 * click later sends. A NextPage event restarts a chain of ValueAnimators that drive the animation
 * progress through the single mAnimator field.
 */
package com.synelin.nda.view.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.otto.Subscribe;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.bus.NextPage;
import com.synelin.nda.bus.QuizAnswers;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;
import com.synelin.nda.view.activitie.PublicUserProfileActivity;

public class QuizValidationFragment extends AppCompatDialogFragment {

    @BindView(R.id.animationHeadQuizValidation)
    protected LottieAnimationView animationHeadQuizValidation;

    @BindView(R.id.iv_insc)
    protected ImageView mIVInsc;
    @BindView(R.id.iv_photo)
    protected ImageView mIVPhoto;
    @BindView(R.id.iv_profile)
    protected ImageView mIVProfile;
    @BindView(R.id.v_line_1)
    protected View mVLine1;
    @BindView(R.id.v_line_2)
    protected View mVLine2;
    @BindView(R.id.v_line_3)
    protected View mVLine3;
    @BindView(R.id.v_line_4)
    protected View mVLine4;

    @BindView(R.id.linearLayoutVisualisationProfile)
    protected LinearLayout linearLayoutVisualisationProfile;

    @BindView(R.id.imageviewVisualisationProfile)
    protected ImageView imageviewVisualisationProfile;

    /**
     * Opened in onActivityCreated and read by setStyle, so it is null before that point.
     */
    SharedPreferences pref;

    /**
     * Starts as the logged-in profile's user id and is overwritten by each QuizAnswers event;
     * quizid stays null until such an event arrives.
     */
    Integer userId;
    Integer quizid;

    /** The animator currently driving the head animation, or null when none runs. */
    private ValueAnimator mAnimator;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pref = getContext().getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), Context.MODE_PRIVATE);

        userId = NdaApplication.app().getPreferences().getProfile().getUser().getId();

        setStyle();

        // The ids are read when the row is tapped, not when the listener is set, so a QuizAnswers
        // event that arrives later still reaches the intent.
        linearLayoutVisualisationProfile.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), PublicUserProfileActivity.class);
            intent.putExtra(IntentKey.USER_ID.toString(), userId);
            intent.putExtra(IntentKey.QUIZ_ID.toString(), quizid);
            intent.putExtra(IntentKey.FROM_QUIZ.toString(), true);
            intent.putExtra(IntentKey.FORCE_PROFILE.toString(), true);
            startActivity(intent);
        });

    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.quiz_validation, container, false);
        // Binding must happen here, before onActivityCreated, because setStyle and the click
        // listener use the bound fields.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Otto delivers only to registered subscribers, so NextPage and QuizAnswers events posted
        // while the fragment is stopped are not received.
        NdaBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NdaBus.getBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Stops the animator chain before the views go away, so no update listener keeps calling
        // setProgress and no end callback starts another loop.
        cancelAnimation();
        super.onDestroyView();
    }

    private void cancelAnimation() {
        // mAnimator is cleared before cancel() because cancel() also fires onAnimationEnd; that
        // listener then finds mAnimator no longer equal to its own animator and does not chain a
        // new loop.
        final ValueAnimator previous = mAnimator;
        mAnimator = null;
        if (previous != null) {
            previous.cancel();
        }
    }

    /**
     * Each NextPage starts a new chain of animators, cancelling any chain already driving the
     * same view.
     */
    @Subscribe
    public void refresh(final NextPage nextPage) {
        startAnimation();
    }

    @Subscribe
    public void refresh(final QuizAnswers quizAnswers) {
        // Replaces both ids used by the profile click; the last event received wins.
        this.userId = quizAnswers.getUserId();
        this.quizid = quizAnswers.getQuizid();
    }

    void setStyle(){
        // Only a stored "0" or "1", or a missing key that defaults to "0", gives the man style;
        // any other value selects the woman style. The man branch only sets the animation, leaving
        // the step icons, lines and profile image as the layout defines them.
        if (pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") || pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1")) {
            animationHeadQuizValidation.setAnimation("quiz_man.json");
            animationHeadQuizValidation.loop(true);
            animationHeadQuizValidation.playAnimation();
        } else {
            animationHeadQuizValidation.setAnimation("quiz_woman.json");
            animationHeadQuizValidation.loop(true);
            animationHeadQuizValidation.playAnimation();

            imageviewVisualisationProfile.setImageResource(R.drawable.quiz_visualisation_profile_woman);

            // In the woman branch all three step icons are shown full and all four connector lines
            // turn orange.
            mIVInsc.setImageResource(R.drawable.step_plein_f);
            mIVPhoto.setImageResource(R.drawable.step_plein_f);
            mIVProfile.setImageResource(R.drawable.step_plein_f);
            mVLine1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
            mVLine2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
            mVLine3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
            mVLine4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
        }
    }

    void startAnimation() {

        // Cancelling first keeps at most one chain on the view, so a second NextPage restarts from
        // 0.5 instead of leaving two animators fighting over setProgress.
        cancelAnimation();
        // Progress runs from 0.5 to 1 over 6000 ms, so the first half of the composition is
        // skipped; once it reaches 1, loopAnimation takes over from 0.7.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 1).setDuration(6000);
        mAnimator = valueAnimator;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float because the animator was built with ofFloat.
                animationHeadQuizValidation.setProgress((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the animator still held in mAnimator may chain; after cancelAnimation or a
                // newer startAnimation it no longer matches, and the chain ends here.
                if (mAnimator == valueAnimator) {
                    loopAnimation();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        valueAnimator.start();
    }

    /**
     * Replays only the last 30% of the animation (progress 0.7 to 1, 6 s each) and re-schedules
     * itself on end. The chain stops when it is replaced or the view is destroyed.
     */
    void loopAnimation() {

        // Unlike startAnimation, it does not cancel first, since it is called only from an end
        // callback, when the previous animator has already finished.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.7f, 1).setDuration(6000);
        // Becoming the current animator makes the previous animator's identity check fail and lets
        // cancelAnimation stop this one.
        mAnimator = valueAnimator;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationHeadQuizValidation.setProgress((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // onAnimationEnd also fires after cancel(), so the next is started only while this
                // animator is still the current one.
                if (mAnimator == valueAnimator) {
                    loopAnimation();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        valueAnimator.start();
    }
}
