/*
 * Drives the coach through the app's screens under Robolectric and checks the outcome against the
 * server's API. askTheCoach logs a finished-quiz account in, opens the first conversation, which
 * must be the coach's, and waits for its history. It then sends a text and waits for the
 * CoachBillingDialog, whose boosters-required row the first two tests press, with and without a
 * prior purchase. lastMessage reads back from the server the latest text of the first
 * conversation, so a test can tell whether the text was really sent. The third test reaches the
 * coach page from the fourth tab's menu instead.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.adapter.TalkingsListAdapter;
import com.synelin.nda.model.talking.Talking;
import com.synelin.nda.start.Host;
import com.synelin.nda.view.activitie.BoosterBillingActivity;
import com.synelin.nda.view.activitie.ChatActivity;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.MyCoachWebViewActivity;
import com.synelin.nda.view.dialog.CoachBillingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** The coach: its talk, paid in boosters, and its page. */
public class CoachTest extends AppTest {

    @Test
    public void talkingToTheCoachSpendsItsPriceInBoosters() throws Exception {
        Account paul = new Account().quizDone();
        // Buys 50 boosters before asking, so the row can pay; the balance read below is 0 only if
        // the coach's price takes all the boosters the account then holds.
        call("POST", "/api/billing/purchasing?product_id=boosters_50", paul.token);
        ChatActivity chat = askTheCoach(paul, "Comment l'aborder ?");
        click(Host.dialog().findViewById(R.id.rl_boosters_required));
        // Polls the server rather than the screen, since the message counts as sent only once the
        // server stores it.
        assertTrue(host.runUntil(() -> lastMessage(paul).equals("Comment l'aborder ?"), 20_000));
        assertEquals(0, call("GET", "/api/billing/boosters", paul.token).getJSONObject("user").getInt("boosters"));
        // The sent text must also be shown in the chat.
        assertTrue(ChatTest.has(chat, "Comment l'aborder ?", 1));
    }

    @Test
    public void withTooFewBoostersTheCoachLeadsToBuyingThem() throws Exception {
        Account paul = new Account().quizDone();
        askTheCoach(paul, "Bonjour");
        click(Host.dialog().findViewById(R.id.rl_boosters_required));
        waitFor(BoosterBillingActivity.class);
        // With no boosters the text is not sent, so the server's last message is still the coach's
        // greeting; checking for the greeting's opening rather than just "Bonjour" keeps the
        // unsent text from passing.
        assertTrue(lastMessage(paul).startsWith("Bonjour ! Je suis Emma"));
    }

    @Test
    public void theCoachPageLoadsInTheMenuAndShowsWhereverItEnds() throws Exception {
        Account.logIn(this, new Account().quizDone().email, Account.PASSWORD);
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);
        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(3).view);
        RecyclerView menu = home.findViewById(R.id.burger_menu);
        // Item 3 of the menu opens the coach page; its holder must be bound before it can be
        // clicked.
        assertTrue(host.runUntil(() -> menu != null && menu.findViewHolderForAdapterPosition(3) != null, 10_000));
        click(menu.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.base_container));
        MyCoachWebViewActivity page = waitFor(MyCoachWebViewActivity.class);
        WebView web = page.findViewById(R.id.myCoachWebView);
        assertEquals("https://www.coach-site.example/rubrique_coach", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_container).getVisibility());
        // The page finishes on a URL with a trailing slash, unlike the loaded one, and the
        // progress must still hide.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.coach-site.example/rubrique_coach/");
        assertEquals(View.GONE, page.findViewById(R.id.progress_container).getVisibility());
    }

    /** Logs in, opens the coach's talking and sends it a text, which asks for its price. */
    private ChatActivity askTheCoach(Account me, String text) {
        Account.logIn(this, me.email, Account.PASSWORD);
        RecyclerView talkings = ChatTest.conversations(this, waitFor(ConnectedHomeActivity.class));
        assertTrue(host.runUntil(() -> talkings.getAdapter() instanceof TalkingsListAdapter
                && talkings.findViewHolderForAdapterPosition(0) != null, 20_000));
        List<Talking> list = ((TalkingsListAdapter) talkings.getAdapter()).getTalkins();
        assertTrue(list.get(0).getUser().isCoach());
        ChatTest.tap(this, talkings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_layout));
        ChatActivity chat = waitFor(ChatActivity.class);
        // Waiting for the history keeps the text from being sent before the conversation's
        // messages have loaded.
        assertTrue(host.runUntil(() -> !ChatTest.messages(chat).isEmpty(), 20_000));
        ((EditText) chat.findViewById(R.id.message_input)).setText(text);
        click(chat.findViewById(R.id.send_button));
        assertTrue(host.runUntil(() -> Host.dialog() instanceof CoachBillingDialog, 20_000));
        return chat;
    }

    private static String lastMessage(Account me) {
        try {
            JSONArray talkings = call("GET", "/api/talking/1/10", me.token).getJSONArray("talkings");
            JSONObject message = talkings.getJSONObject(0).getJSONObject("message");
            return message.getString("text");
        } catch (Exception e) {
            // Checked errors are rethrown unchecked so callers, such as the runUntil condition,
            // need not declare them.
            throw new IllegalStateException(e);
        }
    }
}
