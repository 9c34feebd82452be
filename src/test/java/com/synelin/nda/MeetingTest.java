/*
 * Exercises the meeting flows against a live server: the suggestions dialog reached from the feed,
 * public and private profiles, invitations and contacts, and the spending of boosters.
 * Relationships are set up through the REST API with invite and contacts, and the app is then
 * driven through its screens. seenBy reads each resulting link back from the server as one viewer
 * sees it. Payments go through PaidStore, installed inside a test and uninstalled after each one.
 * Shared helpers find rows, the first-contact card and a story owner's profile.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.synelin.nda.adapter.StoriesListAdapter;
import com.synelin.nda.model.user.User;
import com.synelin.nda.start.Host;
import com.synelin.nda.tools.billing.PaidStore;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.StoryType;
import com.synelin.nda.view.activitie.BaseActivity;
import com.synelin.nda.view.activitie.BoosterBillingActivity;
import com.synelin.nda.view.activitie.ChatActivity;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.MyContactActivity;
import com.synelin.nda.view.activitie.PrivateProfileActivity;
import com.synelin.nda.view.activitie.PublicProfileActivity;
import com.synelin.nda.view.activitie.ResponseInvitaionActivity;
import com.synelin.nda.view.activitie.StoryDetailsActivity;
import com.synelin.nda.view.activitie.UseBoosterActivity;
import com.synelin.nda.view.dialog.ContactsDialog;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Method;

/** Meeting people: suggestions, profiles, invitations, contacts, and what boosters pay for. */
public class MeetingTest extends AppTest {

    /**
     * Runs after each test, failed ones included, so a store installed mid-test is gone before the
     * next.
     */
    @After
    public void unpaid() {
        PaidStore.uninstall();
    }

