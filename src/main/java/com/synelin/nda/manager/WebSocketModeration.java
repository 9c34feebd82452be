/*
 * Maintains one OkHttp WebSocket to a notification service that pushes moderation results for the
 * current user, and turns each message into a Moderation that is handed to ModerationManager.
 * connect opens a socket only when none is open and the stored user has the tutorial-quiz flag
 * set. OkHttp then calls onOpen, onMessage, onFailure and onClosed. Failures caused by I/O errors
 * lead to delayed retries through a Handler, capped by a counter of consecutive attempts that
 * onOpen resets. disconnect cancels pending retries and deliveries and closes the socket normally.
 */
package com.synelin.nda.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.model.Moderation;
import com.synelin.nda.model.moderation.ModerationPhotoFirstName;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.DebugLog;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketModeration extends WebSocketListener {

    private static final String TAG = WebSocketModeration.class.getSimpleName();

    /**
     * Together with the increment in connect, this allows at most five consecutive attempts
     * without an onOpen: attempts 1 to 4 fail and are retried, and after the fifth, 5 < 5 is
     * false, so retrying stops.
     */
    private static final int OK_HTTP_MAX_AUTO_RETRY_NUMBER = 5;

    private static WebSocketModeration mInstance;

    private WebSocket mWebSocket;

    @Inject
    public OkHttpClient mClient;

    private boolean mIsConnected = false;

    private int retryAttempts = 0;

    /**
     * Set by disconnect and cleared by connect. Posted deliveries check it, so a message that
     * arrives after disconnect is not applied.
     */
    private boolean mIsDisconnected = true;

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that first calls
     * getInstance. That thread must have a Looper, and retries and deliveries run on it.
     */
    private final Handler mHandler;

    private WebSocketModeration() {
        NdaApplication
                .app()
                .getComponent()
                .inject(this);

        mHandler = new Handler();
    }

    public synchronized static WebSocketModeration getInstance() {
        if (mInstance == null)
            mInstance = new WebSocketModeration();

        return mInstance;
    }

    private static final String TEST_URL =
            "wss://notifications.example?token=YOUR_TOKEN&target=adminmoderation&product=swipi&type=user&id=";

    public void connect() {

        // Does nothing unless a profile and user are stored and the user's tutorial-quiz flag is
        // true. The user id is appended to the end of the URL as the value of the id query
        // parameter.
        if (NdaApplication.app().getPreferences().getProfile() != null
                && NdaApplication.app().getPreferences().getProfile().getUser() != null
                && NdaApplication.app().getPreferences().getProfile().getUser().isTutoQuiz()) {
            if (!mIsConnected) {
                String url = Constants.server(TEST_URL) + NdaApplication.app().getPreferences().getProfile().getUser().getId();

                DebugLog.d(TAG, url);
                Request request = new Request.Builder().url(url).build();

                mWebSocket = mClient.newWebSocket(request, this);

                mIsDisconnected = false;
                // Counts every attempt, including retries from onFailure; only onOpen resets it.
                retryAttempts++;
            }
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        mIsConnected = true;
        retryAttempts = 0;

        DebugLog.d(TAG, "onOpen: response: " + response.toString());
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);

        DebugLog.d(TAG, "onMessage: " + text);

        // The payload arrives as an escaped JSON string: strip the wrapping quotes and backslashes
        int index = text.indexOf("\\");
        StringBuilder builder = new StringBuilder(text);

        // Example: for the text {"data":"{\"k\":1}"}, the first backslash is at index 10, so the
        // quote at index 8 is removed. The second-to-last character is then the closing quote,
        // which is removed too. Removing all backslashes leaves {"data":{"k":1}}.
        if (index >= 2 && builder.charAt(index - 2) == '"') {
            builder.deleteCharAt(index - 2);
        }

        // Runs even when no backslash was found, and it reads the second-to-last character, so the
        // text must be at least two characters long.
        if (builder.charAt(builder.length() - 2) == '"') {
            builder.deleteCharAt(builder.length() - 2);
        }

        text = builder.toString().replaceAll(Pattern.quote("\\"), "");

        try {
            ModerationPhotoFirstName moderationResponse = new Gson().fromJson(text, ModerationPhotoFirstName.class);

            DebugLog.d(TAG, "onMessage, isPhoto: " + moderationResponse.getData().isPhotoModeration());
            final Moderation moderation = new Moderation();

            // A photo message sets the photo flag only when its state is REJECTED_PHOTO_MINOR. A
            // non-photo message sets the first-name flag when the first name is moderated. Any
            // other message, including one with a non-200 status, still posts a Moderation with
            // neither flag set.
            if (moderationResponse.getStatusCode() == 200 &&
                    moderationResponse.getData().isPhotoModeration() &&
                    TextUtils.equals(moderationResponse.getData().getState(), "REJECTED_PHOTO_MINOR")) {

                moderation.setUserPhotoModerated(true);

            } else {

                if (moderationResponse.getStatusCode() == 200 &&
                        !moderationResponse.getData().isPhotoModeration() &&
                        moderationResponse.getData().isFirstNameModerated()) {
                    moderation.setFirstNameModerated(true);
                }
            }

            // Delivery moves to the Handler's thread, and the disconnect check runs there, at
            // delivery time.
            mHandler.post(() -> {
                if (!mIsDisconnected && NdaApplication.app() != null && NdaApplication.app().getApplicationContext() != null) {
                    ModerationManager.getInstance(NdaApplication.app().getApplicationContext()).putModeration(moderation);
                }
            });
        } catch (JsonSyntaxException exception) {
            DebugLog.e(TAG, "exception parsing", exception);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);

        DebugLog.d(TAG, "onClosing: code: " + code + " reason: " + reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        // Clearing both fields lets a later connect open a new socket.
        mIsConnected = false;
        mWebSocket = null;

        DebugLog.d(TAG, "onClosed: code: " + code + " reason: " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        mIsConnected = false;

        DebugLog.d(TAG, "onFailure " + t.toString());

        // Only I/O failures are retried, after 1000 ms, and only while fewer than five attempts
        // have been made since the last successful open. Any other error ends the retries.
        if (retryAttempts < OK_HTTP_MAX_AUTO_RETRY_NUMBER && t instanceof IOException) {
            mHandler.postDelayed(this::connect, 1000);
        }
    }

    public void disconnect() {
        // Removing all Handler callbacks first cancels pending retries and undelivered moderation
        // results. The disconnected flag is set only when a socket exists, and code 1000 means a
        // normal closure.
        mHandler.removeCallbacksAndMessages(null);
        if (mWebSocket != null) {
            mIsDisconnected = true;
            mWebSocket.close(1000, "");
            mWebSocket = null;
        }
    }
}
