/*
 * Shows the answers of a finished breaker quiz. With connectivity, it asks the view model for the
 * result of the talkingId from the intent. When the response holds a quiz with at least two
 * slides, the answers are listed in a vertical RecyclerView through QuizBreakerAnswersListAdapter.
 * An error message, a short or missing result, or no connectivity all close the screen.
 */
package com.synelin.nda.view.activitie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.QuizBreakerAnswersListAdapter;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallQuizResult;
import com.synelin.nda.model.Resource;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.viewmodel.QuizQuestionViewModel;

public class QuizBreakerResultActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView actionBarTitle;
    @BindView(R.id.answer_recycler_view)
    RecyclerView answerRecyclerView;


    private QuizQuestionViewModel quizQuestionViewModel;

    /**
     * It is -1 when the intent lacks TALKING_ID.
     */
    private int talkingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_breaker_result);
        initListeners();
        initActionBarTitle();
        // handleIntent must run before getData, because the request uses talkingId.
        handleIntent();
        getData();
    }

    private void handleIntent() {
        talkingId = getIntent().getIntExtra(IntentKey.TALKING_ID.toString(), -1);
    }

    private void getData() {
        if (Tools.isOnline(this)) {
            // The view model is created only on the online path, and callGetQuizResult depends on
            // it being set.
            quizQuestionViewModel = ViewModelProviders.of(this).get(QuizQuestionViewModel.class);
            callGetQuizResult();
        } else Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void initActionBarTitle() {
        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        actionBarTitle.setText(R.string.quiz_breaker_action_bar_title);
    }

    private void initListeners() {
        back.setOnClickListener(this);
    }

    private void callGetQuizResult() {
        showBlockProgress();
        // The request starts before observing; LiveData hands its latest value to the observer
        // once it is active, so an early response still arrives.
        quizQuestionViewModel.getQuizResult(talkingId);
        quizQuestionViewModel.getQuizResultLiveData().observe(this, new Observer<Resource<CallQuizResult>>() {
            @Override
            public void onChanged(Resource<CallQuizResult> callQuizResultResource) {
                hideBlockProgress();
                // A non-empty message shows a popup whose action finishes the screen.
                if (callQuizResultResource.message != null && !callQuizResultResource.message.isEmpty()) {
                    Tools.popupGeneric(QuizBreakerResultActivity.this, false, callQuizResultResource.message, new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } else if (callQuizResultResource.data != null &&
                        callQuizResultResource.data.getQuizz() != null &&
                        callQuizResultResource.data.getQuizz().getSlides() != null
                        && callQuizResultResource.data.getQuizz().getSlides().size() >= 2) {
                    initViews(callQuizResultResource.data);
                } else {
                    finish();
                }
            }
        });
    }

    private void initViews(CallQuizResult callQuizResult) {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        answerRecyclerView.setLayoutManager(llm);
        QuizBreakerAnswersListAdapter adapter = new QuizBreakerAnswersListAdapter(this, callQuizResult);
        answerRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so every click here closes the screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "Quizz_Breaker_Results");
    }
}
