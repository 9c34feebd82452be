/*
 * Drives the app's real screens against the server to check what happens when a moderator refuses
 * a user's first name or photo. Each test creates an account and posts a verdict to a moderator
 * endpoint through `call`. It then waits for `ProfileManagementActivity` through `editor()`, and
 * `assertHeld` checks that every way out brings back the popup with the verdict's reason. Once the
 * refused item is replaced, the server's moderation flags, read by `moderation()`, go back to
 * false. Before each test, the singletons of `WebSocketModeration` and `ModerationManager` are
 * cleared by reflection, so no socket or cached verdict carries over between tests.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import com.synelin.nda.manager.ModerationManager;
import com.synelin.nda.model.Moderation;
import com.synelin.nda.start.Host;
import com.synelin.nda.manager.WebSocketModeration;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.CustomViewPager;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.FieldMyFirstNameActivity;
import com.synelin.nda.view.activitie.ProfileManagementActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** A moderator refuses a first name or a photo: the profile editor opens and holds the user until it is fixed. */
public class ModerationTest extends AppTest {

    /** As in a new process: no moderation socket, no cached verdict, the answers' flags checked. */
    @Before
    public void newProcess() throws Exception {
        // Disconnects through the current instance first: once the static field is cleared below,
        // that instance can no longer be reached from here.
        WebSocketModeration.getInstance().disconnect();
        // Treats every field typed as its own class as the singleton holder and sets it to null;
        // `set` with a null receiver only works for static fields.
        for (Class<?> type : new Class<?>[]{WebSocketModeration.class, ModerationManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    // Needed because such holder fields need not be public; without it `set`
                    // throws `IllegalAccessException`.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Static fields keep their values across tests in the same JVM, so both flags are set back
        // to true explicitly before each test.
        Constants.DONE = true;
        Constants.MODERATION_NOT_CHECKED = true;
    }

    @Test
    public void aRefusedFirstNameHoldsTheUserOnTheEditorUntilANewOneIsSaved() throws Exception {
        Account paul = new Account().quizDone().storeSession();
        startOn(ConnectedHomeActivity.class);
        // Lets the home screen finish starting before the verdict is posted, so the editor has to
        // be opened by something that reaches the app while it runs.
        host.settle(1_000, 5_000);
        call("POST", "/moderator/firstname?user_id=" + paul.id, null);

        ProfileManagementActivity screen = editor();
        assertHeld(screen, R.string.modetated_user_name_message);
        CustomViewPager pages = screen.findViewById(R.id.viewpagerProfileManagement);
        // The editor must open on page index 1, the page holding the first-name row clicked below.
        assertEquals(1, pages.getCurrentItem());

        click(screen.findViewById(R.id.relativeLayoutMyDescriptionFirstName));
        FieldMyFirstNameActivity name = waitFor(FieldMyFirstNameActivity.class);
        ((EditText) name.findViewById(R.id.editTextFieldMyFirstName)).setText("Pierre");
        click(name.findViewById(R.id.cta));
        waitFor(ConnectedHomeActivity.class);
        // Saving the new name clears the `firstname` flag in the `/api/criterias` answer and
        // stores the new value on the user.
        assertFalse(moderation(paul).getBoolean("firstname"));
        assertEquals("Pierre", ProfileTest.user(paul).getString("firstname"));
    }

    @Test
    public void aNameRefusedWhileTheAppWasClosedOpensTheEditorFromTheAnswersFlags() throws Exception {
        // The verdict is posted before any session is stored or screen started, so no running
        // screen can receive it; only the flags read at start-up can open the editor.
        Account paul = new Account().quizDone();
        call("POST", "/moderator/firstname?user_id=" + paul.id, null);
        paul.storeSession();
        host.launch(Host.launcherIntent());
        assertHeld(editor(), R.string.modetated_user_name_message);
    }

    @Test
    public void aNameRefusedAtLoginOpensTheEditorAlsoAfterTheEditorWasOnceVisitedAndLeft() throws Exception {
        Account paul = new Account().quizDone().storeSession();
        // Opens the editor from menu row 1 and leaves it with its back button, so the later
        // verdict must still open an editor that was already created and finished once.
        ProfileManagementActivity visited = ProfileTest.menu(this, 1, ProfileManagementActivity.class);
        host.settle(1_000, 5_000);
        click(visited.findViewById(R.id.back));
        waitFor(ConnectedHomeActivity.class);
        // Logs out locally before the verdict, so only the answers received at the next login can
        // carry it.
        NdaApplication.app().getPreferences().logOut();
        call("POST", "/moderator/firstname?user_id=" + paul.id, null);
        Account.logIn(this, paul.email, Account.PASSWORD);
        assertHeld(editor(), R.string.modetated_user_name_message);
    }

    @Test
    public void aRefusedMainPhotoHoldsTheUserOnTheEditorUntilANewOneReplacesIt() throws Exception {
        Account paul = new Account().quizDone();
        // `refused` is the id of the only photo, which therefore starts as the main photo.
        int refused = ProfileTest.photo(paul, false);
        paul.storeSession();
        startOn(ConnectedHomeActivity.class);
        host.settle(1_000, 5_000);
        call("POST", "/moderator/photo?photo_id=" + refused + "&state=rejected", null);

        ProfileManagementActivity screen = editor();
        assertHeld(screen, R.string.modetated_user_photo_message);
        // While the user is held, the server's `photo` flag is true, and the first slot carries no
        // set-photo tag, so the refused photo is not shown in it.
        assertTrue(moderation(paul).getBoolean("photo"));
        assertNull(screen.findViewById(R.id.iv_one).getTag(R.string.set_photo_tag));

        // The permissions and the media provider let the gallery path run: `Media` turns the
        // returned content URI back into the file written below.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(OnboardingTest.Media.class, MediaStore.AUTHORITY);
        click(screen.findViewById(R.id.iv_two));
        // `step` runs the click's work and `followStarted` records the started chooser, so
        // `host.outside()` can then be answered with the gallery's URI.
        host.step();
        host.followStarted();
        File gallery = new File(screen.getCacheDir(), "gallery.jpg");
        OnboardingTest.picture(new FileOutputStream(gallery));
        host.answer(host.outside(), Activity.RESULT_OK, new Intent().setData(OnboardingTest.Media.add(gallery)));
        ProfileTest.saveCrop(this);

        waitFor(ConnectedHomeActivity.class);
        assertFalse(moderation(paul).getBoolean("photo"));
        JSONObject user = ProfileTest.user(paul);
        // Exactly one photo remains, and the main photo's id differs from the refused one, so the
        // new photo replaced it.
        assertEquals(1, user.getJSONArray("photos").length());
        assertTrue(refused != user.getJSONObject("main_photo").getInt("id"));
    }

    @Test
    public void aRefusedPhotoLeavesThePhotosAndAPendingOneCanNeitherBeMadeMainNorReframed() throws Exception {
        Account paul = new Account().quizDone();
        ProfileTest.photo(paul, false);
        int refused = ProfileTest.photo(paul, false);
        // The third photo is uploaded only after this verdict and no verdict is ever posted for
        // it.
        call("POST", "/moderator/photo?photo_id=" + refused + "&state=rejected", null);
        ProfileTest.photo(paul, false);
        paul.storeSession();
        ProfileManagementActivity screen = ProfileTest.menu(this, 1, ProfileManagementActivity.class);
        // Waits until slot two shows a photo: the refused one is left out, so the photo uploaded
        // after the verdict moves up to slot two and slot three stays empty.
        assertTrue(host.runUntil(() -> screen.findViewById(R.id.iv_two) != null
                && screen.findViewById(R.id.iv_two).getTag(R.string.set_photo_tag) != null, 10_000));
        assertNull(screen.findViewById(R.id.iv_three).getTag(R.string.set_photo_tag));

        // Trying to make the unmoderated photo the main one must show `error_photo_not_moderated`.
        ProfileTest.editPhoto(this, screen.findViewById(R.id.iv_two), R.id.buttonEditPhotoDefineMainPic);
        assertEquals(screen.getString(R.string.error_photo_not_moderated), message(popup()));
        // Dismisses the first popup so that the next `popup()` call returns the popup raised by
        // the reframe attempt.
        click(popup().getButton(AlertDialog.BUTTON_POSITIVE));
        ProfileTest.editPhoto(this, screen.findViewById(R.id.iv_two), R.id.buttonEditPhotoReframe);
        assertEquals(screen.getString(R.string.waiting_for_moderation), message(popup()));
    }

    @Test
    public void theModerationSocketsFramesFlagOnlyARefusedPhotoOrName() throws Exception {
        new Account().quizDone().storeSession();
        startOn(ConnectedHomeActivity.class);
        host.settle(1_000, 5_000);
        // Another user's frames, as the server sends them, handed to the app's socket alone.
        Account eve = new Account("Eve", "woman", "man");
        int photo = ProfileTest.photo(eve, false);
        BlockingQueue<String> frames = new LinkedBlockingQueue<>();
        // A second, independent connection to the server's moderation target for Eve collects the
        // frames, which `frame` then hands to the app one at a time.
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder().url(System.getProperty("nda.server")
                + "/?target=adminmoderation&id=" + eve.id).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                frames.add(text);
            }
        });
        // Gives the external socket time to open; a frame sent before it is connected would never
        // reach the queue, and the first `poll` would time out.
        Thread.sleep(500);

