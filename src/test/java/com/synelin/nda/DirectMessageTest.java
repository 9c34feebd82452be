/*
 * Checks what the receiver of a paid direct message can do with it. directMessage sets up the
 * message over the REST API and returns the sender's open Peer socket. Each test then drives the
 * receiver's app, acting on the DirectMessageDialog or the conversation list. It then reads the
 * talking and the relationship back from the server. A talking starts out silent: accepting clears
 * that flag and shows the message in the chat, while declining or swiping away deletes the talking
 * and leaves the pair notfriend.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.synelin.nda.start.Host;
import com.synelin.nda.view.activitie.ChatActivity;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.dialog.DirectMessageDialog;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

/** A direct message that a stranger paid for: its receiver accepts it, or declines it. */
public class DirectMessageTest extends AppTest {

    @Test
    public void acceptingMakesTheTalkingNormalAndShowsIt() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        // try-with-resources closes her socket when the test ends, whatever its outcome.
        try (Peer her = directMessage(julie, paul, "Bonjour, c'est Julie")) {
            assertTrue(ChatTest.talkingWith(paul, julie).getBoolean("silent"));
            ChatActivity chat = ChatTest.openChat(this, paul, julie);
            assertTrue(host.runUntil(() -> Host.dialog() instanceof DirectMessageDialog, 10_000));
            // Reading it for a while is no server error.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
            assertTrue(Host.dialog() instanceof DirectMessageDialog);
            click(Host.dialog().findViewById(R.id.accept));
            assertTrue(host.runUntil(() -> ChatTest.has(chat, "Bonjour, c'est Julie", 0), 20_000));
            assertFalse(ChatTest.talkingWith(paul, julie).getBoolean("silent"));
        }
    }

    @Test
    public void decliningDeletesTheTalkingAndTheLink() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        try (Peer her = directMessage(julie, paul, "Bonsoir")) {
            ChatTest.openChat(this, paul, julie);
            assertTrue(host.runUntil(() -> Host.dialog() instanceof DirectMessageDialog, 10_000));
            click(Host.dialog().findViewById(R.id.decline));
            waitFor(ConnectedHomeActivity.class);
            // A null talking means the server no longer returns one between the two.
            assertNull(ChatTest.talkingWith(paul, julie));
            assertEquals("notfriend", relationship(paul, julie));
            // Her chat, still open, learns that the talking is gone.
            assertEquals(17, her.say(paul, "Tu es là ?").getInt("error_code"));
        }
    }

    @Test
    public void swipingAwayADirectMessageDeletesTheTalkingAndTheLink() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        // Only the server state matters here, so the sender's socket is closed at once.
        directMessage(julie, paul, "Coucou").close();
        Account.logIn(this, paul.email, Account.PASSWORD);
        RecyclerView talkings = ChatTest.conversations(this, waitFor(ConnectedHomeActivity.class));
        // Waits until the row exists and its view holder is bound, since the swipe needs a
        // laid-out row.
        assertTrue(host.runUntil(() -> ChatTest.position(talkings, julie) >= 0
                && talkings.findViewHolderForAdapterPosition(ChatTest.position(talkings, julie)) != null, 20_000));
        ChatTest.swipeAway(this, talkings, julie);
        assertNull(ChatTest.talkingWith(paul, julie));
        // The relationship is polled for up to 10 s, while the talking above is read only once.
        assertTrue(host.runUntil(() -> "notfriend".equals(relationship(paul, julie)), 10_000));
    }

    /**
     * Wraps any failure in an unchecked exception, so the runUntil lambda above can call it
     * without a throws clause.
     */
    private static String relationship(Account me, Account other) {
        try {
            return call("GET", "/api/user/get/" + other.id + "/fr/public/1/10", me.token).getJSONObject("user").getString("relationship");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** From buys boosters, pays a direct message to to, and writes to them from her socket. */
    static Peer directMessage(Account from, Account to, String text) throws Exception {
        // The steps run in order: buy boosters, spend against the receiver, then post the
        // autovalidated relationship. Only then is the socket opened and the message sent.
        call("POST", "/api/billing/purchasing?product_id=boosters_50", from.token);
        call("POST", "/api/billing/spending?spending_id=4&related_user_id=" + to.id, from.token);
        call("POST", "/api/relationship/autovalidated?related_user_id=" + to.id, from.token);
        Peer peer = new Peer(from);
        peer.enter(to);
        JSONObject sent = peer.say(to, text);
        // The echoed message must carry the sender's id, which confirms the socket spoke as her.
        assertEquals(from.id, sent.getInt("user_id"));
        // The caller owns the returned socket and must close it.
        return peer;
    }
}
