/*
 * Tests the conversations tab and the chat, with the other contact's side played either by direct
 * API calls or by a Peer socket client that sends and receives events. Each test makes its
 * accounts and contacts through the API, logs in from the start, opens tab 2 and taps the
 * talking's row to reach the ChatActivity. Checks read the MessageAdapter's and
 * TalkingsListAdapter's lists rather than the views, except where a view must be tapped. The
 * static helpers at the end, for contacts, talkings, opening a chat, positions, swipes and taps,
 * are also used by ChatErrorsTest, and chooser serves both photo tests here.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.adapter.MessageAdapter;
import com.synelin.nda.adapter.TalkingsListAdapter;
import com.synelin.nda.model.NotificationRow;
import com.synelin.nda.model.talking.Talking;
import com.synelin.nda.view.activitie.ChatActivity;
import com.synelin.nda.view.activitie.ChatFullScreenPictureActivity;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.PrivateProfileActivity;
import com.synelin.nda.view.fragment.ChatFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Conversations (tab 2) and the chat with a contact, whose other side is a socket.io client. */
public class ChatTest extends AppTest {

    @Test
    public void contactsTalkLiveThroughTheServer() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        contacts(paul, julie);
        // The Peer is closed when the block ends, even when an assertion fails inside it.
        try (Peer her = new Peer(julie)) {
            her.enter(paul);
            // The talking id from her first message is kept for the photo she sends at the end.
            int talking = her.say(paul, "Salut Paul").getInt("talking_id");

            ChatActivity chat = openChat(this, paul, julie);
            assertTrue(host.runUntil(() -> has(chat, "Salut Paul", 0), 20_000));

            EditText input = chat.findViewById(R.id.message_input);
            input.setText("Bonjour Julie");
            // Typing alone, before any tap, sends user.typing; its id is Julie's, the receiving
            // side's.
            assertEquals(julie.id, her.next("user.typing").getInt("id"));
            click(chat.findViewById(R.id.send_button));
            // The sent event carries the text and the sender's id, which must be Paul's.
            JSONObject sent = her.next("message.sent");
            assertEquals("Bonjour Julie", sent.getJSONObject("message").getString("text"));
            assertEquals(paul.id, sent.getInt("user_id"));

            her.say(paul, "Ça va ?");
            assertTrue(host.runUntil(() -> has(chat, "Ça va ?", 0), 20_000));

            // A photo from the gallery reaches her; hers opens full screen.
            shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
            // A content provider registered under the media store's authority, so that gallery
            // URIs can be read.
            Robolectric.setupContentProvider(OnboardingTest.Media.class, MediaStore.AUTHORITY);
            // The photo button opens a chooser for a result rather than sending anything.
            click(chat.findViewById(R.id.sendPhotoChat));
            File gallery = new File(chat.getCacheDir(), "chat.jpg");
            Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff33aa66);
            try (FileOutputStream out = new FileOutputStream(gallery)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The chooser is answered as the gallery would, with the content URI of the saved 200
            // by 150 JPEG as data.
            host.answer(chooser(), Activity.RESULT_OK, new Intent().setData(OnboardingTest.Media.add(gallery)));
            // An http URL in the photo means the app uploaded the picture before sending the
            // message.
            assertTrue(her.next("message.sent").getJSONObject("photo").getString("url").startsWith("http"));

            // ... and one from the camera, which writes where the chat asked.
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "org.example.camera";
            camera.activityInfo.name = "org.example.camera.Capture";
            // A resolvable camera activity makes the chat put a capture intent among the chooser's
            // initial intents.
            shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
            click(chat.findViewById(R.id.sendPhotoChat));
            ShadowActivity.IntentForResult chooser = chooser();
            Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            // The capture intent names a content URI as EXTRA_OUTPUT; the test writes a JPEG there
            // itself, as a camera would.
            assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
            try (OutputStream out = chat.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The answer carries no data, because a capture result is read from the output the
            // chat chose.
            host.answer(chooser, Activity.RESULT_OK, null);
            assertTrue(her.next("message.sent").getJSONObject("photo").getString("url").startsWith("http"));

            her.send(paul, new JSONObject().put("type", "message").put("talking_id", talking)
                    .put("photo_b64", ConnectedHomeTest.PICTURE), "/api/photo");
            // Her photo shows as a row of type 4.
            assertTrue(host.runUntil(() -> row(chat, 4) != null, 20_000));
            RecyclerView list = chat.findViewById(R.id.recyclerViewMessagesChat);
            // The row's index in the adapter's list is the adapter position to scroll to.
            int photo = ((MessageAdapter) list.getAdapter()).getMessages().indexOf(row(chat, 4));
            list.scrollToPosition(photo);
            // The holder exists only once the row is bound after the scroll; the result is not
            // asserted, so a miss fails on the next line.
            host.runUntil(() -> list.findViewHolderForAdapterPosition(photo) != null, 5_000);
            click(list.findViewHolderForAdapterPosition(photo).itemView.findViewById(R.id.imageViewMessageChat));
            ChatFullScreenPictureActivity full = waitFor(ChatFullScreenPictureActivity.class);
            // The full-screen screen receives the row's photo path through the PICTURE_URL extra.
            assertEquals(row(chat, 4).getPhotoFilePath(),
                    full.getIntent().getStringExtra(com.synelin.nda.tools.enumerations.IntentKey.PICTURE_URL.toString()));
            // The picture is loaded asynchronously, so its drawable is polled for.
            assertTrue(host.runUntil(() -> ((ImageView) full.findViewById(R.id.picture)).getDrawable() != null, 20_000));
        }
    }