    @Test
    public void suggestionsTakeAFreeMatchThenAskForBoostersAndARefusalReachesTheServer() throws Exception {
        // Anna is created before Julie, yet the dialog is expected to show Julie first and Anna
        // second.
        Account anna = new Account("Anna", "woman", "man").quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        Account me = new Account().quizDone();
        ContactsDialog cards = suggestions(BoostersTest.home(this, me));
        assertEquals("Julie", name(cards));

        // The first accept takes the free match, so no boosters are asked and the card moves on.
        click(cards.findViewById(R.id.accept));
        assertTrue(host.runUntil(() -> "Anna".equals(name(cards)), 30_000));
        assertEquals("waiting", seenBy(me, julie));

        // With the free match used, a second accept shows the boosters panel instead of moving on.
        click(cards.findViewById(R.id.accept));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.boostersContainer).getVisibility());
        click(cards.findViewById(R.id.rl_boosters_required));
        // The billing screen is closed without buying, which leaves the balance at zero.
        waitFor(BoosterBillingActivity.class).finish();
        waitFor(ConnectedHomeActivity.class);
        // Back leaves the boosters panel for the card so that refuse can be tapped.
        click(cards.findViewById(R.id.contactsBack));
        click(cards.findViewById(R.id.refuse));
        // One refusal reads as reject to the one who refused and as rejected to the one refused.
        assertTrue(host.runUntil(() -> "reject".equals(seenBy(me, anna)), 30_000));
        assertEquals("rejected", seenBy(anna, me));
    }

    @Test
    public void aProfileFromANotificationSendsAnInvitation() throws Exception {
        Account paul = new Account().quizDone();
        Account me = new Account("Julie", "woman", "man").quizDone();
        // Becoming contacts and then having Paul delete the link leaves a row naming Paul in the
        // notifications, with no link left between the two.
        contacts(me, paul);
        call("DELETE", "/api/relationship?related_user_id=" + me.id, paul.token);
        ConnectedHomeActivity home = BoostersTest.home(this, me);
        // Tab 1 of the home tabs holds the notifications list.
        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).view);
        tapRow(home.findViewById(R.id.notif_recycler_view), "Paul");
        PublicProfileActivity profile = waitFor(PublicProfileActivity.class);
        assertTrue(host.runUntil(() -> "Paul".equals(((TextView) profile.findViewById(R.id.contactName)).getText().toString()), 30_000));

        click(profile.findViewById(R.id.accept));
        // The profile finishes itself once the invitation is sent.
        assertTrue(host.runUntil(profile::isFinishing, 30_000));
        JSONArray invitations = call("GET", "/api/relationship/invitations/fr/1/10/", paul.token).getJSONArray("users");
        assertEquals(me.id, invitations.getJSONObject(0).getInt("id"));
        // The invitee sees pending where the inviter sees waiting.
        assertEquals("pending", seenBy(paul, me));
    }

    @Test
    public void aStorysOwnerIsInvitedFromTheirProfileWithTheFreeMatchAndTheStoryClosesWithIt() throws Exception {
        Account julie = new Account("Julie", "woman", "man").quizDone();
        Account me = new Account().quizDone();
        PublicProfileActivity profile = storyOwner(me, julie);
        click(profile.findViewById(R.id.accept));
        // The profile's result goes back through the story, which closes with it.
        waitFor(ConnectedHomeActivity.class);
        assertEquals("waiting", seenBy(me, julie));
        JSONArray invitations = call("GET", "/api/relationship/invitations/fr/1/10/", julie.token).getJSONArray("users");
        assertEquals(me.id, invitations.getJSONObject(0).getInt("id"));
    }

    @Test
    public void aDirectMessageFromAProfileIsBoughtThenSpentAndOpensTheChat() throws Exception {
        Account julie = new Account("Julie", "woman", "man").quizDone();
        Account me = new Account().quizDone();
        PublicProfileActivity profile = storyOwner(me, julie);
        // The store is installed only after the profile has loaded.
        PaidStore.install();
        click(profile.findViewById(R.id.directMessageBtn));
        // With a zero balance this opens billing instead of spending.
        click(profile.findViewById(R.id.rl_direct_message_boosters_required));
        BoosterBillingActivity billing = waitFor(BoosterBillingActivity.class);
        BoostersTest.buy(this, billing, "boosters_50");
        assertTrue(host.runUntil(() -> "50".equals(BoostersTest.count(billing)), 30_000));
        billing.finish();
        waitFor(PublicProfileActivity.class);

        click(profile.findViewById(R.id.rl_direct_message_boosters_required));
        ChatActivity chat = waitFor(ChatActivity.class);
        assertEquals(julie.id, ((User) chat.getIntent().getParcelableExtra(IntentKey.USER.toString())).getId());
        // 50 bought less 30 left means the direct message cost 20.
        assertEquals(30, BoostersTest.balance(me));
        assertEquals("friend", seenBy(me, julie));
    }

    @Test
    public void pushingAStorysOwnerForwardFromTheirProfileSpendsBoostersOnceBought() throws Exception {
        Account julie = new Account("Julie", "woman", "man").quizDone();
        Account me = new Account().quizDone();
        // The free match has gone to someone else.
        call("POST", "/api/billing/spending?spending_id=2&related_user_id=" + new Account("Anna", "woman", "man").quizDone().id, me.token);
        PublicProfileActivity profile = storyOwner(me, julie);
        PaidStore.install();
        click(profile.findViewById(R.id.accept));
        click(profile.findViewById(R.id.rl_boosters_required));
        BoosterBillingActivity billing = waitFor(BoosterBillingActivity.class);
        // 10 bought and 0 left below means the push cost 10.
        BoostersTest.buy(this, billing, "boosters_10");
        assertTrue(host.runUntil(() -> "10".equals(BoostersTest.count(billing)), 30_000));
        billing.finish();
        waitFor(PublicProfileActivity.class);

        click(profile.findViewById(R.id.rl_boosters_required));
        waitFor(ConnectedHomeActivity.class);
        assertEquals(0, BoostersTest.balance(me));
        assertEquals("waiting", seenBy(me, julie));
    }

    @Test
    public void aDirectMessageAsksForBoostersUntilTheBalanceCoversItThenOpensTheChat() throws Exception {
        Account julie = new Account("Julie", "woman", "man").quizDone();
        Account me = new Account().quizDone();
        ConnectedHomeActivity home = BoostersTest.home(this, me);
        PaidStore.install();
        ContactsDialog cards = suggestions(home);
        click(cards.findViewById(R.id.directMessageBtn));
        // Two rounds of boosters_10 bring the balance to 10, then 20. After the first round, the
        // click still asks for more, so the cost is above 10.
        for (int balance = 10; balance <= 20; balance += 10) {
            click(cards.findViewById(R.id.rl_direct_message_boosters_required));
            BoosterBillingActivity billing = waitFor(BoosterBillingActivity.class);
            BoostersTest.buy(this, billing, "boosters_10");
            String shown = String.valueOf(balance);
            assertTrue(host.runUntil(() -> shown.equals(BoostersTest.count(billing)), 30_000));
            billing.finish();
            waitFor(ConnectedHomeActivity.class);
        }

        // With 20 in hand the click spends and opens the chat, leaving 0.
        click(cards.findViewById(R.id.rl_direct_message_boosters_required));
        ChatActivity chat = waitFor(ChatActivity.class);
        assertEquals(julie.id, ((User) chat.getIntent().getParcelableExtra(IntentKey.USER.toString())).getId());
        assertEquals(0, BoostersTest.balance(me));
        assertEquals("friend", seenBy(me, julie));
    }

    @Test
    public void invitationsAcceptedMakeContactsOfBothAndRefusedDoNot() throws Exception {
        Account me = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        Account anna = new Account("Anna", "woman", "man").quizDone();
        // Julie invites before Anna, yet the screen is expected to show Anna first.
        invite(julie, me);
        invite(anna, me);
        MyContactActivity contacts = myContacts(BoostersTest.home(this, me));
        // The invitations row is found by its label string, not by position.
        tapRow(contacts.findViewById(R.id.my_contacts_recycler_view), contacts.getString(R.string.invitations));
        ResponseInvitaionActivity answers = waitFor(ResponseInvitaionActivity.class);
        assertTrue(host.runUntil(() -> "Anna".equals(((TextView) answers.findViewById(R.id.contactName)).getText().toString()), 30_000));

        click(answers.findViewById(R.id.accept));
        assertTrue(host.runUntil(() -> "Julie".equals(((TextView) answers.findViewById(R.id.contactName)).getText().toString()), 30_000));
        click(answers.findViewById(R.id.refuse));
        waitFor(MyContactActivity.class);
        assertEquals("friend", seenBy(anna, me));
        // Anna's own contact list must start with me, so acceptance made the link both ways.
        assertEquals(me.id, call("GET", "/api/relationship/my/0/1/10", anna.token).getJSONArray("users").getJSONObject(0).getInt("id"));
        assertEquals("reject", seenBy(me, julie));
    }

    @Test
    public void anInvitationAlreadyAnsweredClosesItsScreenWithoutAnError() throws Exception {
        Account me = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        invite(julie, me);
        // The invitation is answered on the server before the app opens it, so the screen should
        // close itself without a popup.
        call("POST", "/api/relationship?state=validated&related_user_id=" + julie.id, me.token);
        ConnectedHomeActivity home = BoostersTest.home(this, me);
        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).view);
        tapRow(home.findViewById(R.id.notif_recycler_view), "Julie");
        ResponseInvitaionActivity answers = waitFor(ResponseInvitaionActivity.class);
        assertTrue(host.runUntil(answers::isFinishing, 30_000));
        assertNull(Host.dialog());
    }

    @Test
    public void acceptingSomeoneAlreadyInvitedSaysTheInvitationWaits() throws Exception {
        Account paul = new Account().quizDone();
        Account me = new Account("Julie", "woman", "man").quizDone();
        ContactsDialog cards = suggestions(BoostersTest.home(this, me));
        assertEquals("Paul", name(cards));
        // The invitation is posted after the card shows Paul, so the app does not yet know of it.
        // Accepting must then show the waiting popup and leave Paul on the card.
        invite(me, paul);
        click(cards.findViewById(R.id.accept));
        assertEquals(cards.getContext().getString(R.string.waiting_message), message(popup()));
        assertEquals("Paul", name(cards));
    }

    @Test
    public void myContactsOpenEachOnesProfile() throws Exception {
        Account me = new Account().quizDone();
        contacts(new Account("Julie", "woman", "man").quizDone(), me);
        MyContactActivity contacts = myContacts(BoostersTest.home(this, me));
        tapRow(contacts.findViewById(R.id.my_contacts_recycler_view), "Julie");
        waitFor(PrivateProfileActivity.class);
        assertTrue(host.runUntil(() -> host.texts().contains("Julie"), 30_000));
    }

    @Test
    public void unfollowReportAndBlockEachTakeTheContactOffTheList() throws Exception {
        Account me = new Account().quizDone();
        // them, actions and seen are parallel arrays: contact i gets action i and must end with
        // seen[i].
        Account[] them = {new Account("Julie", "woman", "man").quizDone(), new Account("Anna", "woman", "man").quizDone(),
                new Account("Marie", "woman", "man").quizDone()};
        int[] actions = {R.id.unfollow, R.id.report, R.id.block};
        String[] seen = {"notfriend", "reject", "reject"};
        for (Account her : them) {
            contacts(her, me);
        }
        ConnectedHomeActivity home = BoostersTest.home(this, me);
        for (int i = 0; i < them.length; i++) {
            // Names follow the order of them.
            String name = i == 0 ? "Julie" : i == 1 ? "Anna" : "Marie";
            tapRow(myContacts(home).findViewById(R.id.my_contacts_recycler_view), name);
            PrivateProfileActivity profile = waitFor(PrivateProfileActivity.class);
            assertTrue(host.runUntil(() -> profile.findViewById(R.id.do_not_forget_container).getVisibility() == View.VISIBLE, 30_000));
            click(profile.findViewById(R.id.do_not_forget_container));
            // The first action's view serves as the sign that the menu dialog is up; the action
            // for this contact is picked from it afterwards.
            assertTrue(host.runUntil(() -> Host.dialog() != null && Host.dialog().findViewById(actions[0]) != null, 10_000));
            View action = Host.dialog().findViewById(actions[i]);
            click(action);
            click(action);
            // home is replaced by the screen that comes back, so the next myContacts opens from
            // the live one.
            home = waitFor(ConnectedHomeActivity.class);
            assertEquals(seen[i], seenBy(me, them[i]));
        }
        MyContactActivity contacts = myContacts(home);
        // After all three actions the list shows its empty state.
        assertTrue(host.runUntil(() -> contacts.findViewById(R.id.empty_data_container).getVisibility() == View.VISIBLE, 30_000));
    }

    @Test
    public void pushingAUserForwardSpendsBoostersOnceBought() throws Exception {
        Account julie = new Account("Julie", "woman", "man").quizDone();
        Account me = new Account().quizDone();
        ConnectedHomeActivity home = BoostersTest.home(this, me);
        // The screen reads the prices that the app keeps from its last look-up, which the
        // suggestions make.
        click(suggestions(home).findViewById(R.id.contactsClose));
        PaidStore.install();
        // Julie's user is rebuilt with Gson from the same JSON the app would read.
        User her = new Gson().fromJson(call("GET", "/api/user/get/" + julie.id + "/fr/public/1/10", me.token)
                .getJSONObject("user").toString(), User.class);
        // Reflection reaches BaseActivity's declared goToBilling, and setAccessible lets the call
        // through whatever its access level.
        Method goToBilling = BaseActivity.class.getDeclaredMethod("goToBilling", User.class);
        goToBilling.setAccessible(true);
        goToBilling.invoke(home, her);
        UseBoosterActivity push = waitFor(UseBoosterActivity.class);
        // With a zero balance the button offers to obtain boosters.
        assertEquals(push.getString(R.string.obtain_boosters), ((TextView) push.findViewById(R.id.booster_btn)).getText().toString());

        click(push.findViewById(R.id.booster_btn));
        BoosterBillingActivity billing = waitFor(BoosterBillingActivity.class);
        BoostersTest.buy(this, billing, "boosters_50");
        assertTrue(host.runUntil(() -> "50".equals(BoostersTest.count(billing)), 30_000));
        billing.finish();
        waitFor(UseBoosterActivity.class);
        // After buying 50 the button offers to use 10, and spending them leaves the 40 checked
        // below.
        assertEquals(push.getString(R.string.use_boosters, 10), ((TextView) push.findViewById(R.id.booster_btn)).getText().toString());
        click(push.findViewById(R.id.booster_btn));
        assertTrue(host.runUntil(push::isFinishing, 30_000));
        assertEquals(40, BoostersTest.balance(me));
        assertEquals("waiting", seenBy(me, julie));
    }

    /** From the start: the owner's new story in the viewer's feed, then the owner's profile from the story. */
    PublicProfileActivity storyOwner(Account viewer, Account owner) throws Exception {
        // The story id lets the feed cell be found once the feed has loaded.
        int id = StoriesTest.story(owner);
        RecyclerView feed = BoostersTest.home(this, viewer).findViewById(R.id.rv_stories);
        assertTrue(host.runUntil(() -> StoriesTest.cell(feed, id) != null, 30_000));
        click(StoriesTest.cell(feed, id));
        click(waitFor(StoryDetailsActivity.class).findViewById(R.id.user_picture));
        PublicProfileActivity profile = waitFor(PublicProfileActivity.class);
        // The expected name is fixed, so every owner passed in must be named Julie.
        assertTrue(host.runUntil(() -> "Julie".equals(((TextView) profile.findViewById(R.id.contactName)).getText().toString()), 30_000));
        return profile;
    }

    /** Opens the suggested profiles from the feed's first-contact row. */
    ContactsDialog suggestions(ConnectedHomeActivity home) {
        RecyclerView feed = home.findViewById(R.id.rv_stories);
        assertTrue(host.runUntil(() -> firstContact(feed) != null, 30_000));
        // The holder is looked up again since the one seen inside the wait may have been rebound.
        click(firstContact(feed).itemView);
        assertTrue(host.runUntil(() -> Host.dialog() instanceof ContactsDialog, 30_000));
        return (ContactsDialog) Host.dialog();
    }

    private static RecyclerView.ViewHolder firstContact(RecyclerView feed) {
        StoriesListAdapter adapter = (StoriesListAdapter) feed.getAdapter();
        // Scans the adapter for the first FIRST_CONTACT item. The result is null when there is no
        // adapter or no such item, or when that row has no bound holder, so runUntil keeps trying.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getStories().get(i).getStoryType() == StoryType.FIRST_CONTACT) {
                return feed.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    MyContactActivity myContacts(ConnectedHomeActivity home) {
        // Menu entry 2 of the connected home opens the contacts screen.
        BoostersTest.menu(this, home, 2);
        return waitFor(MyContactActivity.class);
    }

    private static String name(ContactsDialog cards) {
        return ((TextView) cards.findViewById(R.id.contactName)).getText().toString();
    }

    /** Taps the first row of the list that shows the text. */
    void tapRow(RecyclerView list, String text) {
        assertTrue("a row with " + text, host.runUntil(() -> row(list, text) != null, 30_000));
        click(row(list, text));
    }

    private static View row(RecyclerView list, String text) {
        // Only bound holders are checked: rows without a holder are skipped, and the result is
        // null if no bound row matches.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // A substring match, so a row whose text holds more than the name still counts; child
        // views are searched depth-first.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static void invite(Account from, Account to) throws Exception {
        // The inviter posts state accepted, while contacts below then has the invitee post
        // validated to complete the pair.
        call("POST", "/api/relationship?state=accepted&related_user_id=" + to.id, from.token);
    }

    static void contacts(Account from, Account to) throws Exception {
        invite(from, to);
        call("POST", "/api/relationship?state=validated&related_user_id=" + from.id, to.token);
    }

    /** The link between the two as the viewer's app reads it (User.relationship). */
    static String seenBy(Account viewer, Account other) {
        try {
            return call("GET", "/api/user/get/" + other.id + "/fr/public/1/10", viewer.token).getJSONObject("user").getString("relationship");
        } catch (Exception e) {
            // AssertionError lets lambdas call this without a throws clause and reports a failed
            // read as a test failure.
            throw new AssertionError(e);
        }
    }
}
