/*
 * Runs the profile quiz as a three-page pager (home, questions, validation) that the user cannot
 * swipe, so pages change only from code. On the home page the next button loads the welcome quiz
 * through QuizQuestionViewModel, hands it to the question fragment and moves to page one while
 * hiding the button. A NextPage event on NdaBus moves to validation and shows the button again
 * with the finish text. Pressing it there tracks the sign-up and restarts at LoaderActivity in a
 * cleared task. Bus registration follows onStart and onStop, so events arrive only while the
 * activity is visible.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.synelin.nda.R;
import com.synelin.nda.adapter.TutorialAdapter;
import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.bus.NextPage;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.tools.CustomViewPager;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.QuizzType;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;
import com.synelin.nda.view.fragment.QuizHomeFragment;
import com.synelin.nda.view.fragment.QuizQuestionFragment;
import com.synelin.nda.view.fragment.QuizValidationFragment;
import com.synelin.nda.viewmodel.QuizQuestionViewModel;

import java.util.ArrayList;
import java.util.List;

public class QuizActivity extends BaseActivity {

    @BindView(R.id.buttonNextQuiz)
    Button buttonNextQuiz;
    @BindView(R.id.viewpagerTutorial)
    CustomViewPager pager;

    /**
     * Holds the SWIPI preferences; here they are read only to pick the button color.
     */
    SharedPreferences pref;

    @BindView(R.id.progress_layout)
    RelativeLayout loaderLayout;


    private QuizQuestionViewModel quizQuestionViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_quiz);

        quizQuestionViewModel = ViewModelProviders.of(this).get(QuizQuestionViewModel.class);

        pref = getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), MODE_PRIVATE);
        // Must follow the getSharedPreferences call, because setColorButton reads pref.
        setColorButton();

        // The order fixes the page indices 0, 1 and 2 that the click handler, trackScreen and
        // onResume compare against.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(Fragment.instantiate(this, QuizHomeFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, QuizQuestionFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, QuizValidationFragment.class.getName()));
        TutorialAdapter adapter = new TutorialAdapter(super.getSupportFragmentManager(), fragments, this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(getOnPageChangeListener());

        buttonNextQuiz.setOnClickListener(view -> {

            if (Tools.isOnline(this)) {


                if (pager.getCurrentItem() == 0) {

                    if (fragments.get(1) != null && fragments.get(1) instanceof QuizQuestionFragment) {

                        showProgressLayout();
                        trackEvent(TrackingEvents.Events.START_COMPLETE_PROFILE);

                        // Captured now so the observer below can hand the loaded quiz to the
                        // question page.
                        QuizQuestionFragment fragment = (QuizQuestionFragment) fragments.get(1);


                        quizQuestionViewModel.initQuiz(QuizzType.WELCOME.getType());
                        // On a message the loader hides and the user stays on page 0 with the
                        // button, to try again. Otherwise the quiz is passed on only if the
                        // fragment is visible, and the pager advances either way.
                        quizQuestionViewModel.getQuizLiveData().observe(this, quizResource -> {

                            hideProgressLayout();

                            if (quizResource.message != null && !quizResource.message.isEmpty()) {
                                Tools.popupGeneric(QuizActivity.this, false, quizResource.message, null);
                                return;
                            }

                            if (quizResource.data != null && fragment.isVisible())
                                fragment.onQuizLoaded(quizResource.data);

                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                            buttonNextQuiz.setVisibility(View.GONE);

                        });

                    }

                }

                // This is a separate check rather than an else, but leaving page 0 only reaches
                // page 1, so the validation branch needs a click while page 2 is shown.
                if (pager.getCurrentItem() == 2) {

                    //tracking User signed up
                    trackEvent(TrackingEvents.Events.SING_UP);
                    trackEvent(TrackingEvents.Events.COMPLETE_VALIDATION_PROFILE);
                    trackAdjustEvent("ADJUST_EVENT_TOKEN");

                    Intent intent = new Intent(this, LoaderActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            } else {
                Tools.popupGeneric(QuizActivity.this, false, getResources().getString(R.string.no_internet), null);
            }
        });

        // Returning true consumes every touch, which stops the user from swiping between pages.
        pager.setOnTouchListener((v, event) -> true);




    }

    private ViewPager.OnPageChangeListener getOnPageChangeListener() {

        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only reaching page 2 is tracked; the other pages send nothing from here.
                trackScreen(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
    }

    private void trackScreen(int position) {

        if (position == 2) {
            TrackingManager.getInstance(this).trackScreen(this, "Quiz_Finish");
            TrackingManager.getInstance(this).trackScreen(this, "Create_Profile_Quiz_Finish_Validate_My_Profile");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        NdaBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NdaBus.getBus().unregister(this);
    }

    /**
     * The empty body makes Back do nothing, so the quiz cannot be left part way.
     */
    @Override
    public void onBackPressed() {
    }


    @Subscribe
    public void refresh(NextPage nextPage) {
        // Advances one page, from questions (1) to validation (2), and brings back the button that
        // page 0 hid.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        buttonNextQuiz.setVisibility(View.VISIBLE);
        buttonNextQuiz.setText(getResources().getString(R.string.quiz_validation_finish));
    }


    void setColorButton(){

        // Missing, "0" or "1" give blue4; any other stored value, such as "2", gives orange1.
        if(!pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0")
                && !pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1")){
            buttonNextQuiz.setBackgroundColor(ContextCompat.getColor(this, R.color.orange1));
        }
        else
            buttonNextQuiz.setBackgroundColor(ContextCompat.getColor(this, R.color.blue4));
    }

    public void showProgressLayout() {
        loaderLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgressLayout() {
        loaderLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The null check guards resumes before the pager is bound; the start screen is tracked
        // only while page 0 is shown.
        if (pager!=null && pager.getCurrentItem()==0) {
            TrackingManager.getInstance(this).trackScreen(this, "Create_Profile_Step3_Start_Quizz");
        }
    }
}
