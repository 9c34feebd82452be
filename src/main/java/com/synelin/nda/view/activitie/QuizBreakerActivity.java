/*
 * Runs a three-page breaker quiz for one talking. After a connectivity check it asks
 * QuizQuestionViewModel for the quiz tied to the talkingId from the intent, then fills a pager
 * with an intro page, a question page and an outro page. The bottom button moves from the intro to
 * the question and then hides itself. The question page's validation callback jumps to the outro,
 * where onPageSelected brings the button back as an exit that returns RESULT_OK. Page changes and
 * resumes are reported to TrackingManager.
 */
package com.synelin.nda.view.activitie;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.TutorialAdapter;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.Quiz;
import com.synelin.nda.model.Resource;
import com.synelin.nda.tools.CustomViewPager;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.QuizzType;
import com.synelin.nda.view.fragment.QuizBreakerQuestionFragment;
import com.synelin.nda.view.fragment.QuizIntroOutroFragment;
import com.synelin.nda.viewmodel.QuizQuestionViewModel;

import java.util.ArrayList;
import java.util.List;

public class QuizBreakerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, QuizBreakerQuestionFragment.QuizBreakerValidationListener {


    @BindView(R.id.breaker_view_pager)
    protected CustomViewPager quizBreakerPager;

    @BindView(R.id.next_breaker)
    protected Button nextBreaker;
    @BindView(R.id.next_btn_container)
    protected LinearLayout nextContainer;

    @BindView(R.id.ib_back)
    protected ImageButton mImageButtonBack;

    private PagerAdapter pagerAdapter;
    private QuizQuestionViewModel quizQuestionViewModel;

    /**
     * Selects which quiz is loaded and is also handed to the question fragment; it is -1 when the
     * intent lacks it.
     */
    private int talkingId;

    /**
     * Passed to both the intro and the outro fragment; it stays null if the intent has no
     * FIRST_NAME extra.
     */
    private String userName;
    /**
     * Handed to the question fragment; it is -1 when the intent lacks USER_ID.
     */
    private int userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_breaker);

        // handleIntent must run before getData, because callGetQuiz reads talkingId.
        initListeners();
        initTypeFaces();
        handleIntent();
        getData();
    }

    @OnClick(R.id.ib_back)
    void onBackClick(View v) {
        finish();
    }


    private void initTypeFaces() {
        nextBreaker.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    private void initListeners() {
        nextBreaker.setOnClickListener(this);
    }


    private void handleIntent() {
        userName = getIntent().getStringExtra(IntentKey.FIRST_NAME.toString());
        // Missing int extras fall back to -1 rather than 0.
        userId = getIntent().getIntExtra(IntentKey.USER_ID.toString(), -1);
        talkingId = getIntent().getIntExtra(IntentKey.TALKING_ID.toString(), -1);
    }

    private void getData() {
        // When offline, no request is made and the popup's action closes the screen.
        if (Tools.isOnline(this)) {
            callGetQuiz();
        } else {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    private void callGetQuiz() {
        showBlockProgress();
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned across configuration changes.
        quizQuestionViewModel = ViewModelProviders.of(this).get(QuizQuestionViewModel.class);
        quizQuestionViewModel.initQuizBreaker(QuizzType.BREAKER.getType(), talkingId);
        // Each emission first hides the blocking progress. A non-empty message is treated as an
        // error, and the screen closes once the popup is dismissed. Any other emission builds the
        // pager from its data.
        quizQuestionViewModel.getQuizLiveData().observe(this, new Observer<Resource<Quiz>>() {
            @Override
            public void onChanged(Resource<Quiz> quizResource) {
                hideBlockProgress();
                if (quizResource.message != null && !quizResource.message.isEmpty()) {
                    Tools.popupGeneric(QuizBreakerActivity.this, false, quizResource.message, new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } else initViews(quizResource.data);
            }
        });

    }

    private void initViews(Quiz quiz) {

        // The page order is fixed as 0 intro, 1 question, 2 outro. onClick, onQuizValidated and
        // trackScreen rely on these indices.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(QuizIntroOutroFragment.newInstance(true, userName));
        fragmentList.add(QuizBreakerQuestionFragment.newInstance(quiz, userId, talkingId));
        fragmentList.add(QuizIntroOutroFragment.newInstance(false, userName));

        pagerAdapter = new TutorialAdapter(super.getSupportFragmentManager(), fragmentList, this);
        quizBreakerPager.setAdapter(pagerAdapter);
        quizBreakerPager.setCurrentItem(0);
        // The listener is attached after the initial selection, so page 0 is not reported here;
        // the intro screen is tracked in onResume instead.
        quizBreakerPager.addOnPageChangeListener(this);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_breaker) {
            // From the intro, the button moves to the question page and hides both the button row
            // and the back button. The question page can then be left only through
            // onQuizValidated.
            if (quizBreakerPager.getCurrentItem() == 0) {
                quizBreakerPager.setCurrentItem(1);
                //hide the next container
                nextContainer.setVisibility(View.GONE);
                mImageButtonBack.setVisibility(View.GONE);
            } else {
                //quiz is finished
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Left empty so the system back key does nothing; before the question page, the ib_back button
     * is the only way out.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // Matches the last page, which initViews fills with the outro fragment. That page re-shows
        // the hidden button row and relabels the button as the exit.
        if (position == pagerAdapter.getCount() - 1) {
            nextContainer.setVisibility(View.VISIBLE);
            nextBreaker.setText(getResources().getString(R.string.out_breaker_btn_text));
            nextBreaker.setAllCaps(false);
        }
        trackScreen(position);
    }

    private void trackScreen(int position) {
        // Maps the fixed page indices to screen names; any other position is not tracked.
        if (position == 1) {
            TrackingManager.getInstance(this).trackScreen(this, "Quizz_Breaker_Q".concat(String.valueOf(1)));
        }
        if (position == 0) {
            TrackingManager.getInstance(this).trackScreen(this, "Quizz_Breaker_Intro");
        }
        if (position == 2) {
            TrackingManager.getInstance(this).trackScreen(this, "Quizz_Breaker_End");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Called through QuizBreakerValidationListener. It jumps to the outro page 2, and that change
     * then runs onPageSelected and trackScreen.
     */
    @Override
    public void onQuizValidated() {
        quizBreakerPager.setCurrentItem(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the intro screen on every resume, whichever page is showing.
        TrackingManager.getInstance(this).trackScreen(this, "Quizz_Breaker_Intro");
    }
}
