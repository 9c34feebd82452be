/*
 * Runs a one-to-one conversation screen. It authenticates over the shared socket, joins the
 * conversation's room and fills a MessageAdapter from the room.messages reply. It sends text and
 * photo messages as message.sent emits that carry an HTTP endpoint for the server to call.
 * Incoming message.sent broadcasts are split: the user's own echoes confirm or resolve the pending
 * toSendMessage, and the interlocutor's messages are appended; older pages come from
 * TalkingsViewModel when the list is scrolled to its top. mAction and mLastAction record the
 * outstanding socket request, so a timeout or error picks the matching popup and a rejoin can
 * replay an unconfirmed send; shouldIgnoreLeaveRoom is raised before opening the screen's own
 * sub-screens so pausing for them keeps the room and listeners. Around the chat it drives
 * quiz-breaker buttons and showcase overlays, coach booster billing, and accepting or declining a
 * silent direct message.
 */
package com.synelin.nda.view.activitie;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.MessageAdapter;
import com.synelin.nda.listener.CoachBillingListener;
import com.synelin.nda.listener.DirectMessageDialogListener;
import com.synelin.nda.listener.MessageClickListener;
import com.synelin.nda.listener.SendMessageCallback;
import com.synelin.nda.listener.UserAuthenticationListener;
import com.synelin.nda.listener.UserReAuthenticationListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.NotificationRow;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.ShowCaseView;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.talking.CallTalkingDetails;
import com.synelin.nda.model.talking.Talking;
import com.synelin.nda.model.user.User;
import com.synelin.nda.manager.ApplicationManager;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.PermissionsDelegate;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.WrapContentLinearLayoutManager;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.NodeAction;
import com.synelin.nda.tools.photo.Photo;
import com.synelin.nda.view.customView.CustomCircleImageView;
import com.synelin.nda.view.customView.QuizBreakerShowCaseView;
import com.synelin.nda.view.dialog.CoachBillingDialog;
import com.synelin.nda.view.dialog.DirectMessageDialog;
import com.synelin.nda.viewmodel.BoostersViewModel;
import com.synelin.nda.viewmodel.RelationShipViewModel;
import com.synelin.nda.viewmodel.TalkingsViewModel;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the activity is the adapter's retry and picture-click listener, the
 * touch listener of the base container, and the socket manager's authentication and
 * re-authentication callback.
 */
public class ChatActivity extends BaseActivity implements SendMessageCallback, MessageClickListener, View.OnTouchListener, UserAuthenticationListener, UserReAuthenticationListener {

    private static final String TAG = "ChatActivity";
    /**
     * Typing indicator; startAnimation sets its progress by hand from 0 to 1 and shows it only
     * while that runs.
     */
    @BindView(R.id.animation_typing)
    LottieAnimationView mAnimation_typing;
    @BindView(R.id.base_container)
    RelativeLayout baseContainer;
    @BindView(R.id.action_bar_container)
    RelativeLayout actionBarContainer;
    /**
     * Overlay that holds at most one quiz showcase view; every path that adds one calls
     * removeAllViews first or clears it on a quiz button click.
     */
    @BindView(R.id.quiz_breaker_show_case_container)
    RelativeLayout showCaseContainer;
    /**
     * Start chat layout components
     */
    @BindView(R.id.linearLayoutChat)
    LinearLayout mLinearLayoutChat;
    @BindView(R.id.textviewStartChat)
    TextView mTextviewStartChat;
    @BindView(R.id.textviewNameInterlocutor)
    TextView mTextviewNameInterlocutor;
    @BindView(R.id.imageProfileStartChat)
    CustomCircleImageView mImageProfileStartChat;
    /**
     * Shown once the current user has finished the quiz; hidden entirely for coach conversations
     * (see displayQuizButtons).
     */
    @BindView(R.id.quiz_result_btn)
    ImageButton quizResult;
    @BindView(R.id.sendPhotoChat)
    ImageButton mSendPhotoChat;
    /**
     * Fields
     */
    private Socket mSocket;
    /**
     * Interlocutor's first name, copied from the talking extra; used in the start-chat text,
     * typing payload and quiz popups.
     */
    private String firstNameInterlocutor;
    /**
     * Interlocutor's id; it selects the socket channel through Tools.getChannel and is the only id
     * in the notify list of each send.
     */
    private int userIdInterlocutor;
    /**
     * Logged-in user's id from stored preferences; message.sent payloads whose user_id equals it
     * are treated as the user's own echo.
     */
    private int userId;
    private MessageAdapter mAdapter;
    /**
     * Conversation passed in the intent; its id is replaced by the server's talking_id when the
     * first message of a new room is confirmed.
     */
    private Talking mTalking;
    /**
     * file Uri of the photo the camera is asked to write; its path is sent when the camera result
     * carries no data Uri.
     */
    private Uri outputFileUri;
    @BindView(R.id.relativeLayoutChat)
    RelativeLayout mRelativeLayoutChat;
    /**
     * Messages layout components
     */
    @BindView(R.id.recyclerViewMessagesChat)
    RecyclerView mRecyclerViewMessagesChat;
    // Keyboard
    @BindView(R.id.message_input)
    EditText mInputMessageView;
    @BindView(R.id.send_button)
    ImageButton sendButton;
    @BindView(R.id.user_profile_btn)
    ImageButton userProfileBtn;
    @BindView(R.id.back)
    ImageButton backBtn;
    /**
     * Set while the typing animation plays, so repeated typing events within its second do not
     * start overlapping animators.
     */
    private boolean animationRunning = false;
    private PermissionsDelegate permissionsDelegate;
    private boolean hasStoragePermission;
    private boolean hasCameraPermissionCamera;
    /**
     * Kept current by the global layout listener from setKeyboardVisible; closeKeyboard relies on
     * it because it toggles the keyboard.
     */
    private boolean keyboardVisible = false;
    /**
     * Created when the first page loads and used only to repost mStatusChecker every 5 seconds.
     */
    private Handler mHandler;
    /**
     * Raised by an incoming message so markSeenMessages reports the conversation as seen on the
     * next pause.
     */
    private boolean newMessageReceived = false;
    private User relatedUser;
    private User currentUser;
    @BindView(R.id.start_quiz)
    View startQuiz;
    /**
     * Page size for older messages; a page with fewer items than this marks the end of the
     * history.
     */
    private final static int COUNT_IN_PAGE = 10;
    @BindView(R.id.linearLayoutStartQuiz)
    LinearLayout startQuizContainer;
    @BindView(R.id.send_message_container)
    LinearLayout sendMessageContainer;
    /**
     * Talking id, -1 until the intent supplies one; a new room gets the real id from the first
     * confirmed message.
     */
    private int talkingId = -1;
    /**
     * One-shot flag raised before opening the quiz results, profile, photo chooser or full-screen
     * picture; while set, leaveRoom and disconnectSocketCallback return early, and onResume or
     * onBecameForeground clears it.
     */
    private boolean shouldIgnoreLeaveRoom = false;
    /**
     * Makes the next scrollToBottom call do nothing and then clears itself; set before the
     * full-screen picture opens.
     */
    private boolean shouldIgnoreScroll = false;
    /**
     * Same value as the camera permission request code, but the two arrive through different
     * callbacks, so they do not collide.
     */
    private static final int PICK_IMAGE_REQUEST = 10;
    private static final int QUIZ_CODE = 361;
    /**
     * True when the conversation has no messages on the server yet; the start-chat layout is shown
     * and room.join is sent without a fetch URL.
     */
    private boolean isNewRoom = false;
    private boolean isComingFromPrivateProfile = false;
    // Pagination
    private boolean isLoading;
    private boolean isLastPage;
    /**
     * When true, close restarts the home screen on a given tab instead of returning a result to
     * the caller.
     */
    private boolean isDirectMessage = false;
    /**
     * While true, joinRoom returns at once; it is cleared after the silent conversation is
     * accepted in the dialog.
     */
    private boolean isSilentMessage = false;
    private TalkingsViewModel talkingsViewModel;
    private RelationShipViewModel relationShipViewModel;
    private BoostersViewModel boostersViewModel;

    /**
     * Socket operation currently awaited; onConnectError uses it to choose between the join popup,
     * marking a send failed, or the authentication popup.
     */
    private NodeAction mAction = NodeAction.JOIN_ROOM;
    /**
     * Kind of send not yet confirmed by its own echo; onRoomMessages uses it to re-add and re-emit
     * toSendMessage after the room is rejoined.
     */
    private NodeAction mLastAction = NodeAction.JOIN_ROOM;
    /**
     * Latest outgoing message, or the one picked for a retry; state 6 marks it as failed, and
     * onMessageSent then treats the echo as a resend success.
     */
    private NotificationRow.MessageChat toSendMessage;


