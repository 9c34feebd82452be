/*
 * Keeps one process-wide socket.io connection and runs a user-authentication handshake over it.
 * Construction opens the socket and registers the moderation, disconnect and connect/auth
 * listeners. authenticationUser then emits the user id once the socket is connected, and the
 * server's succeed or failed event settles the pending callback. The tri-state isUserAuthenticated
 * flag and the one-shot authenticationCallback are shared by the public calls and the socket event
 * handlers, most of which lock on the singleton. Disconnects, reconnects and connect errors re-run
 * authentication on their own, and a successful automatic re-authentication is reported to the two
 * persistent re-authentication listeners.
 */
package com.synelin.nda.manager;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.listener.UserAuthenticationListener;
import com.synelin.nda.listener.UserReAuthenticationListener;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.view.activitie.BaseActivity;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {
    private static final String TAG = SocketManager.class.getSimpleName();
    private Socket mSocket;
    private static SocketManager mInstance = null;
    private UserAuthenticationListener authenticationCallback;
    private UserReAuthenticationListener reAuthenticationCallback;
    private UserReAuthenticationListener reQuizAuthenticationCallback;
    /**
     * Set only when the call to getInstance that creates the singleton passes an activity, and
     * otherwise stays null. It is handed to ModerationManager when moderation events arrive.
     */
    private BaseActivity mActivity;

    /**
     * Null until a server answer or a disconnect or connect path sets it. It becomes true after a
     * succeed event, and false after a failure, a disconnect or an authenticationUser call made
     * while offline. The connect and reconnect handlers treat null differently.
     */
    private Boolean isUserAuthenticated = null;
    private SocketManager() {
        try {
            setUpSocket();
        } catch (URISyntaxException e) {
            DebugLog.e(TAG, "unable to create socket");
        }
    }

    private SocketManager(BaseActivity mActivity) {
        try {
            this.mActivity = mActivity;
            setUpSocket();

        } catch (URISyntaxException e) {
            DebugLog.e(TAG, "unable to create socket");
        }
    }

    /**
     * Lazily creates the singleton. Only the call that creates it uses the activity; later calls
     * ignore the argument and return the existing instance.
     */
    public static SocketManager getInstance(BaseActivity mActivity) {
        if(mInstance == null)
            mInstance = new SocketManager(mActivity);

        return mInstance;
    }

    public static SocketManager getInstance(){
        if(mInstance == null)
            mInstance = new SocketManager();

        return mInstance;
    }

    /**
     * initSocket must run first so that the listeners have a socket to attach to. It already calls
     * connect before any handler here is registered.
     */
    private void setUpSocket() throws URISyntaxException {
        initSocket();
        registerModerationListener();
        registerDisconnectListener();
        registerConnectListener();
    }

    private void initSocket() throws URISyntaxException {
        // Reconnection is left to the client library. The transport is limited to WebSocket with
        // no polling fallback, and the connect timeout is 20000 ms, that is 20 s.
        IO.Options options = new IO.Options();
        options.reconnection = true;
        options.transports = new String[]{"websocket"};
        options.timeout = 20000;

        mSocket = IO.socket(Constants.server("http://chat.app-service.example"), options);
        mSocket.connect();
    }

    private void registerConnectListener(){

        // A pending one-shot callback from authenticationUser is notified and then cleared, so it
        // fires only once. With no pending callback the success came from an automatic
        // re-authentication, so each re-authentication listener that is set is told instead, and
        // both are kept.
        Emitter.Listener onUserAuthSucceedListener = args -> {
            synchronized (mInstance){
                isUserAuthenticated = true;
                if(authenticationCallback != null){
                    DebugLog.i(TAG, "onUserAuthenticated : authenticationCallback");
                    authenticationCallback.onUserAuthenticated();
                    authenticationCallback = null;
                }else {

                    if(reAuthenticationCallback != null)
                        reAuthenticationCallback.onReAuthentication();

                    if(reQuizAuthenticationCallback != null)
                        reQuizAuthenticationCallback.onReAuthentication();


                }
            }
        };
        // Also bound to connect timeout and connect error below. A pending callback receives the
        // failure and is dropped. Otherwise authentication is retried with no callback, because
        // authenticationCallback is null in that branch.
        Emitter.Listener onUserAuthFailedListener = args -> {
            synchronized (mInstance){
                isUserAuthenticated = false;
                if(authenticationCallback != null) {
                    authenticationCallback.onUserAuthenticationFailed();
                    authenticationCallback = null;
                } else
                    authenticationUser(authenticationCallback);
            }
        };

        // After the library reconnects, messages queued while offline are discarded before a new
        // auth request can go out. Here a null flag counts as not authenticated.
        Emitter.Listener onReconnectListener = args -> {
            synchronized (mInstance){
                clearBuffer();
                if(isUserAuthenticated == null || !isUserAuthenticated){
                    authenticationUser(authenticationCallback);
                }
            }
        };

        Emitter.Listener onReconnectingListener = args -> {
            DebugLog.d(TAG, "onReconnecting");
        };

        Emitter.Listener onReconnectFailedListener = args -> {
            DebugLog.d(TAG, "onReconnectFailed");
        };

        // The event names must match the server's spelling exactly, including "authentification".
        mSocket.on("user.authentification.succeed", onUserAuthSucceedListener);
        mSocket.on("user.authentification.failed", onUserAuthFailedListener);

        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onUserAuthFailedListener);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onUserAuthFailedListener);

        mSocket.on(Socket.EVENT_RECONNECT, onReconnectListener);
        mSocket.on(Socket.EVENT_RECONNECTING, onReconnectingListener);
        mSocket.on(Socket.EVENT_RECONNECT_FAILED, onReconnectFailedListener);
    }

    // Empties the socket's private send queue via reflection
    private void clearBuffer() {
        try {
            // The queue is found by the name "sendBuffer" among the Socket class's declared
            // fields. If no field has that name the loop does nothing, and any reflection or cast
            // error is only logged.
            Field[] fields = mSocket.getClass().getDeclaredFields();
            Queue<?> sendBuffer;
            for(Field field : fields){
                if("sendBuffer".equals(field.getName())){
                    field.setAccessible(true);
                    sendBuffer = (Queue<?>) field.get(mSocket);
                    sendBuffer.clear();
                }
            }
        } catch (Exception e) {
            DebugLog.e(TAG, e.toString());
        }
    }

    private void registerDisconnectListener(){
        // Any disconnect marks the user unauthenticated and calls authenticationUser. The socket
        // is then not connected, so that path clears the buffer and calls connect, and the connect
        // handler sends the request later.
        Emitter.Listener onDisconnectListener = args -> {
            synchronized (mInstance){
                isUserAuthenticated = false;
                authenticationUser(authenticationCallback);
            }
        };

        // Acts only when the flag is explicitly false. On a first connect the flag is still null,
        // so no automatic request is sent. Unlike the other handlers, this one does not lock on
        // the singleton.
        Emitter.Listener onConnectListener = args -> {
            if(isUserAuthenticated != null && !isUserAuthenticated){
                clearBuffer();
                authenticationUser(authenticationCallback);
            }
        };
        mSocket.on("disconnect", onDisconnectListener);
        mSocket.on(Socket.EVENT_CONNECT, onConnectListener);
    }

    private void registerModerationListener(){
        Emitter.Listener onModerationApprovedListener = args -> {
            // The payload's class must be exactly JSONObject; because classes are compared with
            // !=, subclasses are ignored. The global MODERATION_NOT_CHECKED flag is cleared before
            // parsing, so it stays false even when getJSONObject throws for a missing "moderation"
            // key.
            if(args[0].getClass() != JSONObject.class) return;

            JSONObject json = (JSONObject) args[0];
            try {
                Constants.MODERATION_NOT_CHECKED = false;
                ModerationManager.getInstance(mActivity).putModeration(json.getJSONObject("moderation"));

            } catch (JSONException e) {
                e.printStackTrace();
            }


        };
        mSocket.on("admin.swipi-moderation", onModerationApprovedListener);

    }

    /**
     * Returns the tri-state flag, so callers must handle null; unboxing it directly would throw.
     */
    public Boolean isUserAuthenticated() {
        return isUserAuthenticated;
    }

    /**
     * Starts a connection when one is needed but returns at once, so the returned socket may still
     * be connecting.
     */
    public Socket getSocket() {
        if(!mSocket.connected()) {
            mSocket.connect();
        }

        return mSocket;
    }

    /**
     * Returns without calling back if no profile or user is stored. When the user is already
     * authenticated, the callback is invoked at once and not stored. Otherwise the callback
     * replaces any earlier pending one. If connected, the id is emitted now; if not, stale queued
     * messages are dropped, the flag is set to false and connect is called, so the connect handler
     * sends the request.
     */
    public void authenticationUser(UserAuthenticationListener callback){
        synchronized (mInstance){
            Profile mProfile = NdaApplication.app().getPreferences().getProfile();

            if(mProfile == null){
                DebugLog.e(TAG, "current profile is null");
                return;
            }

            User mUser = mProfile.getUser();

            if(mUser == null){
                DebugLog.e(TAG, "current user is null");
                return;
            }

            if(isUserAuthenticated != null && isUserAuthenticated){
                callback.onUserAuthenticated();
                return;
            }


            authenticationCallback = callback;
            if(mSocket.connected()){
                sendAuthRequest(mUser);
            }else {
                clearBuffer();
                isUserAuthenticated = false;
                mSocket.connect();
            }
        }
    }

    private void sendAuthRequest(User mUser){
        DebugLog.e(TAG, "send AuthRequest");
        // The payload is {"id": user id}. A JSONException is only printed, and the event is still
        // emitted.
        JSONObject data = new JSONObject();
        try {
            data.put("id", mUser.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("user.authentification", data);
    }

    /**
     * A persistent listener: unlike the one-shot callback, it is kept after each successful
     * re-authentication and is replaced only by another call.
     */
    public void setReAuthenticationCallback(UserReAuthenticationListener reAuthenticationCallback) {
        this.reAuthenticationCallback = reAuthenticationCallback;
    }

    /**
     * Clears the pending callback only when it is the same object. A caller removing its own
     * listener therefore cannot drop one registered later by another caller.
     */
    public void removeAuthenticationCallback(UserAuthenticationListener callback){
        synchronized (mInstance){
            if(this.authenticationCallback == callback)
                this.authenticationCallback = null;
        }
    }

    public void setQuizReAuthenticationCallback(UserReAuthenticationListener reQuizAuthenticationCallback) {
        this.reQuizAuthenticationCallback = reQuizAuthenticationCallback;
    }


}
