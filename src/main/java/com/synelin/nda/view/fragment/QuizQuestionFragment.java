/*
 * Runs a two-choice quiz inside a dialog-style fragment: each slide shows a question with two
 * answers, and tapping either button records that answer's ID and moves to the next slide. The
 * quiz arrives through onQuizLoaded, setQuiz renders the slide at iSlide, and both click handlers
 * share the answers list and iSlide. After the last slide, validateQuiz sends the answers through
 * the view model and shows QuizActivity's progress layout while it waits. On success it posts
 * NextPage and the answers on NdaBus; on failure or with no connection it offers a retry or
 * restarts QuizActivity.
 */
package com.synelin.nda.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.bus.NextPage;
import com.synelin.nda.bus.QuizAnswers;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.Quiz;
import com.synelin.nda.model.QuizValidation;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;
import com.synelin.nda.view.activitie.QuizActivity;
import com.synelin.nda.viewmodel.QuizValidationViewModel;

import java.util.ArrayList;

public class QuizQuestionFragment extends AppCompatDialogFragment {

    @BindView(R.id.linearLayoutQuestionQuiz)
    protected LinearLayout linearLayoutQuestionQuiz;
    @BindView(R.id.imageViewBullAQuiz)
    protected View imageViewBullAQuiz;
    @BindView(R.id.imageViewBullBQuiz)
    protected View imageViewBullBQuiz;
    @BindView(R.id.imageViewReponseAQuiz)
    protected ImageView imageViewReponseAQuiz;
    @BindView(R.id.imageViewReponseBQuiz)
    protected ImageView imageViewReponseBQuiz;
    @BindView(R.id.textViewQuestionQuiz)
    protected TextView textViewQuestionQuiz;
    @BindView(R.id.textViewReponseAQuiz)
    protected TextView textViewReponseAQuiz;
    @BindView(R.id.textViewReponseBQuiz)
    protected TextView textViewReponseBQuiz;
    @BindView(R.id.quizSizeProgress)
    protected ProgressBar mQuizProgress;
    SharedPreferences pref;

    /**
     * Prefix placed in front of each answer's picture URL in setQuiz.
     */
    String urlImage = "";
    /**
     * Chosen answer IDs in slide order, one per tap; the whole list is sent once the last slide
     * has been answered.
     */
    ArrayList<Integer> answers = new ArrayList<>();
    /**
     * Index of the slide on screen; it equals the slide count once every slide has been answered.
     */
    int iSlide = 0;
    /**
     * Gate for sending: while it is true validateQuiz may send. It is set to false before the
     * request, and only the retry and cancel buttons of the error popup set it back to true.
     */
    private boolean mIsQuizSent = true;
    Profile profile;

    private Quiz quiz;