    /**
     * Order matters: handleIntent must fill mTalking before setupCoach, showBlockProgress and the
     * adapter read its user, and registerSocketCallbacks runs inside checkUserAuthentication
     * before any emit so no reply is missed. The adapter starts empty and is filled from the
     * room.messages reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        talkingsViewModel = ViewModelProviders.of(this).get(TalkingsViewModel.class);
        boostersViewModel = ViewModelProviders.of(this).get(BoostersViewModel.class);
        relationShipViewModel = ViewModelProviders.of(this).get(RelationShipViewModel.class);
        handleIntent();
        setupCoach();
        setupBoosterSpend();
        // Passes the decor root so the keyboard detector measures the whole window.
        setKeyboardVisible(getWindow().getDecorView().getRootView());
        mSocket = mSocketManager.getSocket();
        mSocketManager.setReAuthenticationCallback(this);
        checkUserAuthentication();
        mRecyclerViewMessagesChat.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new MessageAdapter(this, new ArrayList<>(), this, this, mTalking.getUser().isCoach());
        mRecyclerViewMessagesChat.setAdapter(mAdapter);
        initListeners();
    }

    /**
     * Requests the booster cost for coach conversations behind the blocking progress; a null
     * result ends the screen through an error popup, and any other value only hides the progress.
     */
    private void setupBoosterSpend() {
        boostersViewModel.getBoosterSpend("COACH_TALKING");
        showBlockProgress();
        boostersViewModel.getBoosterSpendLiveData().observe(this, boosterSpend -> {
            hideBlockProgress();
            if (boosterSpend == null) {
                Tools.popupGeneric(this, false, getResources().getString(R.string.server_error), this::finish);
            }
        });
    }

