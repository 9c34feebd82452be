/*
 * Tests how the app handles push payloads: data builds a map with a message and an action, a JSON
 * object with a name and optional params, and host.push delivers it. The shadow notification
 * manager then shows what was posted. Tests call host.leave first when a notification must appear,
 * then launch its saved content intent to see which screen opens. The last test reads the device
 * token back from the server after log-in and again after the instance id is renewed.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.synelin.nda.view.activitie.ChatActivity;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Push messages, shown while the app is in the background and opened from the notification. */
public class PushTest extends AppTest {

    @Test
    public void aNewMessagePushOpensThatChat() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        ChatTest.contacts(paul, julie);
        // Julie's message is sent through the API before Paul logs in; its talking_id and the
        // talking's user make up the link_talking action.
        JSONObject sent = call("POST", "/api/message?related_user_id=" + paul.id + "&content=Tu%20dors%20%3F", julie.token);
        Account.logIn(this, paul.email, Account.PASSWORD);
        waitFor(ConnectedHomeActivity.class);
        // The app goes to the background so that the push is posted as a notification.
        host.leave();

        Notification shown = push("Julie: Tu dors ?", new JSONObject().put("name", "link_talking").put("params",
                new JSONObject().put("talking_id", sent.getInt("talking_id"))
                        .put("user", ChatTest.talkingWith(paul, julie).getJSONObject("user"))));
        assertEquals("Julie: Tu dors ?", shown.extras.getString(Notification.EXTRA_TEXT));
        // Launching the content intent's saved Intent is what tapping the notification does.
        host.launch(shadowOf(shown.contentIntent).getSavedIntent());
        ChatActivity chat = waitFor(ChatActivity.class);
        assertTrue(host.runUntil(() -> ChatTest.has(chat, "Tu dors ?", 0), 20_000));
    }

    @Test
    public void anInvitationPushOpensTheNotificationsTabAndNoPushShowsInTheForeground() throws Exception {
        Account paul = new Account().quizDone();
        Account.logIn(this, paul.email, Account.PASSWORD);
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);
        JSONObject invitation = new JSONObject().put("name", "link_my_contact_invitation");
        // While the home is in the foreground, the same push must post no notification.
        host.push(data("Julie vous invite", invitation));
        assertTrue(notifications().isEmpty());

        host.leave();
        Notification shown = push("Julie vous invite", invitation);
        host.launch(shadowOf(shown.contentIntent).getSavedIntent());
        ConnectedHomeActivity opened = waitFor(ConnectedHomeActivity.class);
        // The notification opens a new home activity, not the one left after log-in.
        assertTrue(opened != home);
        // Paul has no notifications, so the notifications tab must show its empty state.
        assertTrue(host.runUntil(() -> opened.findViewById(R.id.notif_recycler_view) != null
                && opened.findViewById(R.id.empty_data_container).getVisibility() == View.VISIBLE, 20_000));
    }

    @Test
    public void ofTwoWaitingPushesTheSecondOpensItsOwnScreen() throws Exception {
        Account paul = new Account().quizDone();
        Account.logIn(this, paul.email, Account.PASSWORD);
        waitFor(ConnectedHomeActivity.class);
        host.leave();
        host.push(data("Julie: Tu dors ?", new JSONObject().put("name", "link_talking")
                .put("params", new JSONObject().put("talking_id", 1))));
        host.push(data("Anna vous invite", new JSONObject().put("name", "link_my_contact_invitation")));
        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        // The order of the posted notifications is not relied on; the invitation is picked by its
        // text.
        Notification second = "Anna vous invite".equals(shown.get(1).extras.getString(Notification.EXTRA_TEXT)) ? shown.get(1) : shown.get(0);
        host.launch(shadowOf(second.contentIntent).getSavedIntent());
        ConnectedHomeActivity opened = waitFor(ConnectedHomeActivity.class);
        assertTrue(host.runUntil(() -> opened.findViewById(R.id.notif_recycler_view) != null, 20_000));
    }

    @Test
    public void afterLogInAndOnEachRenewalTheDeviceTokenIsOnTheServer() throws Exception {
        Account paul = new Account().quizDone();
        Account.logIn(this, paul.email, Account.PASSWORD);
        waitFor(ConnectedHomeActivity.class);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The server may receive the token late, so this polls until the device_token matches.
        assertTrue(host.runUntil(() -> token.equals(own(paul).optString("device_token")), 20_000));

        // Firebase renews the token: the instance id service sends the new one.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        // After deleteInstanceId, getToken gives a new token, which must also reach the server.
        String renewed = FirebaseInstanceId.getInstance().getToken();
        assertTrue(host.runUntil(() -> renewed.equals(own(paul).optString("device_token")), 20_000));
    }

    private Notification push(String message, JSONObject action) throws Exception {
        host.push(data(message, action));
        List<Notification> shown = notifications();
        // Exactly one notification must be posted per push here.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private static Map<String, String> data(String message, JSONObject action) {
        Map<String, String> data = new HashMap<>();
        data.put("message", message);
        data.put("action", action.toString());
        return data;
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) com.synelin.nda.start.Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static JSONObject own(Account me) {
        // Checked exceptions are wrapped so that this can run inside runUntil lambdas.
        try {
            return call("GET", "/api/user/get/" + me.id + "/fr/private/1/10", me.token).getJSONObject("user");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