    @Test
    public void conversationsShowTheLastMessageAndUnreadCountAndASwipeDeletesOne() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        contacts(paul, julie);
        call("POST", "/api/message?related_user_id=" + paul.id + "&content=Un", julie.token);
        call("POST", "/api/message?related_user_id=" + paul.id + "&content=Deux", julie.token);

        Account.logIn(this, paul.email, Account.PASSWORD);
        RecyclerView talkings = conversations(this, waitFor(ConnectedHomeActivity.class));
        assertTrue(host.runUntil(() -> position(talkings, julie) >= 0
                && talkings.findViewHolderForAdapterPosition(position(talkings, julie)) != null, 20_000));
        View row = talkings.findViewHolderForAdapterPosition(position(talkings, julie)).itemView;
        // The row shows the last of the two messages and an unread count of 2.
        assertEquals("Deux", ((TextView) row.findViewById(R.id.last_message)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.unreaded_message_txt)).getText().toString());

        swipeAway(this, talkings, julie);
        // The swipe deletes the talking for both sides, so neither list still has it.
        assertEquals(null, talkingWith(paul, julie));
        assertEquals(null, talkingWith(julie, paul));
    }

    @Test
    public void conversationsFirstOpenedOfflineThenRefreshedPageOnToTheOlderOnes() throws Exception {
        // With the session kept on the device, the launch lands straight on the connected home.
        Account paul = new Account().quizDone().storeSession();
        for (int i = 0; i < 10; i++) {
            Account her = new Account("Julie", "woman", "man");
            contacts(paul, her);
            call("POST", "/api/message?related_user_id=" + paul.id + "&content=Salut", her.token);
        }
        // With the coach's, eleven conversations: a full page and one more.
        ConnectedHomeActivity home = startOn(ConnectedHomeActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network while the tab first opens, so its first load happens offline; the
        // network is then put back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView talkings = conversations(this, home);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Refreshes each ChatFragment by hand, as a pull to refresh would.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ChatFragment) {
                ((ChatFragment) tab).onRefresh();
            }
        }
        // The refreshed first page holds ten talkings.
        assertTrue(host.runUntil(() -> talkings.getAdapter() instanceof TalkingsListAdapter
                && ((TalkingsListAdapter) talkings.getAdapter()).getTalkins().size() == 10, 20_000));
        // Scrolling to the end loads the next page.
        talkings.scrollBy(0, 10_000);
        // Entries with no user are left out of the count, which must reach eleven once the second
        // page is in.
        assertTrue(host.runUntil(() -> ((TalkingsListAdapter) talkings.getAdapter()).getTalkins().stream()
                .filter(talking -> talking.getUser() != null).count() == 11, 20_000));
    }

    @Test
    public void aContactsFirstMessageFromTheirProfileOpensTheTalking() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        contacts(paul, julie);
        try (Peer her = new Peer(julie)) {
            her.enter(paul);
            Account.logIn(this, paul.email, Account.PASSWORD);
            ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);
            // Tab 1 lists the news; its first row is the contact made just before.
            click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).view);
            RecyclerView news = home.findViewById(R.id.notif_recycler_view);
            assertTrue(host.runUntil(() -> news.findViewHolderForAdapterPosition(0) != null, 20_000));
            click(news.findViewHolderForAdapterPosition(0).itemView);
            PrivateProfileActivity profile = waitFor(PrivateProfileActivity.class);
            // The button is tapped only once it has a click listener, since a tap before would do
            // nothing.
            assertTrue(host.runUntil(() -> profile.findViewById(R.id.send_msg_container).hasOnClickListeners(), 20_000));
            click(profile.findViewById(R.id.send_msg_container));

            ChatActivity chat = waitFor(ChatActivity.class);
            // With no talking yet, the chat still shows linearLayoutChat.
            assertEquals(View.VISIBLE, chat.findViewById(R.id.linearLayoutChat).getVisibility());
            ((EditText) chat.findViewById(R.id.message_input)).setText("Premier message");
            click(chat.findViewById(R.id.send_button));
            JSONObject sent = her.next("message.sent");
            assertEquals("Premier message", sent.getJSONObject("message").getString("text"));
            // The first message creates a talking, whose id in the event matches the one in
            // Julie's list.
            assertEquals(sent.getInt("talking_id"), talkingWith(julie, paul).getInt("id"));
            // relativeLayoutChat becomes visible once the talking exists.
            assertTrue(host.runUntil(() -> chat.findViewById(R.id.relativeLayoutChat).getVisibility() == View.VISIBLE, 10_000));
        }
    }

    @Test
    public void aChatOpenedAfterOneThatSentAPhotoShowsItsHistory() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        Account anna = new Account("Anna", "woman", "man").quizDone();
        contacts(paul, julie);
        contacts(paul, anna);
        call("POST", "/api/message?related_user_id=" + paul.id + "&content=Coucou", anna.token);
        call("POST", "/api/message?related_user_id=" + paul.id + "&content=Salut", julie.token);
        ChatActivity chat = openChat(this, paul, julie);
        assertTrue(host.runUntil(() -> has(chat, "Salut", 0), 20_000));
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(OnboardingTest.Media.class, MediaStore.AUTHORITY);
        click(chat.findViewById(R.id.sendPhotoChat));
        File gallery = new File(chat.getCacheDir(), "chat.jpg");
        // The file stream is handed to OnboardingTest.picture.
        OnboardingTest.picture(new FileOutputStream(gallery));
        host.answer(chooser(), Activity.RESULT_OK, new Intent().setData(OnboardingTest.Media.add(gallery)));
        // Paul's photo shows as a row of type 3.
        assertTrue(host.runUntil(() -> row(chat, 3) != null, 20_000));
        chat.onBackPressed();

        ChatActivity later = openChat(this, waitFor(ConnectedHomeActivity.class), anna);
        // The second chat must be a new activity, and must show Anna's history rather than the
        // previous chat's.
        assertTrue(later != chat);
        assertTrue(host.runUntil(() -> has(later, "Coucou", 0), 20_000));
    }

    /** Makes the two contacts through the API: one invites, the other accepts. */
    static void contacts(Account a, Account b) throws Exception {
        // Each side posts an accepted relationship to the other, in this order.
        call("POST", "/api/relationship?state=accepted&related_user_id=" + b.id, a.token);
        call("POST", "/api/relationship?state=accepted&related_user_id=" + a.id, b.token);
    }

    /** The talking of user with other, as user's list gives it. */
    static JSONObject talkingWith(Account user, Account other) throws Exception {
        // Reads only the list the request /1/10 returns, so a talking outside it is reported as
        // null.
        JSONArray talkings = call("GET", "/api/talking/1/10", user.token).getJSONArray("talkings");
        for (int i = 0; i < talkings.length(); i++) {
            if (talkings.getJSONObject(i).getJSONObject("user").getInt("id") == other.id) {
                return talkings.getJSONObject(i);
            }
        }
        // null when no talking with other is in the list, as the deletion checks expect.
        return null;
    }

    /** Logs in from the start and opens the talking with other from the conversations tab. */
    static ChatActivity openChat(AppTest test, Account me, Account other) {
        Account.logIn(test, me.email, Account.PASSWORD);
        return openChat(test, test.waitFor(ConnectedHomeActivity.class), other);
    }

    /** Opens the talking with other from the home's conversations tab. */
    static ChatActivity openChat(AppTest test, ConnectedHomeActivity home, Account other) {
        RecyclerView talkings = conversations(test, home);
        assertTrue(test.host.runUntil(() -> position(talkings, other) >= 0
                && talkings.findViewHolderForAdapterPosition(position(talkings, other)) != null, 20_000));
        // Tapped with touch events on menu_layout (see tap) rather than performClick.
        tap(test, talkings.findViewHolderForAdapterPosition(position(talkings, other)).itemView.findViewById(R.id.menu_layout));
        return test.waitFor(ChatActivity.class);
    }

    static RecyclerView conversations(AppTest test, ConnectedHomeActivity home) {
        // Tab 2 holds the conversations; its list exists only once the tab's fragment has made its
        // view.
        test.click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(2).view);
        assertTrue(test.host.runUntil(() -> home.findViewById(R.id.talking_recycler_view) != null, 10_000));
        return home.findViewById(R.id.talking_recycler_view);
    }

    static int position(RecyclerView talkings, Account other) {
        // -1 while the adapter is not yet a TalkingsListAdapter, as before the first load.
        if (!(talkings.getAdapter() instanceof TalkingsListAdapter)) {
            return -1;
        }
        java.util.List<Talking> list = ((TalkingsListAdapter) talkings.getAdapter()).getTalkins();
        for (int i = 0; i < list.size(); i++) {
            // Talkings with no user are skipped, so they never match.
            if (list.get(i).getUser() != null && list.get(i).getUser().getId() == other.id) {
                return i;
            }
        }
        return -1;
    }

    /** A finger drags the row of the talking with other to the left, then taps its delete button. */
    static void swipeAway(AppTest test, RecyclerView talkings, Account other) {
        View row = talkings.findViewHolderForAdapterPosition(position(talkings, other)).itemView;
        View menu = row.findViewById(R.id.menu_layout);
        long now = SystemClock.uptimeMillis();
        // Down at x 300, then 14 moves left by 20 to x 20 at times now + 20 to now + 280, and up
        // at now + 400.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 20, 0));
        for (int x = 280; x >= 20; x -= 20) {
            menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - x, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 20, 20, 0));
        // Lets the swiped row come to rest before its delete button is tapped.
        test.host.settle(300, 2_000);
        test.click(row.findViewById(R.id.btnDelete));
        // The row leaves the list only after the deletion has gone through.
        assertTrue(test.host.runUntil(() -> position(talkings, other) < 0, 20_000));
    }

    /** A finger's tap: down and up at the same place. */
    static void tap(AppTest test, View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at (5, 5), 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        test.host.step();
    }

    static boolean has(ChatActivity chat, String text, int type) {
        for (NotificationRow.MessageChat m : messages(chat)) {
            // A message matches only when both its content and its type match.
            if (text.equals(m.getContent()) && m.getType() == type) {
                return true;
            }
        }
        return false;
    }

    static NotificationRow.MessageChat row(ChatActivity chat, int type) {
        for (NotificationRow.MessageChat m : messages(chat)) {
            // Returns the first message of the type, or null when there is none.
            if (m.getType() == type) {
                return m;
            }
        }
        return null;
    }

    static java.util.List<NotificationRow.MessageChat> messages(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerViewMessagesChat);
        // Reads the adapter's list directly, so it holds rows that are not bound as well.
        return ((MessageAdapter) list.getAdapter()).getMessages();
    }

    /** The chooser of the gallery and the camera that the screen opened. */
    ShadowActivity.IntentForResult chooser() {
        // Runs a step so the screen's start request is made, then lets the host follow it.
        host.step();
        host.followStarted();
        // host.outside() gives the start for a result that the host left outside the app, here the
        // chooser; it must exist.
        ShadowActivity.IntentForResult chooser = host.outside();
        assertNotNull(chooser);
        return chooser;
    }
}