    /**
     * Only a coach interlocutor changes the action bar colour; other conversations keep the layout
     * default.
     */
    private void setupCoach() {
        if (mTalking != null && mTalking.getUser() != null && mTalking.getUser().isCoach()) {
            actionBarContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.talking_coach_color));
        }
    }

    private void trackScreen() {
        if (isNewRoom) {
            TrackingManager.getInstance(this).trackScreen(this, "New_Conversation");
        } else {
            TrackingManager.getInstance(this).trackScreen(this, "Read_Conversation");
        }
    }

    /**
     * Reads every extra that shapes the screen: the talking and interlocutor, the new-room layout,
     * direct and silent flags. finish only asks for the activity to close, so the steps after a
     * missing profile still run.
     */
    private void handleIntent() {
        isComingFromPrivateProfile = getIntent().getBooleanExtra(IntentKey.FROM_PRIVATE_PROFILE.toString(), false);
        if (NdaApplication.app().getPreferences().getProfile() != null && NdaApplication.app().getPreferences().getProfile().getUser() != null) {
            userId = NdaApplication.app().getPreferences().getProfile().getUser().getId();
        } else {
            finish();
        }
        // Without this extra the interlocutor id, name and talking id keep their defaults.
        if (getIntent().hasExtra(IntentKey.TALKING.toString())) {
            mTalking = getIntent().getParcelableExtra(IntentKey.TALKING.toString());
            relatedUser = getIntent().getParcelableExtra(IntentKey.USER.toString());
            talkingId = mTalking.getId();
            userIdInterlocutor = mTalking.getUser().getId();
            firstNameInterlocutor = mTalking.getUser().getFirstName();

            mTextviewNameInterlocutor.setText(firstNameInterlocutor);
            mTextviewNameInterlocutor.setTypeface(NdaApplication.app().getFont().getByName(1));
            mTextviewStartChat.setText(String.format(getResources().getString(R.string.chat_message_text_1), firstNameInterlocutor));
            mTextviewStartChat.setTypeface(NdaApplication.app().getFont().getByName(1));
        }
        // A new room shows the start-chat panel instead of the message list, with the
        // interlocutor's first photo at 120 dp or the placeholder.
        if (getIntent().hasExtra(IntentKey.NEW_ROOM.toString())) {
            isNewRoom = true;
            mLinearLayoutChat.setVisibility(View.VISIBLE);
            mRelativeLayoutChat.setVisibility(View.GONE);
            currentUser = NdaApplication.app().getPreferences().getProfile().getUser();
            relatedUser = getIntent().getParcelableExtra(IntentKey.USER.toString());
            if (relatedUser.getUserPhotos() != null && relatedUser.getUserPhotos().size() > 0) {
                NdaApplication.app().getPicasso().load(relatedUser.getUserPhotos().get(0).getUrl()).resize(PixelUtil.dpToPx(this, 120), PixelUtil.dpToPx(this, 120)).placeholder(relatedUser.getPlaceHolder()).error(relatedUser.getPlaceHolder()).centerCrop().noFade().into(mImageProfileStartChat);
            } else {
                mImageProfileStartChat.setImageResource(relatedUser.getPlaceHolder());
            }
        }
        if (getIntent().hasExtra(IntentKey.DIRECT_MESSAGE.toString())) {
            isDirectMessage = getIntent().getBooleanExtra(IntentKey.DIRECT_MESSAGE.toString(), false);
        }
        // A silent message opens the accept/decline dialog at once, and joinRoom stays a no-op
        // until it is accepted.
        isSilentMessage = getIntent().getBooleanExtra(IntentKey.SILENT_MESSAGE.toString(), false);
        if (isSilentMessage) {
            showDirectMessageDialog();
        }
    }

    /**
     * Registers the socket listeners, then either joins straight away or starts authentication
     * with mAction set to AUTH_USER; the outcome comes back through onUserAuthenticated or
     * onUserAuthenticationFailed. isUserAuthenticated returns a boxed value, hence the null check
     * before unboxing. When offline, the popup either retries this method or closes the screen.
     */
    private void checkUserAuthentication() {
        DebugLog.d(TAG, "checkUserAuthentication");
        registerSocketCallbacks();
        if (Tools.isOnline(this)) {
            showBlockProgress();
            if (mSocketManager.isUserAuthenticated() != null && mSocketManager.isUserAuthenticated()) {
                joinRoom();
            } else {
                mAction = NodeAction.AUTH_USER;
                mSocketManager.authenticationUser(this);
            }
        } else {
            Tools.popupGenericYesNo(this, false, getResources().getString(R.string.no_internet), getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
                @Override
                public void run() {
                    checkUserAuthentication();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    private void initListeners() {
        // Touches on the base container close the keyboard and are consumed (onTouch returns
        // true).
        baseContainer.setOnTouchListener(this);
        // Opens the quiz for a result; onActivityResult handles QUIZ_CODE to mark the current
        // user's quiz as done.
        startQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCaseContainer.removeAllViews();
                if (mTalking != null) {
                    Intent startQuiz = new Intent(ChatActivity.this, QuizBreakerActivity.class);
                    startQuiz.putExtra(IntentKey.FIRST_NAME.toString(), mTalking.getUser().getFirstName());
                    startQuiz.putExtra(IntentKey.USER_ID.toString(), mTalking.getUser().getId());
                    startQuiz.putExtra(IntentKey.TALKING_ID.toString(), mTalking.getId());
                    startActivityForResult(startQuiz, QUIZ_CODE);
                }
            }
        });
        // Three outcomes: if only the interlocutor has finished, the waiting showcase is posted
        // after closeKeyboard; if only the current user has finished, a popup says the
        // interlocutor has not; otherwise (both or neither) the results screen opens while keeping
        // the room.
        quizResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                showCaseContainer.removeAllViews();
                if (relatedUser != null && relatedUser.isIcebreakDone() && !currentUser.isIcebreakDone()) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            QuizBreakerShowCaseView quizBreakerShowCaseView = new QuizBreakerShowCaseView(ChatActivity.this);
                            displayWaitingRelatedUserShowCase(quizBreakerShowCaseView);
                        }
                    }, 0);
                } else if (currentUser.isIcebreakDone() && (relatedUser == null || !relatedUser.isIcebreakDone())) {
                    Tools.quizBreakerPopupGeneric(ChatActivity.this, firstNameInterlocutor);
                } else {
                    shouldIgnoreLeaveRoom = true;
                    goToQuizResult();
                }
            }
        });
        mLinearLayoutChat.setOnClickListener(view -> {
            if (keyboardVisible) {
                closeKeyboard();
            }
        });
        sendButton.setOnClickListener(view -> attemptSend());
        // IME_NULL is the action id reported for the Enter key, so Enter sends the message.
        mInputMessageView.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL) {
                attemptSend();
                return true;
            }
            return false;
        });
        // A smaller bottom, as when the keyboard opens, would hide the last messages; scrolling
        // 100 ms later lets the new layout settle first.
        mRecyclerViewMessagesChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // its can be due to keyboard
                if (bottom < oldBottom) {
                    mRecyclerViewMessagesChat.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom();
                        }
                    }, 100);
                }
            }
        });
        // Each text change sends a typing event naming the interlocutor (skipped when the box is
        // empty) and updates the send icon.
        mInputMessageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JSONObject message = new JSONObject();
                try {
                    message.put("id", userIdInterlocutor);
                    message.put("name", firstNameInterlocutor);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                emmitTyping(message);
                setSendIcon();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Coming from the profile, closing returns to it instead of stacking another profile
        // screen; otherwise the profile opens while the room is kept.
        userProfileBtn.setOnClickListener(view -> {
            if (isComingFromPrivateProfile) {
                close();
            } else {
                shouldIgnoreLeaveRoom = true;
                Intent intent = new Intent(this, PrivateProfileActivity.class);
                intent.putExtra(IntentKey.USER_ID.toString(), userIdInterlocutor);
                intent.putExtra(IntentKey.FROM_CHAT.toString(), true);
                intent.putExtra(IntentKey.IS_COACH.toString(), mTalking.getUser().isCoach());
                startActivity(intent);
            }
        });
        // A talking id of 0 blocks photo sending; the default -1 and real ids pass.
        mSendPhotoChat.setOnClickListener(view -> {
            if (talkingId != 0) {
                checkPermissions();
            }
        });
        backBtn.setOnClickListener(view -> close());
        // Loads an older page when the first item is fully visible and the user scrolls upward (dy
        // < 0); isLoading blocks a second request while one is in flight, and isLastPage stops
        // requests once a short page has arrived.
        mRecyclerViewMessagesChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition == 0 && dy < 0 && !isLastPage && !isLoading) {
                    enableLoader(true);
                    getTalkingsFromApi();
                }
            }
        });
    }

    /**
     * Non-blank text shows the coach or standard active send icon; blank or whitespace-only text
     * shows the idle icon.
     */
    private void setSendIcon() {
        if (mInputMessageView.getText().toString().trim().length() > 0) {
            sendButton.setImageResource(mTalking.getUser().isCoach() ? R.drawable.send_message_chat_yellow_ic : R.drawable.send_message_chat_orange_ic);
        } else {
            sendButton.setImageResource(R.drawable.send_message_chat);
        }
    }

    /**
     * Emits nothing offline or when the input is empty, so clearing the box after sending emits no
     * typing event.
     */
    private void emmitTyping(JSONObject message) {
        if (Tools.isOnline(this) && mInputMessageView.getText().length() > 0) {
            mSocket.emit("user.typing", Tools.getChannel(userIdInterlocutor), message);
        }
    }

    private void goToQuizResult() {
        Intent intent = new Intent(this, QuizBreakerResultActivity.class);
        intent.putExtra(IntentKey.FIRST_NAME.toString(), mTalking.getUser().getFirstName());
        intent.putExtra(IntentKey.USER_ID.toString(), mTalking.getUser().getId());
        intent.putExtra(IntentKey.TALKING_ID.toString(), mTalking.getId());
        startActivity(intent);
    }

    /**
     * Posted to the main looper so the adapter changes after the current scroll callback returns
     * rather than inside it.
     */
    private void enableLoader(boolean enable) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.enableLoader(enable);
            }
        });
    }

    /**
     * A silent conversation only clears the progress and timer. Otherwise room.leave is emitted
     * first, so any earlier membership of the channel is dropped before joining again. A new room
     * joins without fetching; an existing one joins through getTalkings, whose reply carries the
     * first page. The offline retry goes back through checkUserAuthentication.
     */
    private void joinRoom() {
        if (this.isSilentMessage) {
            cancelTimeOut();
            hideBlockProgress();
            return;
        }
        showBlockProgress();
        DebugLog.d(TAG, "joinRoom");
        if (Tools.isOnline(this)) {
            mSocket.emit("room.leave", Tools.getChannel(userIdInterlocutor));
            mAction = NodeAction.JOIN_ROOM;
            if (isNewRoom) {
                joinNewRoom();
            } else {
                getTalkings();
            }
        } else {
            Tools.popupGenericYesNo(this, false, getResources().getString(R.string.no_internet), getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
                @Override
                public void run() {
                    checkUserAuthentication();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Carries only the channel, so no room.messages page is expected for a new room.
     */
    private void joinNewRoom() {
        mSocket.emit("room.join", Tools.getChannel(userIdInterlocutor));
    }

    /**
     * From API 23 permissions are asked one at a time: camera with code 10, then storage with code
     * 100, continuing in onRequestPermissionsResult. Older versions grant them at install, so the
     * chooser opens directly.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            permissionsDelegate = new PermissionsDelegate(this);
            hasCameraPermissionCamera = permissionsDelegate.hasCameraPermission();
            if (hasCameraPermissionCamera) {
                hasStoragePermission = permissionsDelegate.hasStoragePermission();
                if (hasStoragePermission) {
                    openImageIntent();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
            }
        } else {
            openImageIntent();
        }
    }

    /**
     * Builds a chooser that offers a gallery pick plus one explicit capture intent per camera app.
     * The target file is named "<current millis>_picChat.jpg" in the app's external "pics"
     * directory, so each capture gets a new file.
     */
    private void openImageIntent() {

        // Determine Uri of camera image to save.
        final File root = new File(getExternalFilesDir("pics"), (System.currentTimeMillis()) + "_" + "picChat.jpg");
        // Kept as a file Uri only for its path, which onActivityResult sends when the camera
        // returns no data.
        outputFileUri = Uri.fromFile(root);
        // Other apps get the file through the provider, as a file address would not reach them.
        final Uri cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", root);

        // Camera.
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Every camera app is given an explicit intent with EXTRA_OUTPUT, so the result is written
        // to the file of outputFileUri and not returned in the intent.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntents.add(intent);
        }

        // Filesystem.
        final Intent galleryIntent = new Intent();
        // Gallery pick is the chooser's main intent; the camera intents are added as initial
        // intents so both kinds appear in one list.
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        // Keeps the room and listeners while the chooser or camera is in front.
        shouldIgnoreLeaveRoom = true;
        startActivityForResult(chooserIntent, PICK_IMAGE_REQUEST);
    }

    /**
     * Quiz results come back before onResume, so the listeners are registered again here. The
     * current user is marked as done locally, and the waiting-for-interlocutor showcase follows
     * only if the interlocutor has not finished. For the image request, a result without a data
     * Uri means the camera wrote to outputFileUri; a gallery Uri is resolved to a file path, and a
     * null path sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == QUIZ_CODE) && (resultCode == Activity.RESULT_OK)) {
            registerSocketCallbacks();
            currentUser.setIcebreakDone(true);
            trackQuizEvent();
            displayQuizButtons();
            if (relatedUser != null && !relatedUser.isIcebreakDone()) {
                displayShowCaseView();
            }
        } else if ((requestCode == 10) && (resultCode == Activity.RESULT_OK)) {
            if (data == null || data.getData() == null) {
                if (outputFileUri != null) {
                    sendPhoto(outputFileUri.getPath());
                }
            } else {
                String path = Photo.getPath(data.getData(), this);
                if (path != null) {
                    sendPhoto(path);
                }
            }
        }
    }

    private void trackQuizEvent() {
        // The event depends on whether the other user finished first; an unloaded related user
        // counts as not finished.
        if (relatedUser != null && relatedUser.isIcebreakDone()) {
            trackEvent(TrackingEvents.Events.SECOND_QUIZ_BREAKER_COMPLETE);
        } else {
            trackEvent(TrackingEvents.Events.FIRST_QUIZ_BREAKER_COMPLETE);
        }
    }

    /**
     * Adds the local bubble first, then emits; any exception while building or emitting the
     * payload shows a server error popup. The offline popup has no cancel action, so only the
     * retry does anything.
     */
    private void sendPhoto(String path) {
        if (Tools.isOnline(this)) {
            try {
                preparePhotoMessage(path);
                emitPhoto(getJsonPhotoMessage(path), getToNotify());
            } catch (Exception e) {
                Tools.popupGeneric(getString(R.string.server_error), this);
            }
        } else {
            Tools.popupGenericYesNo(this, false, getResources().getString(R.string.no_internet), getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
                @Override
                public void run() {
                    sendPhoto(path);
                }
            }, null);
        }
    }

    /**
     * When not authenticated the photo is not emitted here: authentication leads to joinRoom, and
     * the room.messages reply replays toSendMessage because mLastAction is SEND_MESSAGE_PHOTO. The
     * emit passes the channel, payload, recipient list, endpoint, method and JSON headers for the
     * server to perform the HTTP call.
     */
    private void emitPhoto(JSONObject message, JSONArray idToNotify) {
        showBlockProgress();
        if (mSocketManager.isUserAuthenticated() != null && mSocketManager.isUserAuthenticated()) {
            mSocket.emit("message.sent", Tools.getChannel(userIdInterlocutor), message, idToNotify, Constants.server("https://api.chatapp.example/api/photo"), "POST", Tools.getJsonHeader());
        } else {
            mAction = NodeAction.AUTH_USER;
            registerSocketCallbacks();
            mSocketManager.authenticationUser(this);
        }
    }

    /**
     * Type 3 is the user's own photo, the code buildLastMessageList gives to own messages with
     * photos; the date is in whole seconds, e.g. 1234567 ms becomes 1234. No content is set, so
     * useCoachBilling will not resend it.
     */
    private void preparePhotoMessage(String path) {
        toSendMessage = new NotificationRow.MessageChat();
        toSendMessage.setDate(System.currentTimeMillis() / 1000L);
        toSendMessage.setType(3);
        toSendMessage.setUser(currentUser);
        toSendMessage.setLocalFilePath(path);
        toSendMessage.setUserId(currentUser.getId());
        toSendMessage.setContent(null);
        addMessage(toSendMessage);
        mAction = NodeAction.SEND_MESSAGE;
        mLastAction = NodeAction.SEND_MESSAGE_PHOTO;
    }

    /**
     * The bitmap is decoded from the file and shrunk by Photo.resizeBitmap before Base64 encoding.
     * Android's JSONObject.put with a null value removes the key, so "content" is not part of the
     * payload.
     */
    private JSONObject getJsonPhotoMessage(String path) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", "message");
            message.put("content", null);
            message.put("talking_id", talkingId);
            byte[] photoBytes = Photo.resizeBitmap(BitmapFactory.decodeFile(path), path);
            String base64Photo = Base64.encodeToString(photoBytes, Base64.DEFAULT);
            message.put("photo_b64", base64Photo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Both objects are parsed and the one whose id differs from the logged-in id is returned, so
     * the result does not depend on which key the server used; e.g. logged-in id 5 with
     * related_user id 9 returns the related_user object. Its profile photo is copied from the
     * talking's user.
     */
    private com.synelin.nda.model.user.User buildRelatedUser(JSONObject relatedUserObject, JSONObject currentUserObject) {
        Gson gson = new Gson();
        User firstUser = gson.fromJson(String.valueOf(relatedUserObject), User.class);
        User secondUser = gson.fromJson(String.valueOf(currentUserObject), User.class);
        // if first user is related one
        if (firstUser.getId() != NdaApplication.app().getPreferences().getProfile().getUser().getId()) {
            firstUser.setProfilePhoto(mTalking.getUser().getProfilePhoto());
            return firstUser;
        } else {
            secondUser.setProfilePhoto(mTalking.getUser().getProfilePhoto());
            return secondUser;
        }
    }

    /**
     * Mirror of buildRelatedUser: keeps the object whose id equals the logged-in id and gives it
     * the stored profile's photo URL when one exists.
     */
    private com.synelin.nda.model.user.User buildCurrentUser(JSONObject currentUserObject, JSONObject relatedUserObject) {
        Gson gson = new Gson();
        User firstUser = gson.fromJson(String.valueOf(currentUserObject), User.class);
        User secondUser = gson.fromJson(String.valueOf(relatedUserObject), User.class);
        // if first user is the current one
        if (firstUser.getId() == NdaApplication.app().getPreferences().getProfile().getUser().getId()) {
            if (NdaApplication.app().getPreferences().getProfile().getUser().getUserPhoto() != null) {
                firstUser.setProfilePhoto(NdaApplication.app().getPreferences().getProfile().getUser().getUserPhoto().getUrl());
            }
            return firstUser;
        } else {
            if (NdaApplication.app().getPreferences().getProfile().getUser().getUserPhoto() != null) {
                secondUser.setProfilePhoto(NdaApplication.app().getPreferences().getProfile().getUser().getUserPhoto().getUrl());
            }
            return secondUser;
        }
    }

    /**
     * Turns a page from the server into adapter rows. Own messages get type 1, or 3 with a photo;
     * the interlocutor's get type 0, or 4 with a photo. A "photos" value counts only when it is
     * non-empty and not the text "null", which is what getString returns for a JSON null. Every
     * row gets the interlocutor as its From value.
     */
    private void buildLastMessageList(JSONArray messages) throws JSONException {
        NotificationRow.MessageChat.From current = new NotificationRow.MessageChat.From(String.valueOf(mTalking.getUser().getId()), mTalking.getUser().getFirstName());
        ArrayList<NotificationRow.MessageChat> messageChats = new ArrayList<>();
        JSONObject msgObject;
        NotificationRow.MessageChat msgItem;
        for (int i = 0; i < messages.length(); i++) {
            msgObject = messages.getJSONObject(i);
            msgItem = new NotificationRow.MessageChat();
            msgItem.setFrom(current);
            msgItem.setContent(msgObject.getString("text"));
            msgItem.setDate(msgObject.getLong("created_at"));
            msgItem.setId(msgObject.getInt("id"));
            msgItem.setPhotoFilePath(msgObject.getString("photos"));
            // if it is myself
            if (msgObject.get("user_id").equals(currentUser.getId())) {
                if (msgObject.has("photos") && !TextUtils.isEmpty(msgObject.getString("photos")) && !msgObject.getString("photos").equals("null")) {
                    msgItem.setType(3);
                } else {
                    msgItem.setType(1);
                }
                msgItem.setUser(currentUser);
            } else {
                if (msgObject.has("photos") && !TextUtils.isEmpty(msgObject.getString("photos")) && !msgObject.getString("photos").equals("null")) {
                    msgItem.setType(4);
                } else {
                    msgItem.setType(0);
                }
                msgItem.setUser(relatedUser);
            }
            messageChats.add(msgItem);
        }
        incrementPage(messageChats);
        onFirstPageLoaded(messageChats);
    }

    /**
     * Inserts older messages at the top and reports only that range, so the rows already shown are
     * not rebound.
     */
    private void onNextPageLoaded(ArrayList<NotificationRow.MessageChat> messageChats) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DebugLog.e(TAG, "message chats : " + String.valueOf(messageChats));
                mAdapter.addMessagesOnTop(messageChats);
                mAdapter.notifyItemRangeInserted(0, messageChats.size());
            }
        });
    }

    /**
     * An empty first page turns the screen into the new-room layout, like the NEW_ROOM extra does,
     * but with the talking's user as interlocutor. Otherwise the list is replaced and scrolled to
     * the end, and the refresh loop restarts; it is stopped before a new Handler is made so the
     * callback queued on the old one is removed and two loops never run.
     */
    private void onFirstPageLoaded(ArrayList<NotificationRow.MessageChat> messageChats) {
        if (messageChats.isEmpty()) {
            isNewRoom = true;
            mLinearLayoutChat.setVisibility(View.VISIBLE);
            mRelativeLayoutChat.setVisibility(View.GONE);
            currentUser = NdaApplication.app().getPreferences().getProfile().getUser();
            relatedUser = mTalking.getUser();
            if (relatedUser.getProfilePhoto() != null) {
                NdaApplication.app().getPicasso().load(relatedUser.getProfilePhoto()).resize(PixelUtil.dpToPx(this, 120), PixelUtil.dpToPx(this, 120)).placeholder(relatedUser.getPlaceHolder()).error(relatedUser.getPlaceHolder()).centerCrop().noFade().into(mImageProfileStartChat);
            } else {
                mImageProfileStartChat.setImageResource(relatedUser.getPlaceHolder());
            }
            return;
        }
        DebugLog.d(TAG,"onFirstPageLoaded");
        displayQuizButtons();
        displayShowCaseView();
        mAdapter.setMessages(messageChats);
        mRecyclerViewMessagesChat.setAdapter(mAdapter);
        scrollToBottom();
        stopRefreshDateMessage();
        mHandler = new Handler();
        startRefreshDateMessage();
    }

    /**
     * Waits one second before choosing the overlay. Stored per-talking flags make each showcase
     * appear at most once: the "all answered" one when both users have finished, the waiting one
     * when only the interlocutor has. The flags are written back on every run, so a new talking
     * gets a stored record even when nothing is shown.
     */
    private void displayShowCaseView() {
        closeKeyboard();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowCaseView showCaseView = NdaApplication.app().getPreferences().getTalkingShowCaseView(mTalking.getId());
                if (showCaseView == null) {
                    showCaseView = new ShowCaseView();
                    showCaseView.setTalkingId(mTalking.getId());
                }
                QuizBreakerShowCaseView quizBreakerShowCaseView = new QuizBreakerShowCaseView(ChatActivity.this);
                showCaseContainer.removeAllViews();
                if (currentUser.isIcebreakDone() && relatedUser != null && relatedUser.isIcebreakDone()) {
                    if (!showCaseView.isQuizAnsweredByAllUsersShowed()) {
                        displayAllUsersAnsweredQuizShowCase(showCaseView, quizBreakerShowCaseView);
                    }
                } else if (relatedUser != null && relatedUser.isIcebreakDone() && !currentUser.isIcebreakDone()) {
                    if (!showCaseView.isQuizNotYestAnsweredByCurrentUserShowed()) {
                        displayWaitingRelatedUserShowCase(showCaseView, quizBreakerShowCaseView);
                    }
                }
                NdaApplication.app().getPreferences().setTalkingShowCase(showCaseView);
            }
        }, 1000);
    }

    /**
     * Used by the quiz result button; unlike the overload below it records nothing, so it can be
     * shown again. The highlight centre is the middle of startQuiz in window coordinates minus the
     * status bar height, with a radius of half its width plus 20 dp; e.g. left 100 px and width 80
     * px give a centre x of 140 px and a radius of 40 px plus 20 dp.
     */
    private void displayWaitingRelatedUserShowCase(QuizBreakerShowCaseView quizBreakerShowCaseView) {
        Rect targetViewRect = new Rect();
        startQuiz.getGlobalVisibleRect(targetViewRect);
        quizBreakerShowCaseView.setUp(targetViewRect.left + startQuiz.getWidth() / 2, targetViewRect.top + startQuiz.getHeight() / 2 - Tools.getStatusBarHeight(ChatActivity.this), startQuiz.getWidth() / 2 + PixelUtil.dpToPx(this, 20), String.format(getResources().getString(R.string.quiz_answered_by_user), mTalking.getUser().getFirstName(), NdaApplication.app().getPreferences().getProfile().getUser().getFirstName()));
        showCaseContainer.addView(quizBreakerShowCaseView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same overlay as the overload above, and also marks it as shown so displayShowCaseView skips
     * it next time.
     */
    private void displayWaitingRelatedUserShowCase(ShowCaseView showCaseView, QuizBreakerShowCaseView quizBreakerShowCaseView) {
        Rect targetViewRect = new Rect();
        startQuiz.getGlobalVisibleRect(targetViewRect);
        quizBreakerShowCaseView.setUp(targetViewRect.left + startQuiz.getWidth() / 2, targetViewRect.top + startQuiz.getHeight() / 2 - Tools.getStatusBarHeight(ChatActivity.this), startQuiz.getWidth() / 2 + PixelUtil.dpToPx(this, 20), String.format(getResources().getString(R.string.quiz_answered_by_user), mTalking.getUser().getFirstName(), NdaApplication.app().getPreferences().getProfile().getUser().getFirstName()));
        showCaseContainer.addView(quizBreakerShowCaseView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showCaseView.setQuizNotYestAnsweredByCurrentUserShowed(true);
    }

    /**
     * Targets the result button in the action bar, so the vertical centre comes from the action
     * bar's top and half its height instead of the status-bar correction.
     */
    private void displayAllUsersAnsweredQuizShowCase(ShowCaseView showCaseView, QuizBreakerShowCaseView quizBreakerShowCaseView) {
        Rect targetViewRect = new Rect();
        quizResult.getGlobalVisibleRect(targetViewRect);
        quizBreakerShowCaseView.setUp(targetViewRect.left + quizResult.getWidth() / 2, actionBarContainer.getTop() + actionBarContainer.getHeight() / 2, quizResult.getWidth() / 2 + PixelUtil.dpToPx(this, 20), getResources().getString(R.string.quiz_answered_by_all_users));
        showCaseContainer.addView(quizBreakerShowCaseView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showCaseView.setQuizAnsweredByAllUsersShowed(true);
    }

    private void addMessage(NotificationRow.MessageChat messageChat) {
        mAdapter.append(messageChat);
        scrollToBottom();
    }

    /**
     * Blank input does nothing, and a missing current user logs out because every sent message
     * needs its author. The input is cleared before emitting, so the text lives on only in
     * toSendMessage for retries and coach billing. The offline popup re-runs this method, and the
     * text is still in the box at that point.
     */
    private void attemptSend() {
        if (mInputMessageView.getText().toString().trim().isEmpty()) {
            return;
        }
        if (currentUser == null) {
            logOutUser();
            return;
        }
        if (Tools.isOnline(this)) {
            final String message = mInputMessageView.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                mInputMessageView.requestFocus();
                return;
            }
            mInputMessageView.setText("");
            prepareTextMessage(message);
            emitTextMessage(getJsonTextMessage(message), getToNotify());
        } else {
            Tools.popupGenericYesNo(this, false, getResources().getString(R.string.no_internet), getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
                @Override
                public void run() {
                    attemptSend();
                }
            }, null);
        }
    }

    /**
     * Same flow as emitPhoto: without authentication the text is replayed from toSendMessage after
     * the room is rejoined, since mLastAction is SEND_MESSAGE_TEXT.
     */
    private void emitTextMessage(JSONObject message, JSONArray idToNotify) {
        showBlockProgress();
        if (mSocketManager.isUserAuthenticated() != null && mSocketManager.isUserAuthenticated()) {
            mSocket.emit("message.sent", Tools.getChannel(userIdInterlocutor), message, idToNotify, Constants.server("https://api.chatapp.example/api/message"), "POST", Tools.getJsonHeader());
        } else {
            mAction = NodeAction.AUTH_USER;
            registerSocketCallbacks();
            mSocketManager.authenticationUser(this);
        }
    }

    /**
     * Type 1 is the user's own text message; the bubble is shown before the server confirms it.
     */
    private void prepareTextMessage(String message) {
        toSendMessage = new NotificationRow.MessageChat();
        toSendMessage.setDate(System.currentTimeMillis() / 1000L);
        toSendMessage.setType(1);
        toSendMessage.setUser(currentUser);
        toSendMessage.setContent(message);
        toSendMessage.setUserId(currentUser.getId());
        addMessage(toSendMessage);
        mAction = NodeAction.SEND_MESSAGE;
        mLastAction = NodeAction.SEND_MESSAGE_TEXT;
    }

    /**
     * Each send notifies exactly one user, the interlocutor.
     */
    private JSONArray getToNotify() {
        JSONArray idToNotify = new JSONArray();
        idToNotify.put(userIdInterlocutor);
        return idToNotify;
    }

    /**
     * The text payload names the interlocutor; the talking id is not part of it.
     */
    private JSONObject getJsonTextMessage(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("related_user_id", userIdInterlocutor);
            jsonObject.put("content", message);
        } catch (JSONException e) {
            DebugLog.e(TAG, "json error");
        }
        return jsonObject;
    }

    /**
     * Scrolls to the last row; a pending shouldIgnoreScroll swallows exactly one call, and an
     * empty adapter is left alone.
     */
    private void scrollToBottom() {
        if (shouldIgnoreScroll) {
            shouldIgnoreScroll = false;
            return;
        }
        if (mAdapter == null)
            return;
        if (mAdapter.getItemCount() > 0) {
            mRecyclerViewMessagesChat.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Plays the indicator once over 1000 ms by feeding each animated fraction into setProgress.
     * The end hides it and clears animationRunning; a cancel only clears the flag.
     */
    private void startAnimation() {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        anim.addUpdateListener(valueAnimator -> {
            mAnimation_typing.setProgress((float) valueAnimator.getAnimatedValue());
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mAnimation_typing.setVisibility(View.VISIBLE);
                animationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mAnimation_typing.setVisibility(View.INVISIBLE);
                animationRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animationRunning = false;

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        anim.start();
    }


    /**
     * Leaves the room unless a sub-screen flag is set, stops the refresh loop and the base timer,
     * and unregisters from the socket manager so no callback reaches a destroyed activity.
     */
    @Override
    public void onDestroy() {
        leaveRoom();
        stopRefreshDateMessage();
        destroyTimer();
        mSocketManager.removeAuthenticationCallback(this);
        mSocketManager.setReAuthenticationCallback(null);
        super.onDestroy();
    }

    /**
     * Rebinds the whole list every 5 seconds; the finally block reschedules even if the rebind
     * throws, and mHandler must exist before the first run.
     */
    private Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                mAdapter.notifyDataSetChanged();
            } finally {
                mHandler.postDelayed(mStatusChecker, 5000);
            }
        }
    };

    private void startRefreshDateMessage() {
        mStatusChecker.run();
    }

    private void stopRefreshDateMessage() {
        if (mHandler != null && mStatusChecker != null) {
            mHandler.removeCallbacks(mStatusChecker);
        }
    }

    /**
     * toggleSoftInput would open a hidden keyboard, so it is called only when the keyboard is
     * known to be visible.
     */
    private void closeKeyboard() {
        if (this.keyboardVisible) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isKeyboardVisible()) {
            closeKeyboard();
        }
        return true;
    }

    /**
     * Treats the keyboard as open when the part of the window it covers exceeds 15 % of the root
     * height. With a 2000 px root, a visible bottom of 1200 px leaves 800 px (over 300) and means
     * open; a bottom of 1900 px leaves 100 px and means closed. Negative differences leave the
     * flag unchanged.
     */
    private void setKeyboardVisible(final View parent) {
        parent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            parent.getWindowVisibleDisplayFrame(r);
            int heightDiff = parent.getRootView().getHeight() - r.bottom;
            if (heightDiff >= 0) {
                if (heightDiff > 0.15 * parent.getRootView().getHeight()) {
                    keyboardVisible = true;
                } else {
                    keyboardVisible = false;
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Skipped while a sub-screen flag is set, and when no logged-in profile is stored.
     */
    private void leaveRoom() {
        if (shouldIgnoreLeaveRoom) {
            return;
        }
        if (NdaApplication.app().getPreferences().getProfile() != null && NdaApplication.app().getPreferences().getProfile().getUser() != null) {
            mSocket.emit("room.leave", Tools.getChannel(userIdInterlocutor));
        }
    }


    /**
     * For a direct message, the home screen starts as a fresh task on tab index 2; the clear-task
     * flag removes this screen too. Otherwise a result with the talking id is returned. From the
     * profile, a new room returns no id. From elsewhere, the first message's content and user id
     * are added when the list has messages.
     */
    private void close() {
        leaveRoom();
        if (isDirectMessage) {
            final Intent intent = new Intent(this, ConnectedHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(IntentKey.FRAGMENT_INDEX.toString(), 2);
            intent.putExtra(IntentKey.SELECTED_TAB.toString(), 2);
            startActivity(intent);
        } else {
            Intent returnIntent = new Intent();
            if (isComingFromPrivateProfile) {
                if (!isNewRoom) {
                    returnIntent.putExtra(IntentKey.TALKING_ID.toString(), mTalking.getId());
                }
            } else {
                returnIntent.putExtra(IntentKey.TALKING_ID.toString(), mTalking.getId());
                if (mAdapter != null && mAdapter.getMessages() != null && !mAdapter.getMessages().isEmpty()) {
                    returnIntent.putExtra(IntentKey.LAST_MESSAGE_CONTENT.toString(), mAdapter.findFirstMessageContent());
                    returnIntent.putExtra(IntentKey.USER_ID.toString(), mAdapter.findFirstMessageUserId());
                }
            }
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Before the quiz the results button is INVISIBLE, keeping its space, and the start-quiz panel
     * shows; after it the roles swap. Coach conversations hide both whatever the quiz state.
     */
    private void displayQuizButtons() {
        if (currentUser.isIcebreakDone()) {
            quizResult.setVisibility(View.VISIBLE);
            startQuizContainer.setVisibility(View.GONE);
        } else {
            quizResult.setVisibility(View.INVISIBLE);
            startQuizContainer.setVisibility(View.VISIBLE);
        }
        if (mTalking.getUser().isCoach()) {
            quizResult.setVisibility(View.GONE);
            startQuizContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Called from several places, so each event is checked first and no listener is registered
     * twice.
     */
    private void registerSocketCallbacks() {
        DebugLog.e(TAG, "registerSocketCallbacks");
        if (!mSocket.hasListeners("message.sent")) {
            mSocket.on("message.sent", onMessageSent);
        }
        if (!mSocket.hasListeners("user.typing")) {
            mSocket.on("user.typing", onTyping);
        }
        if (!mSocket.hasListeners("message.sent.error")) {
            mSocket.on("message.sent.error", onSentFailed);
        }
        if (!mSocket.hasListeners("room.join")) {
            mSocket.on("room.join", onRoomJoin);
        }
        if (!mSocket.hasListeners("room.join.failed")) {
            mSocket.on("room.join.failed", onRoomJoinError);
        }
        if (!mSocket.hasListeners("room.messages")) {
            mSocket.on("room.messages", onRoomMessages);
        }
    }

    /**
     * Skipped while a sub-screen is open so its replies still reach this screen; otherwise every
     * chat listener is removed from the shared socket.
     */
    private void disconnectSocketCallback() {
        if (shouldIgnoreLeaveRoom) {
            return;
        }
        DebugLog.d(TAG, "disconnectSocketCallback");
        mSocket.off("user.authentification.failed", onConnectError);
        mSocket.off("message.sent", onMessageSent);
        mSocket.off("user.typing", onTyping);
        mSocket.off("message.sent.error", onSentFailed);
        mSocket.off("room.join", onRoomJoin);
        mSocket.off("room.join.failed", onRoomJoinError);
        mSocket.off("room.messages", onRoomMessages);
    }

    /**
     * Spending boosters unlocks the coach conversation and resends; lacking boosters opens the
     * purchase screen.
     */
    private CoachBillingListener getCoachBillingListener() {
        return new CoachBillingListener() {
            @Override
            public void onBoosterSpent() {
                trackEvent("use_boosters_coach");
                useCoachBilling();
            }

            @Override
            public void onBoosterRequired() {
                trackEvent("get_boosters_coach");
                Intent intent = new Intent(ChatActivity.this, BoosterBillingActivity.class);
                startActivity(intent);
            }
        };
    }

    /**
     * On success the last unsent text is put back in the input and sent again through attemptSend;
     * onSentFailed has already removed its bubble, so attemptSend adds a fresh one. Photo messages
     * have no content and are not resent. Each call adds another observer to the view model's
     * LiveData.
     */
    private void useCoachBilling() {
        if (!Tools.isOnline(this)) {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);
            return;
        }
        showBlockProgress();
        BoostersViewModel boostersViewModel = ViewModelProviders.of(this).get(BoostersViewModel.class);
        boostersViewModel.userCoachBooster(mTalking.getUser().getId());
        boostersViewModel.getBoostersLiveData().observe(this, boosterResource -> {
            if (boosterResource.message == null || boosterResource.message.isEmpty()) {
                Tools.showYellowCustomCrouton(ChatActivity.this, getResources().getString(R.string.spend_boosters_success));
                hideBlockProgress();
                if (toSendMessage != null && toSendMessage.getContent() != null) {
                    mInputMessageView.setText(toSendMessage.getContent());
                    attemptSend();
                }
            } else {
                Tools.popupGeneric(this, false, boosterResource.message, null);
                hideBlockProgress();
            }
        });
    }

    /**
     * The first confirmed message of a new room carries the server's talking id; from then on the
     * screen shows the message list, plus the quiz panel for non-coach interlocutors.
     */
    private void initChatView(JSONObject dataObject) throws JSONException {
        isNewRoom = false;
        mTalking.setId(dataObject.getInt("talking_id"));
        talkingId = dataObject.getInt("talking_id");
        mLinearLayoutChat.setVisibility(View.GONE);
        mRelativeLayoutChat.setVisibility(View.VISIBLE);
        if (!mTalking.getUser().isCoach()) {
            startQuizContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An interlocutor's message becomes type 4 when a photo object is present and type 0
     * otherwise, and marks the conversation as unseen for markSeenMessages.
     */
    private void onMessageReceived(JSONObject dataObject) throws JSONException {
        NotificationRow.MessageChat received = new NotificationRow.MessageChat();
        received.setContent(dataObject.getJSONObject("message").getString("text"));
        received.setDate(dataObject.getLong("timestamp"));
        received.setId(dataObject.getJSONObject("message").getInt("id"));
        if (dataObject.has("photo")) {
            received.setType(4);
            received.setPhotoFilePath(dataObject.getJSONObject("photo").getString("url"));
        } else {
            received.setType(0);
        }
        received.setUser(relatedUser);
        newMessageReceived = true;
        addMessage(received);
    }

    /**
     * A quiz event means the interlocutor has finished; a blank user is created when none is
     * loaded so the flag can be recorded.
     */
    private void onQuizMessage() {
        if (relatedUser == null) {
            relatedUser = new User();
        }
        relatedUser.setIcebreakDone(true);
        trackQuizEvent();
        closeKeyboard();
        displayQuizButtons();
        displayShowCaseView();
    }

    /**
     * Counts only the user's own echoes: coach conversations have their own event, and the first
     * message of a new room also counts as launching a discussion.
     */
    private void trackMessageEvent(JSONObject dataObject) throws JSONException {
        if (dataObject.has("user_id") && dataObject.getInt("user_id") == userId) {
            if (mTalking.getUser().isCoach()) {
                trackEvent("message_sent_coach");
            } else {
                if (isNewRoom) {
                    trackEvent(TrackingEvents.Events.LAUNCH_NEW_DISCUSSION);
                    trackEvent(TrackingEvents.Events.MESSAGE_SENT);
                } else {
                    trackEvent(TrackingEvents.Events.MESSAGE_SENT);
                }
            }
        }
    }

    /**
     * The failed bubble held in toSendMessage is marked as sent when its echo arrives.
     */
    private void onResentSuccess() {
        mAdapter.updateToSentMessage(toSendMessage);
    }

    /**
     * A related user from the intent is kept and only gets its profile photo from its user photo;
     * the current user is always rebuilt from the payload.
     */
    private void parseUsers(JSONObject talkingObject) throws JSONException {
        if (relatedUser == null) {
            relatedUser = buildRelatedUser(talkingObject.getJSONObject("related_user"), talkingObject.getJSONObject("user"));
        } else {
            if (relatedUser.getUserPhoto() != null) {
                relatedUser.setProfilePhoto(relatedUser.getUserPhoto().getUrl());
            }
        }
        currentUser = buildCurrentUser(talkingObject.getJSONObject("user"), talkingObject.getJSONObject("related_user"));
    }

    /**
     * Accepting updates the silent talking on the server, then clears isSilentMessage so joinRoom
     * can proceed. Declining deletes the conversation, and viewing the profile keeps the room.
     */
    private void showDirectMessageDialog() {
        isDirectMessage = true;
        new DirectMessageDialog(this, new DirectMessageDialogListener() {
            @Override
            public void onClose() {
                close();
            }

            @Override
            public void onAccept(Dialog dialog) {
                dialog.dismiss();
                showBlockProgress();
                talkingsViewModel.updateSilentTalking(talkingId);
                talkingsViewModel.getUpdateSilentLiveData().observe(ChatActivity.this, booleanResource -> {
                    hideBlockProgress();
                    if (booleanResource.message == null || booleanResource.message.isEmpty()) {
                        isSilentMessage = false;
                        joinRoom();
                    } else {
                        Tools.popupGeneric(ChatActivity.this, false, booleanResource.message, null);
                    }
                });
            }

            @Override
            public void onDecline(Dialog dialog) {
                dialog.dismiss();
                declineDirectMessage();
            }

            @Override
            public void onSeeProfile() {
                shouldIgnoreLeaveRoom = true;
                Intent intent = new Intent(ChatActivity.this, PrivateProfileActivity.class);
                intent.putExtra(IntentKey.USER_ID.toString(), userIdInterlocutor);
                intent.putExtra(IntentKey.FROM_CHAT.toString(), true);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Deletes the talking, then the relation, and closes only after both succeed; either error
     * shows its message and keeps the screen open.
     */
    private void declineDirectMessage() {
        talkingsViewModel.deleteTalking(talkingId);
        talkingsViewModel.getDeleteTalkingLiveData().observe(this, deleteTalking -> {
            if (deleteTalking.message == null || deleteTalking.message.isEmpty()) {
                relationShipViewModel.deleteRelation(userIdInterlocutor);
                relationShipViewModel.getDeleteRelationLiveData().observe(this, relation -> {
                    hideBlockProgress();
                    if (relation.message == null || relation.message.isEmpty()) {
                        close();
                    } else {
                        Tools.popupGeneric(this, false, relation.message, null);
                    }
                });
            } else {
                hideBlockProgress();
                Tools.popupGeneric(this, false, deleteTalking.message, null);
            }
        });
    }

    /**
     * isLoading is cleared first so scrolling can request pages again even after an error. An
     * invalid token logs out, and a blocked user ends the screen with a cancelled result carrying
     * the talking id. Otherwise users and the first page are parsed and the pending action is
     * cleared. JSON errors are only logged.
     */
    private void parseMessages(JSONObject dataObject) {
        isLoading = false;
        try {
            if (dataObject.has("status") && dataObject.getInt("status") == Status.INVALID_TOKEN.getCode()) {
                logOutUser();
                return;
            }
            if (dataObject.has("error_code") && dataObject.getInt("error_code") == Status.BLOCKED_USER.getCode()) {
                Tools.popupGeneric(this, false, getResources().getString(R.string.user_blocked_popup_msg), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra(IntentKey.TALKING_ID.toString(), mTalking.getId());
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    }
                });
                return;
            }
            JSONObject talkingObject = dataObject.getJSONObject("talking");
            if (talkingObject.has("related_user") && talkingObject.has("user")) {
                parseUsers(talkingObject);
            }
            buildLastMessageList(dataObject.getJSONArray("messages"));
            mAction = NodeAction.NO_ACTION;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The join request carries a GET URL for the last 10 messages, matching COUNT_IN_PAGE; the
     * server answers with room.messages. isLoading blocks pagination until that reply is parsed.
     */
    private void getTalkings() {
        if (Tools.isOnline(this)) {
            showBlockProgress();
            String url = Constants.server("https://api.chatapp.example").concat("/api/talking/messages/" + mTalking.getId() + "/" + 10);
            isLoading = true;
            mSocket.emit("room.join", Tools.getChannel(userIdInterlocutor), url, "GET", Tools.getJsonHeader());
        } else {
            Tools.popupGenericYesNo(this, false, getResources().getString(R.string.no_internet), getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
                @Override
                public void run() {
                    getTalkings();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Reached from the base timer or a socket error. JOIN_ROOM shows the join popup, SEND_MESSAGE
     * marks the pending message failed, and anything else (AUTH_USER or NO_ACTION) shows the
     * authentication popup.
     */
    private void onConnectError() {
        DebugLog.e(TAG, "onConnectError");
        hideBlockProgress();
        if (mAction == NodeAction.JOIN_ROOM) {
            showJoinRoomErrorPopup();
        } else if (mAction == NodeAction.SEND_MESSAGE) {
            onSendMessageError();
        } else {
            onUserAuthenticationFailed();
        }
    }

    /**
     * Shows e.g. "#NO-3 : " followed by the server error text; retry starts over from
     * authentication and cancel closes the screen.
     */
    private void showJoinRoomErrorPopup() {
        if (mAction == NodeAction.JOIN_ROOM) {
            Tools.popupGenericYesNo(this, false, String.format(Locale.getDefault(), "%s%d : %s", "#NO-", 3, NdaApplication.app().getResources().getString(R.string.server_error)), getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), () -> checkUserAuthentication(), () -> finish());
        }
    }

    /**
     * Only the user's own text (type 1) and photo (type 3) messages are marked failed (state 6);
     * the state change is shown by a full rebind.
     */
    private void onSendMessageError() {
        if (toSendMessage != null) {
            if (toSendMessage.getType() == 1) {
                toSendMessage.setState(6);
                mAdapter.notifyDataSetChanged();
            }
            if (toSendMessage.getType() == 3) {
                toSendMessage.setState(6);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The login screen is started from the application context, which requires
     * FLAG_ACTIVITY_NEW_TASK; clearing the task removes this screen as well.
     */
    private void logOutUser() {
        leaveRoom();
        NdaApplication.app().getPreferences().logOut();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NdaApplication.app().startActivity(intent);
    }

    /**
     * Only sets isLastPage: a null, empty or short page ends pagination. E.g. 7 messages end it,
     * 10 allow another request.
     */
    private void incrementPage(ArrayList<NotificationRow.MessageChat> messageChats) {
        if (messageChats == null || messageChats.isEmpty() || messageChats.size() < COUNT_IN_PAGE) {
            isLastPage = true;
        }
    }

    /**
     * Clears the pending action and drops the listeners unless a sub-screen flag is set, then
     * reports the newest seen message.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mAction = NodeAction.NO_ACTION;
        disconnectSocketCallback();
        markSeenMessages();
    }

    /**
     * Reports the adapter's first received message id when a message arrived or the talking was
     * unread; -1 or an empty list sends nothing and keeps the flags.
     */
    private void markSeenMessages() {
        int messageId = mAdapter.findFirstMessageReceivedId();
        if (newMessageReceived || (mTalking != null && !mTalking.isReaded())) {
            if (mAdapter != null && mAdapter.getMessages() != null && !mAdapter.getMessages().isEmpty() && messageId != -1) {
                talkingsViewModel.markTalkingAsSeen(messageId, mTalking.getId());
                newMessageReceived = false;
                mTalking.setReaded(true);
            }
        }
    }

    /**
     * Asks for COUNT_IN_PAGE messages anchored at the adapter's findFirstMessageId. The observer
     * attaches both users to the page, updates isLastPage and prepends it. An error offers a retry
     * that repeats the request.
     */
    private void getTalkingsFromApi() {
        if (Tools.isOnline(this)) {
            Observer<Resource<CallTalkingDetails>> observer = new Observer<Resource<CallTalkingDetails>>() {
                @Override
                public void onChanged(Resource<CallTalkingDetails> callTalkingDetailsResource) {
                    isLoading = false;
                    enableLoader(false);
                    if (callTalkingDetailsResource.message == null || callTalkingDetailsResource.message.isEmpty()) {
                        callTalkingDetailsResource.data.setUsers(currentUser, relatedUser);
                        incrementPage(callTalkingDetailsResource.data.getMessages());
                        onNextPageLoaded(callTalkingDetailsResource.data.getMessages());
                    } else {
                        Tools.popupGenericYesNo(ChatActivity.this, false, callTalkingDetailsResource.message, getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
                            @Override
                            public void run() {
                                getTalkingsFromApi();
                            }
                        }, null);
                    }
                }
            };
            isLoading = true;
            talkingsViewModel.getTalkingDetailsById(mTalking.getId(), COUNT_IN_PAGE, mAdapter.findFirstMessageId());
            talkingsViewModel.getTalkingDetailsLiveData().observe(this, observer);
        } else {
            Tools.popupGenericYesNo(this, false, getResources().getString(R.string.no_internet), getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
                @Override
                public void run() {
                    getTalkingsFromApi();
                }
            }, null);
        }
    }

    /**
     * Returning from one of this screen's own sub-screens only clears the flag; a real return to
     * the foreground authenticates and rejoins.
     */
    @Override
    public void onBecameForeground() {
        if (shouldIgnoreLeaveRoom) {
            shouldIgnoreLeaveRoom = false;
            DebugLog.d(TAG, "onBecameForeground join room ignored");
        } else {
            DebugLog.d(TAG, "onBecameForeground");
            checkUserAuthentication();
        }
    }

    /**
     * Leaves the room and dismisses any shared dialog when the app goes to the background.
     */
    @Override
    public void onBecameBackground() {
        DebugLog.d(TAG, "onBecameBackground");
        leaveRoom();
        Tools.hideDialog();
    }

    /**
     * The tapped failed message becomes toSendMessage, so its echo resolves it through
     * onResentSuccess; no new bubble is added.
     */
    @Override
    public void retrySendTextMessageFail(NotificationRow.MessageChat messageChat) {
        toSendMessage = messageChat;
        retrySendTextMessage(messageChat);
    }

    private void retrySendTextMessage(NotificationRow.MessageChat messageChat) {
        if (Tools.isOnline(this)) {
            emitTextMessage(getJsonTextMessage(messageChat.getContent()), getToNotify());
        } else {
            Tools.popupGenericYesNo(this, false, getResources().getString(R.string.no_internet), getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
                @Override
                public void run() {
                    retrySendTextMessage(messageChat);
                }
            }, null);
        }
    }

    /**
     * The photo is re-read and re-encoded from its local file path.
     */
    @Override
    public void retrySendPhotoMessageFail(NotificationRow.MessageChat messageChat) {
        toSendMessage = messageChat;
        retrySendPhoto(messageChat);
    }

    private void retrySendPhoto(NotificationRow.MessageChat messageChat) {
        if (Tools.isOnline(this)) {
            emitPhoto(getJsonPhotoMessage(messageChat.getLocalFilePath()), getToNotify());
        } else {
            Tools.popupGenericYesNo(this, false, getResources().getString(R.string.no_internet), getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
                @Override
                public void run() {
                    retrySendPhoto(messageChat);
                }
            }, null);
        }
    }

    /**
     * Camera granted under code 10 moves on to storage; storage granted under code 100 opens the
     * chooser. A denial or empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        hasStoragePermission = permissionsDelegate.hasStoragePermission();
                        if (hasStoragePermission) {
                            openImageIntent();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                        }
                    }
                }
                break;
            case 100: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openImageIntent();
                    }
                }
            }
        }
    }

    /**
     * Listeners are registered before anything else so events that arrive during resume are
     * handled; the sub-screen flag is cleared because this screen is in front again.
     */
    @Override
    protected void onResume() {
        registerSocketCallbacks();
        shouldIgnoreLeaveRoom = false;
        super.onResume();
        trackScreen();
        DebugLog.d(TAG, "onResume");
    }

    /**
     * Opens the full-screen picture without leaving the room, and skips the next scroll so the
     * list keeps its position.
     */
    @Override
    public void onClick(String filePath) {
        shouldIgnoreLeaveRoom = true;
        shouldIgnoreScroll = true;
        Intent intent = new Intent(this, ChatFullScreenPictureActivity.class);
        intent.putExtra(IntentKey.PICTURE_URL.toString(), filePath);
        startActivity(intent);
    }

    private boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /**
     * Socket callbacks may arrive off the main thread, so the work is moved to the UI thread
     * before views are touched.
     */
    @Override
    public void onUserAuthenticated() {
        ChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "onUserAuthenticated");
                cancelTimeOut();
                hideBlockProgress();
                joinRoom();
            }
        });
    }

    /**
     * Shows e.g. "#NO-7 : " followed by the server error text; retry starts the whole
     * authentication again and cancel closes the screen.
     */
    @Override
    public void onUserAuthenticationFailed() {
        ChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.e(TAG, "onUserAuthenticationFailed");
                cancelTimeOut();
                hideBlockProgress();
                String errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NO-", 7, NdaApplication.app().getResources().getString(R.string.server_error));
                Tools.popupGenericYesNo(ChatActivity.this, false, errorMessage, getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
                    @Override
                    public void run() {
                        checkUserAuthentication();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }


    /**
     * Fires when the timer scheduled by showBlockProgress expires and is handled like a socket
     * error.
     */
    @Override
    protected void onTimeOut() {
        DebugLog.d(TAG, "onTimeOut");
        onConnectError();
    }

    /**
     * Every blocking progress also starts the timeout timer, so each socket wait ends either in a
     * reply that cancels it or in onTimeOut.
     */
    @Override
    public void showBlockProgress() {
        DebugLog.d(TAG, "showBlockProgress");
        scheduleTimer();
        if(mTalking.getUser().isCoach()){
            showCoachBlockProgress();
        }else{
            super.showBlockProgress();
        }
    }

    @Override
    public void hideBlockProgress() {
        DebugLog.d(TAG, "hideBlockProgress");
        super.hideBlockProgress();
    }

    /**
     * Rejoins after re-authentication unless the app is in the background for a reason other than
     * one of this screen's sub-screens.
     */
    @Override
    public void onReAuthentication() {
        ChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(TAG, "onReAuthentication");
                if (ApplicationManager.getInstance().isBackground() && !shouldIgnoreLeaveRoom) {
                    return;
                }
                joinRoom();
            }
        });
    }

    /**
     * Checks the error in order: invalid token, talking removed, blocked user, coach billing
     * needed, talking update error, and otherwise marks the pending message failed. Coach billing
     * shows the dialog and removes the last bubble; useCoachBilling resends it later. A talking
     * update error resends the same message at once.
     */
    private Emitter.Listener onSentFailed = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG, "onSentFailed");
                    cancelTimeOut();
                    hideBlockProgress();
                    try {
                        JSONObject dataObject = (JSONObject) args[0];
                        DebugLog.e(TAG, "Error message");
                        if (dataObject.has("status") && dataObject.getInt("status") == Status.INVALID_TOKEN.getCode()) {
                            logOutUser();
                            return;
                        }
                        if (dataObject.has("error_code") && dataObject.getInt("error_code") == Status.TALKING_REMOVED_BY_RELATED_USER.getCode()) {
                            Tools.popupGeneric(ChatActivity.this, false, getResources().getString(R.string.talking_removed_by_related_user), new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putExtra(IntentKey.TALKING_ID.toString(), mTalking.getId());
                                    setResult(Activity.RESULT_CANCELED, intent);
                                    finish();
                                }
                            });
                            return;
                        }

                        if (dataObject.has("error_code") && dataObject.getInt("error_code") == Status.BLOCKED_USER.getCode()) {
                            Tools.popupGeneric(ChatActivity.this, false, getResources().getString(R.string.user_blocked_popup_msg), new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putExtra(IntentKey.TALKING_ID.toString(), mTalking.getId());
                                    setResult(Activity.RESULT_CANCELED, intent);
                                    finish();
                                }
                            });
                            return;
                        }

                        if (dataObject.has("error_code") && dataObject.getInt("error_code") == Status.COACH_BILLING_NEEDED.getCode() && mTalking.getUser().isCoach()) {
                            CoachBillingDialog coachBillingDialog = new CoachBillingDialog(ChatActivity.this, getCoachBillingListener());
                            coachBillingDialog.show();

                            if (toSendMessage != null) {
                                mAdapter.removeLast();
                            }
                            return;
                        }

                        if (dataObject.has("error_code") && dataObject.getInt("error_code") == Status.TALKING_ERROR_UPDATE.getCode()) {
                            if (toSendMessage != null) {
                                if (toSendMessage.getType() == 1) {
                                    retrySendTextMessage(toSendMessage);
                                }
                                if (toSendMessage.getType() == 3) {
                                    retrySendPhoto(toSendMessage);
                                }
                            }
                            return;
                        }

                        if (dataObject.has("error_code") && dataObject.getInt("error_code") == Status.TALKING_REMOVED_BY_RELATED_USER.getCode()) {
                            Tools.popupGeneric(ChatActivity.this, false, getResources().getString(R.string.talking_removed_by_related_user), new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putExtra(IntentKey.TALKING_ID.toString(), mTalking.getId());
                                    setResult(Activity.RESULT_CANCELED, intent);
                                    finish();
                                }
                            });
                            return;
                        }
                        onSendMessageError();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Fires for every message in the room, own echoes included. Non-JSON payloads are ignored.
     * Tracking runs before initChatView because it reads isNewRoom, which initChatView clears. An
     * own echo clears mLastAction so no replay follows a rejoin, and resolves a failed
     * toSendMessage as resent. A payload without user_id is handled like an own echo.
     */
    private Emitter.Listener onMessageSent = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG, "onMessageSent");
                    cancelTimeOut();
                    hideBlockProgress();
                    if (args[0].getClass() != JSONObject.class) {
                        return;
                    }
                    JSONObject dataObject = (JSONObject) args[0];
                    mAnimation_typing.cancelAnimation();
                    try {
                        if (dataObject.has("status") && dataObject.getInt("status") == Status.INVALID_TOKEN.getCode()) {
                            logOutUser();
                            return;
                        }

                        if (dataObject.has("error_code") && dataObject.getInt("error_code") == Status.BLOCKED_USER.getCode()) {
                            Tools.popupGeneric(ChatActivity.this, false, getResources().getString(R.string.user_blocked_popup_msg), new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putExtra(IntentKey.SHOULD_REFRESH.toString(), true);
                                    intent.putExtra(IntentKey.TALKING_ID.toString(), mTalking.getId());
                                    setResult(Activity.RESULT_CANCELED, intent);
                                    finish();
                                }
                            });
                            return;
                        }

                        if (dataObject.has("type") && dataObject.optString("type", "").equals("quizz")) {
                            onQuizMessage();
                            return;
                        }

                        if (dataObject.has("user_id") && dataObject.getInt("user_id") == userId) {
                            mLastAction = NodeAction.NO_ACTION;
                        }
                        trackMessageEvent(dataObject);
                        if (dataObject.has("talking_id") && isNewRoom) {
                            initChatView(dataObject);
                        }
                        if (dataObject.has("user_id") && dataObject.getInt("user_id") != userId) {
                            onMessageReceived(dataObject);
                        } else {
                            if (toSendMessage == null || toSendMessage.getState() != 6) {
                                mAction = NodeAction.NO_ACTION;
                            } else {
                                onResentSuccess();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * A plain join acknowledgement only clears the pending action; it is not moved to the UI
     * thread.
     */
    private Emitter.Listener onRoomJoin = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mAction = NodeAction.NO_ACTION;
        }
    };

    /**
     * Reply to the fetching room.join. After the page is parsed, an unconfirmed send noted in
     * mLastAction is added back (the page replaced the list) and emitted again, then both action
     * fields are cleared.
     */
    private Emitter.Listener onRoomMessages = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG, "onRoomMessages");
                    hideBlockProgress();
                    cancelTimeOut();
                    if (args[0].getClass() != JSONObject.class) {
                        return;
                    }
                    JSONObject dataObject = (JSONObject) args[0];
                    if (dataObject.has("messages")) {
                        parseMessages(dataObject);
                    }
                    DebugLog.e(TAG, mLastAction.toString());
                    if (mLastAction == NodeAction.SEND_MESSAGE_TEXT) {
                        addMessage(toSendMessage);
                        retrySendTextMessage(toSendMessage);
                    }
                    if (mLastAction == NodeAction.SEND_MESSAGE_PHOTO) {
                        addMessage(toSendMessage);
                        retrySendPhoto(toSendMessage);
                    }
                    mLastAction = NodeAction.NO_ACTION;
                    mAction = NodeAction.NO_ACTION;
                }
            });
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG, "onConnectError");
                    ChatActivity.this.onConnectError();
                }
            });
        }
    };

    /**
     * Typing events only start the indicator when it is not already playing.
     */
    private Emitter.Listener onTyping = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!animationRunning) {
                        startAnimation();
                    }
                }
            });
        }
    };

    /**
     * An invalid token logs out; any other failure shows the join popup, which appears only while
     * mAction is still JOIN_ROOM.
     */
    private Emitter.Listener onRoomJoinError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideBlockProgress();
                    cancelTimeOut();
                    DebugLog.e(TAG, "onRoomJoinError");
                    if (args[0].getClass() == JSONObject.class) {
                        JSONObject dataObject = (JSONObject) args[0];
                        try {
                            if (dataObject.has("status") && dataObject.getInt("status") == Status.INVALID_TOKEN.getCode()) {
                                logOutUser();
                                return;
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                    showJoinRoomErrorPopup();
                }
            });
        }
    };

}