        // A validated photo must leave the app on the home screen with no photo flag set.
        call("POST", "/moderator/photo?photo_id=" + photo + "&state=validated", null);
        frame(frames);
        host.settle(500, 5_000);
        assertTrue(host.current() instanceof ConnectedHomeActivity);
        assertFalse(ModerationManager.getInstance(host.current()).getModeration().isUserPhotoModerated());

        // A rejection of the same photo must open the editor and set only the photo flag, leaving
        // the name flag false.
        call("POST", "/moderator/photo?photo_id=" + photo + "&state=rejected", null);
        frame(frames);
        waitFor(ProfileManagementActivity.class);
        Moderation flagged = ModerationManager.getInstance(host.current()).getModeration();
        assertTrue(flagged.isUserPhotoModerated());
        assertFalse(flagged.isFirstNameModerated());

        call("POST", "/moderator/firstname?user_id=" + eve.id, null);
        frame(frames);
        // The name verdict is checked by polling the manager's state rather than a screen, because
        // the editor is already open.
        assertTrue(host.runUntil(() -> ModerationManager.getInstance(host.current()).getModeration().isFirstNameModerated(), 5_000));
        // Code 1000 is the WebSocket standard's normal closure.
        socket.close(1000, "");
    }

    /** Hands the next frame to the app's moderation socket. */
    private void frame(BlockingQueue<String> frames) throws Exception {
        // Blocks up to 10 seconds; a timeout returns null, which fails the assertion on the next
        // line.
        String frame = frames.poll(10, TimeUnit.SECONDS);
        // Checks the envelope: status 200 and a `body` whose value is itself JSON encoded as a
        // string, hence the escaped quote.
        assertTrue(frame != null && frame.startsWith("{\"statusCode\":200,\"body\":\"{\\\""));
        // The listener is called directly, so there is no socket object to pass; `host.step()`
        // then runs whatever work the message posted to the main thread.
        WebSocketModeration.getInstance().onMessage(null, frame);
        host.step();
    }

    /**
     * The editor that the verdict opened, once the screens have settled: the socket.io event, the
     * moderation socket and the next answer's flags may each open it.
     */
    private ProfileManagementActivity editor() {
        // The first wait sees the editor open; the settle lets any later path that also opens it
        // finish, so the second wait returns the screen that ends up on top.
        waitFor(ProfileManagementActivity.class);
        host.settle(1_000, 10_000);
        return waitFor(ProfileManagementActivity.class);
    }

    /** The popup tells why; neither back nor the editor's own back leaves the screen. */
    private void assertHeld(ProfileManagementActivity screen, int why) {
        // Tries three ways to stay or leave: doing nothing (the popup shown on opening), the
        // editor's own back button, and the system back. After each one, OK must leave the same
        // instance current and not finishing.
        for (Runnable leave : new Runnable[]{() -> {}, () -> click(screen.findViewById(R.id.back)), screen::onBackPressed}) {
            leave.run();
            AlertDialog popup = popup();
            assertEquals(screen.getString(why), message(popup));
            click(popup.getButton(AlertDialog.BUTTON_POSITIVE));
            host.step();
            assertEquals(screen, host.current());
            assertFalse(screen.isFinishing());
        }
    }

    /** The moderation state that the server's answers carry for the account. */
    private static JSONObject moderation(Account account) throws Exception {
        // `/api/criterias` carries a `moderation` object whose booleans `firstname` and `photo`
        // tell whether a verdict is still open.
        return call("GET", "/api/criterias", account.token).getJSONObject("moderation");
    }
}