    private QuizValidationViewModel quizValidationViewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The preferences must be loaded before setStyle, which reads them; the views it styles
        // were bound earlier in onCreateView.
        pref = getContext().getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), Context.MODE_PRIVATE);
        setStyle();
        profile = NdaApplication.app().getPreferences().getProfile();
        imageViewBullAQuiz.setOnClickListener(v -> {
            // A tap before onQuizLoaded has supplied a quiz shows a server error, and closing that
            // popup restarts QuizActivity in a fresh task.
            if (quiz == null) {
                Tools.popupGeneric(getContext(), false, getResources().getString(R.string.server_error), () -> {
                    Intent intent = new Intent(getActivity(), QuizActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                });
                return;
            }

            if (iSlide <= quiz.getSlides().size()) {
                try {
                    // Button A records the first answer of the current slide, then advances and
                    // renders the next slide.
                    answers.add(quiz.getSlides().get(iSlide).getAnswers().get(0).getId());
                    iSlide++;
                    setQuiz();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Once iSlide has passed the last slide, both buttons are disabled and the bar is
            // filled. With three slides, the third tap makes iSlide 3, setQuiz draws nothing, and
            // after 1000 ms the three IDs go to validateQuiz together with the user and quiz IDs.
            if (iSlide >= quiz.getSlides().size()) {
                imageViewBullAQuiz.setEnabled(false);
                imageViewBullBQuiz.setEnabled(false);
                mQuizProgress.setProgress(quiz.getSlides().size());
                imageViewBullAQuiz.postDelayed(() -> validateQuiz(new QuizAnswers( answers,profile.getUser().getId(), quiz.getId())), 1000);
            }
        });

        imageViewBullBQuiz.setOnClickListener(v -> {
            if (quiz == null) {
                Tools.popupGeneric(getContext(), false, getResources().getString(R.string.server_error), () -> {
                    Intent intent = new Intent(getActivity(), QuizActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                });
                return;
            }
            // Button B mirrors button A but records the second answer, index 1.
            if (iSlide < quiz.getSlides().size()) {
                answers.add(quiz.getSlides().get(iSlide).getAnswers().get(1).getId());
                iSlide++;
                setQuiz();
            }
            if (iSlide >= quiz.getSlides().size()) {
                mQuizProgress.setProgress(quiz.getSlides().size());
                imageViewBullAQuiz.setEnabled(false);
                imageViewBullBQuiz.setEnabled(false);
                imageViewBullBQuiz.postDelayed(() -> validateQuiz(new QuizAnswers( answers,profile.getUser().getId(), quiz.getId())), 1000);
            }
        });
    }

    /**
     * Called from setQuiz only for a slide that exists, so a quiz of five slides reports the
     * screens Quiz_1 to Quiz_5.
     */
    private void trackSlide() {
        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(),"Quiz_" + String.valueOf(iSlide+1)); // Value 0 represent index 1
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_question, container, false);
        ButterKnife.bind(this, view);
        // The view model is scoped to this fragment, so validateQuiz works with this same instance
        // and its LiveData.
        quizValidationViewModel = ViewModelProviders.of(this).get(QuizValidationViewModel.class);
        return view;
    }

    /**
     * A stored value of "0" or "1", or no value at all, picks the blue background and buttons; any
     * other value picks the pink ones.
     */
    void setStyle() {
        if (pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") || pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1")) {
            linearLayoutQuestionQuiz.setBackgroundResource(R.drawable.background_quiz);
            imageViewBullAQuiz.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_blue_selector));
            imageViewBullBQuiz.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_blue_darker_selector));
        } else {
            linearLayoutQuestionQuiz.setBackgroundResource(R.drawable.background_woman_quiz);
            imageViewBullAQuiz.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_pink_selector));
            imageViewBullBQuiz.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_pink_darker_selector));
        }
    }

    public void setQuiz() {
        // Nothing is drawn without a quiz or once iSlide has passed the last slide, so the final
        // tap can advance without reading past the end of the slides.
        if (quiz == null || iSlide >= quiz.getSlides().size()) {
            return;
        }
        trackSlide();
        // The max is reset on every slide to the slide count, so the bar reads iSlide of N, for
        // example 2 of 5 on the third slide.
        mQuizProgress.setMax(quiz.getSlides().size());
        mQuizProgress.setProgress(iSlide);
        textViewQuestionQuiz.setText(quiz.getSlides().get(iSlide).getName());
        // Each slide needs at least two answers: answer 0 fills the A side and answer 1 fills the
        // B side.
        textViewReponseAQuiz.setText(quiz.getSlides().get(iSlide).getAnswers().get(0).getName());
        textViewReponseBQuiz.setText(quiz.getSlides().get(iSlide).getAnswers().get(1).getName());
        NdaApplication.app().getPicasso().load(urlImage + quiz.getSlides().get(iSlide).getAnswers().get(0).getPicture_url()).into(imageViewReponseAQuiz);
        NdaApplication.app().getPicasso().load(urlImage + quiz.getSlides().get(iSlide).getAnswers().get(1).getPicture_url()).into(imageViewReponseBQuiz);
    }

    /**
     * Entry point for the loaded quiz; it renders the slide at the current iSlide, which is 0 on a
     * new fragment.
     */
    public void onQuizLoaded(Quiz newQuiz) {
        quiz = newQuiz;
        setQuiz();
    }


   private void validateQuiz(QuizAnswers answers) {
    DebugLog.d("TAG", "validateQuiz ");
    // The delayed send may come after the user has left the quiz.
    if (!isAdded()) {
        return;
    }
    // With no connection, Retry calls validateQuiz again with the same answers, and the cancel
    // button restarts QuizActivity in a fresh task.
    if (!Tools.isOnline(getActivity())) {
        Tools.popupGenericYesNo(
                getActivity(),
                false,
                getResources().getString(R.string.no_internet),
                getResources().getString(R.string.retry),
                getResources().getString(R.string.popup_cancel),
                () -> validateQuiz(answers),
                () -> {
                    Intent intent = new Intent(getActivity(), QuizActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                });
        return;
    }

    // Only a call made while the gate is open sends the request; later calls do nothing until an
    // error popup opens it again.
    if (mIsQuizSent) {
        mIsQuizSent = false;
        ((QuizActivity) getActivity()).showProgressLayout();
        quizValidationViewModel.sendQuiz(new QuizValidation(answers.getUserId(),answers.getQuizid(), answers.getAnswers()));
        // The observer is tied to this fragment's lifecycle. It hides the progress layout and
        // treats a null resource, or one with no message, as success.
        quizValidationViewModel.getQuizLiveData().observe(this, (Resource<QuizValidation> quizValidationResource) -> {
            ((QuizActivity) getActivity()).hideProgressLayout();
            if (quizValidationResource == null || quizValidationResource.message == null || quizValidationResource.message.isEmpty()) {
                // On success, NextPage is posted on the shared bus before the answers themselves.
                NdaBus.getBus().post(new NextPage());
                NdaBus.getBus().post(answers);

            } else {
                Tools.popupGenericYesNo(getActivity(),
                        false,
                        quizValidationResource.message,
                        getResources().getString(R.string.retry),
                        getResources().getString(R.string.popup_cancel), () -> {
                            // Retry opens the gate again before calling validateQuiz, otherwise
                            // the new call would be ignored.
                            mIsQuizSent = true;
                            validateQuiz(answers);
                        },
                        () -> {
                            mIsQuizSent = true;
                            Intent intent = new Intent(getActivity(), QuizActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        });
            }
        });

    }
}
}
