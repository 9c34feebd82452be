/*
 * Each test opens a chat between two fresh contacts from the log-in screen, then changes the
 * server's state behind the app's back and sends a message to see how the chat reacts: a popup and
 * a return to the home, a popup alone, or a log-out. The last test instead pages older messages by
 * scrolling up and checks that leaving the chat marks them read on the server. chatWith builds the
 * common start; ChatTest's static helpers do the log-in, the taps and the reading of the message
 * list.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.synelin.nda.view.activitie.ChatActivity;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.LoginActivity;

import org.junit.Test;

/** What the socket answers a message that can't be sent, and what the chat makes of it. */
public class ChatErrorsTest extends AppTest {

    @Test
    public void aContactWhoBlockedTheUserEndsTheChat() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        ChatActivity chat = chatWith(paul, julie);
        // Julie blocks Paul through the API after his chat is open, so only his next send learns
        // of it.
        call("POST", "/api/relationship?state=blocked&related_user_id=" + paul.id, julie.token);
        send(chat, "Allô ?");
        assertEquals(chat.getString(R.string.user_blocked_popup_msg), message(popup()));
        click(popup().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);
        // After the popup, the home's conversation list must lose the talking with Julie; position
        // gives -1 when it is gone.
        assertTrue(host.runUntil(() -> ChatTest.position(home.findViewById(R.id.talking_recycler_view), julie) < 0, 10_000));
    }

    @Test
    public void aTalkingTheOtherRemovedEndsTheChat() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        ChatActivity chat = chatWith(paul, julie);
        // Julie deletes the talking, found by its id in her own list.
        call("DELETE", "/api/talking?talking_id=" + ChatTest.talkingWith(julie, paul).getInt("id"), julie.token);
        send(chat, "Allô ?");
        assertEquals(chat.getString(R.string.talking_removed_by_related_user), message(popup()));
    }

    @Test
    public void aRefusedTokenLogsOut() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        ChatActivity chat = chatWith(paul, julie);
        // Deleting Paul's account leaves the app holding a token the server refuses; the next send
        // must lead to the log-in screen.
        call("DELETE", "/api/user?password=" + com.synelin.nda.tools.Tools.encryptPassword(Account.PASSWORD), paul.token);
        send(chat, "Allô ?");
        waitFor(LoginActivity.class);
    }

    @Test
    public void olderMessagesLoadPageByPageWhenScrollingUpAndLeavingMarksThemRead() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        ChatTest.contacts(paul, julie);
        // Thirteen messages m1 to m13 from Julie, more than one page.
        for (int i = 1; i <= 13; i++) {
            call("POST", "/api/message?related_user_id=" + paul.id + "&content=m" + i, julie.token);
        }
        ChatActivity chat = ChatTest.openChat(this, paul, julie);
        assertTrue(host.runUntil(() -> ChatTest.messages(chat).size() == 10, 20_000));
        // The first page holds the latest ten, so the oldest shown is m4 (13 - 10 + 1).
        assertEquals("m4", ChatTest.messages(chat).get(0).getContent());
        RecyclerView list = chat.findViewById(R.id.recyclerViewMessagesChat);
        // Scrolling far upwards reaches the top of the list, which loads the next, older page.
        list.scrollBy(0, -100_000);
        assertTrue(host.runUntil(() -> ChatTest.has(chat, "m1", 0), 20_000));
        assertEquals("m1", ChatTest.messages(chat).get(0).getContent());
        // After the older page m1 is first and m13 still last, so the pages were merged in order.
        assertEquals("m13", ChatTest.messages(chat).get(ChatTest.messages(chat).size() - 1).getContent());

        // Leaving the chat marks its messages read.
        chat.onBackPressed();
        waitFor(ConnectedHomeActivity.class);
        // new_message in Paul's talking with Julie counts the unread messages the server holds.
        assertTrue(host.runUntil(() -> unread(paul, julie) == 0, 10_000));
    }

    /**
     * Wraps the checked exceptions of the API call because it runs inside a runUntil condition, a
     * lambda that cannot throw them.
     */
    private static int unread(Account me, Account other) {
        try {
            return ChatTest.talkingWith(me, other).getInt("new_message");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Two contacts who have talked; the first opens the chat from the start. */
    private ChatActivity chatWith(Account me, Account other) throws Exception {
        ChatTest.contacts(me, other);
        // Julie's message creates the talking, so it shows in Paul's conversations list.
        call("POST", "/api/message?related_user_id=" + me.id + "&content=Salut", other.token);
        ChatActivity chat = ChatTest.openChat(this, me, other);
        // Waits for her message to appear as a row of type 0 before the test changes anything.
        assertTrue(host.runUntil(() -> ChatTest.has(chat, "Salut", 0), 20_000));
        return chat;
    }

    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_input)).setText(text);
        click(chat.findViewById(R.id.send_button));
    }
}
