/*
 * Runs a two-choice quiz one slide at a time, collects the chosen answer ids, and submits them
 * over a socket connection once the last slide is answered. A tap in onClick records an answer and
 * either advances the slide or calls sendQuiz, which checks connectivity and socket
 * authentication. If the socket is already authenticated, sendAnswers emits the payload at once.
 * Otherwise authentication, then joinRoom, then a "room.messages" event lead to sendAnswers. A
 * "message.sent" reply tells the host activity through QuizBreakerValidationListener. mAction
 * records the pending step so a timeout picks the matching error popup, and socket listeners are
 * attached only between onResume and onPause.
 */
package com.synelin.nda.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.UserAuthenticationListener;
import com.synelin.nda.listener.UserReAuthenticationListener;
import com.synelin.nda.manager.SocketManager;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.Quiz;
import com.synelin.nda.model.Slide;
import com.synelin.nda.model.Status;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.NodeAction;
import com.synelin.nda.view.activitie.BaseActivity;
import com.synelin.nda.view.activitie.LoginActivity;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizBreakerQuestionFragment extends BaseFragment implements View.OnClickListener, UserAuthenticationListener, UserReAuthenticationListener {
    /**
     * Bundle keys read in onCreate; ARG_PARAM1 supplies both userId and the single entry of
     * toNotify.
     */
    private static final String ARG_PARAM = "quiz";
    private static final String ARG_PARAM1 = "user_id";
    private static final String ARG_PARAM2 = "talking_id";
    /**
     * Event names used both to emit the submission and to listen for its success or failure reply.
     */
    private static final String MESSAGE_SENT = "message.sent";
    private static final String MESSAGE_SENT_ERROR = "message.sent.error";

    @BindView(R.id.question_index)
    TextView questionIndexTxt;

    @BindView(R.id.question_title)
    TextView questionTitle;

    @BindView(R.id.left_answer_txt)
    TextView leftAnswerTitle;

    @BindView(R.id.right_answer_txt)
    TextView rightAnswerTitle;

    @BindView(R.id.left_answer_ic)
    ImageView leftAnswerIcon;

    @BindView(R.id.right_answer_ic)
    ImageView rightAnswerIcon;

    @BindView(R.id.left_answer)
    RelativeLayout leftAnswerContainer;

    @BindView(R.id.right_answer)
    RelativeLayout rightAnswerContainer;

    @BindView(R.id.left_answer_text_container)
    LinearLayout leftAnswerTextContainer;

    @BindView(R.id.right_answer_text_container)
    LinearLayout rightAnswerTextContainer;

    private Quiz quiz;
    private Slide currentSlide;
    /**
     * One-based number of the slide on screen; onClick also uses it as the zero-based index of the
     * next slide, e.g. with 3 slides the first tap shows get(1) and sets this to 2.
     */
    private int questionIndex = 1;
    /**
     * Step currently awaiting a socket reply; onConnectError reads it to choose between the
     * submission and room-join error popups.
     */
    private NodeAction mAction = NodeAction.NO_ACTION;
    /**
     * Answer ids as strings in a HashSet, so an id chosen twice is sent once and the JSON array
     * order does not follow answering order.
     */
    private Set<String> answers = new HashSet<>();
    /**
     * Recipient list emitted with the answers; onCreate puts only the userId argument in it.
     */
    private ArrayList<Integer> toNotify = new ArrayList<>();
    private int userId;
    private int talkingId;
    /**
     * Set when submission starts from the last slide and cleared by the success or failure reply,
     * so repeated taps on the last slide return without sending again.
     */
    private boolean isSendingQuiz = false;
    private SocketManager mSocketManager;
    private Socket mSocket;
    private QuizBreakerValidationListener quizBreakerValidationListener;


    /**
     * Packs the quiz and both ids into the arguments Bundle, which onCreate reads back.
     */
    public static QuizBreakerQuestionFragment newInstance(Quiz quiz, int userId, int talkingId) {
        QuizBreakerQuestionFragment fragment = new QuizBreakerQuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM, quiz);
        args.putInt(ARG_PARAM1, userId);
        args.putInt(ARG_PARAM2, talkingId);

        fragment.setArguments(args);
        return fragment;
    }

    public QuizBreakerQuestionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quiz = getArguments().getParcelable(ARG_PARAM);
            toNotify.add(getArguments().getInt(ARG_PARAM1));
            talkingId = getArguments().getInt(ARG_PARAM2);
            userId = getArguments().getInt(ARG_PARAM1);
        }
        // Both socket fields come from the same SocketManager instance; registering for
        // re-authentication here is undone in onDestroy.
        mSocketManager = SocketManager.getInstance((BaseActivity) getActivity());

        mSocket = SocketManager.getInstance((BaseActivity) getActivity()).getSocket();

        mSocketManager.setQuizReAuthenticationCallback(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quiz_breaker_question, container, false);
        // Must run before initTypeFaces and initViews, which use the bound views.
        ButterKnife.bind(this, view);
        initTypeFaces();
        initViews();
        initListeners();
        return view;
    }

    private void initListeners() {
        leftAnswerContainer.setOnClickListener(this);
        rightAnswerContainer.setOnClickListener(this);
    }

    private void initTypeFaces() {
        // All four text views use the same font, index 1.
        questionIndexTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        questionTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        rightAnswerTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        leftAnswerTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    private void initViews() {
        // The first slide is shown only when the quiz has at least one slide; otherwise the views
        // keep their layout defaults and currentSlide stays null.
        if (quiz != null && quiz.getSlides() != null && quiz.getSlides().size() > 0) {
            currentSlide = quiz.getSlides().get(0);
            setUpSlide();
        }
    }

    /**
     * Expects the current slide to have at least two answers: index 0 fills the left side and
     * index 1 the right. Each icon is made visible only after its image loads, and hidden if
     * loading fails.
     */
    private void setUpSlide() {
        questionTitle.setText(currentSlide.getName());
        questionIndexTxt.setText(String.valueOf(questionIndex));
        leftAnswerTitle.setText(currentSlide.getAnswers().get(0).getName());
        rightAnswerTitle.setText(currentSlide.getAnswers().get(1).getName());
        NdaApplication.app().getPicasso()
                .load(currentSlide.getAnswers().get(0).getPicture_url())
                .centerCrop()
                .resize(PixelUtil.dpToPx(getActivity(), 75), PixelUtil.dpToPx(getActivity(), 75))
                .into(leftAnswerIcon, new Callback() {
                    @Override
                    public void onSuccess() {
                        leftAnswerIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        leftAnswerIcon.setVisibility(View.GONE);
                    }
                });
        NdaApplication.app().getPicasso()
                .load("".concat(currentSlide.getAnswers().get(1).getPicture_url()))
                .resize(PixelUtil.dpToPx(getActivity(), 75), PixelUtil.dpToPx(getActivity(), 75))
                .centerCrop()
                .into(rightAnswerIcon, new Callback() {
                    @Override
                    public void onSuccess() {
                        rightAnswerIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        rightAnswerIcon.setVisibility(View.GONE);
                    }
                });
        // Screens are tracked only from question 2 onward; the first question is not tracked here.
        if (questionIndex > 1) {
            TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Quizz_Breaker_Q".concat(String.valueOf(questionIndex)));
        }
    }


    @Override
    public void onClick(View view) {
        // Any clicked view other than the left container counts as the right answer.
        if (questionIndex >= quiz.getSlides().size()) {
            if (isSendingQuiz) {
                return;
            }
            answers.remove(String.valueOf(currentSlide.getAnswers().get(0).getId()));
            answers.remove(String.valueOf(currentSlide.getAnswers().get(1).getId()));
        }
        if (view.getId() == R.id.left_answer) {
            answers.add(String.valueOf(currentSlide.getAnswers().get(0).getId()));
        } else {
            answers.add(String.valueOf(currentSlide.getAnswers().get(1).getId()));
        }
        // After the answer on the last slide, the next step is submission rather than another
        // slide; with 3 slides this happens on the tap made while questionIndex is 3.
        if (questionIndex >= quiz.getSlides().size()) {
            DebugLog.e("Quiz", "click");
            if (isSendingQuiz) {
                return;
            }
            isSendingQuiz = true;
            sendQuiz();
        } else {
            currentSlide = quiz.getSlides().get(questionIndex);
            questionIndex++;
            setUpSlide();
        }

    }

    private void sendQuiz() {
        DebugLog.e("quiz", "sendQuiz");
        isSendingQuiz = true;
        // When offline, Retry calls sendQuiz again and Cancel finishes the host activity.
        if (!Tools.isOnline(getActivity())) {
            Tools.popupGenericYesNo(getActivity(),
                    false,
                    getResources().getString(R.string.no_internet),
                    getResources().getString(R.string.retry),
                    getResources().getString(R.string.popup_cancel),
                    () -> sendQuiz(),
                    () -> {
                        close();
                    });
            return;
        }
        showBlockProgressBar();
        // isUserAuthenticated returns a boxed Boolean, so it is null-checked before unboxing.
        if (mSocketManager.isUserAuthenticated() != null && mSocketManager.isUserAuthenticated()) {
            sendAnswers();
        } else {
            hideBlockProgressBar();
            DebugLog.e("send quiz", "else");
            // The timer starts before authentication; because mAction is AUTH_USER, a timeout
            // shows the submission error popup.
            scheduleTimer();
            mAction = NodeAction.AUTH_USER;
            mSocketManager.authenticationUser(this);
        }
    }


    @Override
    public void onUserAuthenticated() {
        onUserAuthenticationProcess();
    }

    @Override
    public void onUserAuthenticationFailed() {
        onUserAuthenticationFailProcess();
    }


    /**
     * Runs on the UI thread because it changes views and shows a popup.
     */
    private void onUserAuthenticationFailProcess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelTimeOut();
                hideBlockProgressBar();
                DebugLog.e("quiz", "onUserAuthenticationFailProcess");
                showSendQuizErrorPopup();
            }
        });

    }

    /**
     * After authentication, the answers are not sent directly: joinRoom is called, and the
     * resulting "room.messages" event triggers sendAnswers.
     */
    private void onUserAuthenticationProcess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelTimeOut();
                DebugLog.e("quiz", "onUserAuthenticated");
                hideBlockProgressBar();
                joinRoom();
            }
        });

    }

    /**
     * Emits the channel, the answer payload, the recipients, the endpoint, the HTTP method and
     * headers in one event; the reply arrives on the MESSAGE_SENT or MESSAGE_SENT_ERROR listener.
     */
    private void sendAnswers() {
        showBlockProgressBar();
        scheduleTimer();
        DebugLog.e("quiz", "sendAnswers");
        JSONArray array = new JSONArray(toNotify);
        mAction = NodeAction.SEND_QUIZ;
        mSocket.emit(MESSAGE_SENT, Tools.getChannel(userId), getJsonObject(), array, Constants.server("https://api.backend.example").concat("/api/quizz/answers"), "POST", Tools.getJsonHeader());
    }

    /**
     * Builds {quizz_id as string, answers array, talking_id}; if a put fails, the object is
     * returned with only the fields set before the failure.
     */
    private JSONObject getJsonObject() {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray(answers);
            object.put("quizz_id", String.valueOf(quiz.getId()));
            object.put("answers", array);
            object.put("talking_id", talkingId);
        } catch (JSONException e) {
            hideBlockProgressBar();
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Resets isSendingQuiz so a retry can submit again. When the first argument is a JSONObject
     * whose status equals the invalid-token code, the user is logged out instead of being shown
     * the error popup.
     */
    private Emitter.Listener onQuizSendFail = args -> getActivity().runOnUiThread(() -> {
        DebugLog.e("quiz", "onQuizSendFail");
        cancelTimeOut();
        hideBlockProgressBar();
        isSendingQuiz = false;
        if (args[0].getClass() == JSONObject.class) {
            JSONObject responseJson = (JSONObject) args[0];
            try {
                if (responseJson.has("status")) {
                    if (responseJson.getInt("status") == Status.INVALID_TOKEN.getCode()) {
                        logOutUser();
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showSendQuizErrorPopup();
    });

    /**
     * Shows error number 1 for the submission path (the room-join popup uses 4); Retry restarts
     * from sendQuiz, so connectivity and authentication are checked again.
     */
    private void showSendQuizErrorPopup() {
        String messageError = String.format(Locale.getDefault(), "%s%d : %s",
                "#NO-",
                1,
                NdaApplication.app().getResources().getString(R.string.server_error));
        Tools
                .popupGenericYesNo(getActivity(),
                        false,
                        messageError,
                        getResources().getString(R.string.retry),
                        getResources().getString(R.string.popup_cancel),
                        () -> sendQuiz(),
                        () -> {
                            close();
                        });

    }


    /**
     * Acts only while the fragment is visible; a reply arriving otherwise is dropped and leaves
     * isSendingQuiz, the timer and mAction unchanged.
     */
    private Emitter.Listener onQuizSend = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (isVisible()) {
                getActivity().runOnUiThread(() -> {
                    DebugLog.e("Quiz", "onQuizSend");
                    isSendingQuiz = false;
                    cancelTimeOut();
                    hideBlockProgressBar();
                    mAction = NodeAction.NO_ACTION;
                    if (quizBreakerValidationListener != null) {
                        quizBreakerValidationListener.onQuizValidated();
                    }
                });
            }
        }
    };

    /**
     * Every "room.messages" event cancels the timeout and, while a submission is pending, sends the
     * answers, which is how the join after authentication or re-authentication continues to submission.
     */
    private Emitter.Listener onRoomMessages = args -> getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
            cancelTimeOut();
            if (!isSendingQuiz) {
                hideBlockProgressBar();
                return;
            }
            sendAnswers();
        }
    });

    private void close() {
        getActivity().finish();
    }


    /**
     * Called by SocketManager after re-authentication; it is skipped when there is no activity,
     * and otherwise rejoins the room, which leads to sendAnswers.
     */
    @Override
    public void onReAuthentication() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.e("QuizBreakerQuestionFragment", "onReAuthentication");
                joinRoom();
            }
        });
    }


    public interface QuizBreakerValidationListener {
        void onQuizValidated();
    }

    /**
     * The host activity must implement QuizBreakerValidationListener; otherwise attaching fails
     * with a ClassCastException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            quizBreakerValidationListener = (QuizBreakerValidationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement QuizBreakerValidationListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        quizBreakerValidationListener = null;
    }

    /**
     * Handles failure the same way as onQuizSendFail, but it leaves isSendingQuiz unchanged and
     * offers a retry of the room join.
     */
    private Emitter.Listener onRoomJoinError = args -> getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
            cancelTimeOut();
            hideBlockProgressBar();
            DebugLog.e("QuizBreaker", "onRoomJoinError");
            if (args[0].getClass() == JSONObject.class) {
                JSONObject responseJson = (JSONObject) args[0];
                try {
                    if (responseJson.has("status")) {
                        if (responseJson.getInt("status") == Status.INVALID_TOKEN.getCode()) {
                            logOutUser();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            showJoinRoomErrorPopup();
        }
    });

    private void showJoinRoomErrorPopup() {
        String messageError = String.format(Locale.getDefault(), "%s%d : %s",
                "#NO-",
                4,
                NdaApplication.app().getResources().getString(R.string.server_error));
        Tools
                .popupGenericYesNo(getActivity(),
                        false,
                        messageError,
                        getResources().getString(R.string.retry),
                        getResources().getString(R.string.popup_cancel),
                        new Runnable() {
                            @Override
                            public void run() {
                                joinRoom();

                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                getActivity().finish();
                            }
                        });
    }

    /**
     * Uses the same listener instances that disconnectSocketCallbacks passes to off, so exactly
     * these handlers are removed in onPause.
     */
    private void registerSocketCallbacks() {
        DebugLog.e("quiz", "registerSocketCallbacks");
        mSocket.on(MESSAGE_SENT, onQuizSend);
        mSocket.on(MESSAGE_SENT_ERROR, onQuizSendFail);
        mSocket.on("room.messages", onRoomMessages);
        mSocket.on("room.join.failed", onRoomJoinError);
    }


    /**
     * Clears the stored login and starts LoginActivity in a new task that replaces the current
     * back stack.
     */
    private void logOutUser() {
        NdaApplication.app().getPreferences().logOut();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NdaApplication.app().startActivity(intent);
    }


    /**
     * Leaves the user's channel before joining again so the join starts fresh; mAction is not
     * changed here, so a timeout uses whatever step was last recorded.
     */
    private void joinRoom() {
        if (Tools.isOnline(getActivity())) {
            showBlockProgressBar();
            scheduleTimer();
            mSocket.emit("room.leave", Tools.getChannel(userId));
            DebugLog.e("quiz", "joinRoom");
            String request = Constants.server("https://api.backend.example").concat("/api/talking/messages/" + talkingId + "/10");
            mSocket.emit("room.join", Tools.getChannel(userId), request, "GET", Tools.getJsonHeader());
        } else {
            Tools.popupGenericYesNo(getActivity(),
                    false,
                    getResources().getString(R.string.no_internet),
                    getResources().getString(R.string.retry),
                    getResources().getString(R.string.popup_cancel),
                    new Runnable() {
                        @Override
                        public void run() {
                            joinRoom();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        disconnectSocketCallbacks();
    }

    /**
     * Listeners are attached only while the fragment is resumed; replies that arrive while paused
     * are not handled.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerSocketCallbacks();
    }

    private void disconnectSocketCallbacks() {
        DebugLog.e("quiz", "disconnectSocketCallbacks");
        mSocket.off(MESSAGE_SENT, onQuizSend);
        mSocket.off(MESSAGE_SENT_ERROR, onQuizSendFail);
        mSocket.off("room.messages", onRoomMessages);
        mSocket.off("room.join.failed", onRoomJoinError);
    }

    @Override
    public void onDestroy() {
        // Unregisters both authentication callbacks so SocketManager no longer calls this fragment
        // after it is destroyed.
        mSocketManager.removeAuthenticationCallback(this);
        mSocketManager.setQuizReAuthenticationCallback(null);
        super.onDestroy();
    }


    @Override
    protected void onTimeOut() {
        onConnectError();
    }

    /**
     * When the pending step is authentication or submission, the submission error popup is shown;
     * otherwise, including NO_ACTION, the room-join popup appears.
     */
    private void onConnectError() {
        if (mAction == NodeAction.AUTH_USER || mAction == NodeAction.SEND_QUIZ) {
            showSendQuizErrorPopup();
        } else {
            showJoinRoomErrorPopup();
        }

    }
}
