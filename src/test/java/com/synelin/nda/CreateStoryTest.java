/*
 * Tests making a story from the feed's add-story row, with native graphics so the published
 * photo's pixels can be checked. Each test stores a new account's session, then openFromTheFeed
 * grants the camera and storage, starts the home and opens CreateStoryActivity. A picture comes
 * from the camera or the gallery through CameraCreationActivity and is then sent or kept pending.
 * Results are read from the server: the user's stories, the downloaded photo and another account's
 * feed. Network failures are made mid-send with StandInServer.network, timed by answered, which
 * polls the server without running the screen.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.adapter.StoriesListAdapter;
import com.synelin.nda.start.Host;
import com.synelin.nda.start.StandInServer;
import com.synelin.nda.tools.enumerations.StoryType;
import com.synelin.nda.view.activitie.CameraCreationActivity;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.CreateStoryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;

/** A story made from the feed: a photo, decorated, then published or kept pending. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateStoryTest extends AppTest {

    @Test
    public void aPhotoFromTheCameraWithTextAnEmojiAndHashtagsIsPublishedIntoAnotherUsersFeed() throws Exception {
        // The story is looked up in this account's stories, so its session is stored before the
        // home is opened.
        Account her = new Account("Julie", "woman", "man").quizDone().storeSession();
        CreateStoryActivity create = openFromTheFeed();

        click(create.findViewById(R.id.takePicture));
        CameraCreationActivity editor = waitFor(CameraCreationActivity.class);
        click(editor.findViewById(R.id.iv_flotting_text));
        ((EditText) editor.findViewById(R.id.et_textCreation)).setText("Sunny day");
        click(editor.findViewById(R.id.iv_emojis));
        // The fourth item of the emoji sheet is the one compared with emoji_thumb_3 below.
        tapItem(sheet(), 3);
        // Picking an emoji closes the dialog.
        assertFalse(Host.dialog() != null && Host.dialog().isShowing());
        click(editor.findViewById(R.id.iv_hashtag));
        Dialog hashtags = Host.dialog();
        ((EditText) hashtags.findViewById(R.id.et_hashtag_first)).setText("sun");
        ((EditText) hashtags.findViewById(R.id.et_hashtag_second)).setText("beach day");
        click(hashtags.findViewById(R.id.btn_validate_hashtags));
        click(editor.findViewById(R.id.iv_validatePic));

        CreateStoryActivity back = waitFor(CreateStoryActivity.class);
        click(back.findViewById(R.id.iv_send_stories));
        waitFor(ConnectedHomeActivity.class);

        JSONObject story = stories(her).getJSONObject(0);
        assertEquals("validated", story.getString("state"));
        // The space in the second hashtag is dropped by the time it reaches the server: "beach
        // day" is stored as "beachday".
        assertEquals("[\"sun\",\"beachday\"]", story.getJSONArray("hashtags").toString());
        assertEquals(1, story.getJSONArray("photos").length());
        // The photo is the editor's picture, with the emoji over its middle.
        Bitmap photo = download(story.getJSONArray("photos").getString(0));
        Bitmap emoji = BitmapFactory.decodeResource(editor.getResources(), R.drawable.emoji_thumb_3);
        assertClose(emoji.getPixel(emoji.getWidth() / 2, emoji.getHeight() / 2), photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        // Once validated, the story reaches the feed of another, new account.
        assertTrue(inAnotherUsersFeed(story.getInt("id")));
    }

    @Test
    public void aPhotoFromTheGalleryWithAMaskSentWithoutValidatingStaysPendingAndOutOfTheFeed() throws Exception {
        Account her = new Account("Lea", "woman", "man").quizDone().storeSession();
        CreateStoryActivity create = openFromTheFeed();

        // Registers OnboardingTest.Media under the MediaStore authority so the picked file can be
        // handed back as a content URI.
        Robolectric.setupContentProvider(OnboardingTest.Media.class, MediaStore.AUTHORITY);
        click(create.findViewById(R.id.findPicture));
        host.followStarted();
        // host.outside() gives the intent the app started for a result, which the test answers in
        // place of a gallery app.
        ShadowActivity.IntentForResult gallery = host.outside();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picture = new File(create.getCacheDir(), "beach.jpg");
        Bitmap beach = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A single known colour lets the photo's background be checked after JPEG compression.
        beach.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(picture)) {
            beach.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.answer(gallery, Activity.RESULT_OK, new Intent().setData(OnboardingTest.Media.add(picture)));
        CameraCreationActivity editor = waitFor(CameraCreationActivity.class);
        click(editor.findViewById(R.id.iv_emojis));
        // The emoji dialog's third tab is the one whose first item is compared with mask_thumb_1
        // below.
        click(((TabLayout) Host.dialog().findViewById(R.id.tablayout_emojis)).getTabAt(2).view);
        tapItem(sheet(), 0);
        click(editor.findViewById(R.id.iv_validatePic));
        // The pending button sends the story without validating it.
        click(waitFor(CreateStoryActivity.class).findViewById(R.id.iv_pending_story));
        waitFor(ConnectedHomeActivity.class);

        JSONObject story = stories(her).getJSONObject(0);
        assertEquals("pending", story.getString("state"));
        assertEquals(0, story.getJSONArray("hashtags").length());
        Bitmap photo = download(story.getJSONArray("photos").getString(0));
        // A tenth of the way down, the photo still has the beach's colour, so the mask leaves the
        // top uncovered.
        assertClose(0xff3366cc, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 10));
        Bitmap mask = BitmapFactory.decodeResource(editor.getResources(), R.drawable.mask_thumb_1);
        assertClose(mask.getPixel(mask.getWidth() / 2, mask.getHeight() / 2), photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        // A pending story stays out of other users' feeds.
        assertFalse(inAnotherUsersFeed(story.getInt("id")));
    }

    @Test
    public void aStoryWhoseDeleteFailedStaysStoredAndTheHomeDeletesItOnALaterTabSwitch() throws Exception {
        Account her = new Account("Mia", "woman", "man").quizDone().storeSession();
        CreateStoryActivity create = shoot(openFromTheFeed());

        // The network goes once the server has made the story: its photo can't be sent, nor the
        // story deleted.
        create.findViewById(R.id.iv_send_stories).performClick();
        // Neither the click nor this wait runs the screen, so the app's next step is still waiting
        // when the network goes.
        answered(() -> stories(her).length() == 1);
        int story = stories(her).getJSONObject(0).getInt("id");
        StandInServer.network(false);
        AlertDialog failed = failure();
        assertEquals(create.getString(R.string.server_error), message(failed));
        // The negative button gives up on the story and leads to the home.
        click(failed.getButton(AlertDialog.BUTTON_NEGATIVE));
        // The home's own first try, still offline, fails too.
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);
        // Runs the screen for a full second, with a condition that never holds, so the home's
        // first try happens while still offline.
        host.runUntil(() -> false, 1_000);
        StandInServer.network(true);
        // The undeleted story's id stays in preferences, as a string, for a later try.
        assertEquals(Collections.singleton(String.valueOf(story)), NdaApplication.app().getPreferences().getStoryId());
        assertEquals(1, stories(her).length());

        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).view);
        // The id leaves preferences only once the delete succeeds, after which the server holds no
        // story.
        assertTrue(host.runUntil(() -> NdaApplication.app().getPreferences().getStoryId().isEmpty(), 10_000));
        assertEquals(0, stories(her).length());
    }

    @Test
    public void aStoryWhosePhotoAndDeleteFailedIsSentAgainOnOkAndPublished() throws Exception {
        Account her = new Account("Lou", "woman", "man").quizDone().storeSession();
        CreateStoryActivity create = shoot(openFromTheFeed());
        create.findViewById(R.id.iv_send_stories).performClick();
        answered(() -> stories(her).length() == 1);
        StandInServer.network(false);
        AlertDialog failed = failure();
        // The network is back before the positive button is pressed, so the retry can finish the
        // send.
        StandInServer.network(true);
        click(failed.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(ConnectedHomeActivity.class);
        JSONObject story = stories(her).getJSONObject(0);
        assertEquals(1, story.getJSONArray("photos").length());
        // The retry both uploads the photo and validates the story.
        assertEquals("validated", story.getString("state"));
    }

    @Test
    public void publishingNeedsAShotAndTheNetworkAndAFailedValidationIsRetried() throws Exception {
        Account her = new Account("Noa", "woman", "man").quizDone().storeSession();
        CreateStoryActivity create = openFromTheFeed();
        // A shot deleted in the editor leaves nothing to send.
        click(create.findViewById(R.id.takePicture));
        click(waitFor(CameraCreationActivity.class).findViewById(R.id.ivDeletePic));
        waitFor(CreateStoryActivity.class);
        // The send button is hidden while there is no shot and shown once there is one.
        assertEquals(View.INVISIBLE, create.findViewById(R.id.iv_send_stories).getVisibility());
        shoot(create);
        assertEquals(View.VISIBLE, create.findViewById(R.id.iv_send_stories).getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) create.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored below.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(create.findViewById(R.id.iv_send_stories));
        AlertDialog offline = popup();
        assertEquals(create.getString(R.string.no_internet), message(offline));
        click(offline.getButton(AlertDialog.BUTTON_POSITIVE));
        // With no active network the app refuses to send, and nothing reaches the server.
        assertEquals(0, stories(her).length());

        // Online, but the server out of reach: the story can't be made.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        StandInServer.network(false);
        click(create.findViewById(R.id.iv_send_stories));
        AlertDialog unreachable = failure();
        // A send that can't reach the server at all shows the error prefixed with "#NE-1 : ",
        // unlike the failures after the story was made.
        assertEquals("#NE-1 : " + create.getString(R.string.server_error), message(unreachable));
        click(unreachable.getButton(AlertDialog.BUTTON_POSITIVE));
        StandInServer.network(true);
        assertEquals(0, stories(her).length());

        // The network goes once the photo is on the server, before the validation.
        create.findViewById(R.id.iv_send_stories).performClick();
        answered(() -> stories(her).length() == 1);
        // Runs the screen for 50 ms so the app can go on to upload the photo, which the next line
        // waits for on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        answered(() -> stories(her).getJSONObject(0).getJSONArray("photos").length() == 1);
        // Offline from here, only the validation fails.
        StandInServer.network(false);
        AlertDialog failed = failure();
        assertEquals(create.getString(R.string.server_error), message(failed));
        StandInServer.network(true);
        click(failed.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(ConnectedHomeActivity.class);
        assertEquals("validated", stories(her).getJSONObject(0).getString("state"));
    }

    @After
    public void networkBack() {
        // Restored even when a test fails, so the next test doesn't start offline.
        StandInServer.network(true);
    }

    /**
     * A condition that may throw, since its checks call the server.
     */
    private interface Check {
        boolean done() throws Exception;
    }

    /**
     * Waits, without running the screen, until the server holds what the check looks for, and a
     * moment more for its answer to be back on the phone.
     */
    private static void answered(Check check) throws Exception {
        // Polls every 50 ms for at most 20 s; a check still false then does not fail here.
        long end = System.currentTimeMillis() + 20_000;
        while (!check.done() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The extra second gives the server's answer time to reach the app.
        Thread.sleep(1_000);
    }

    /** The popup that a failed send shows over the progress. */
    private AlertDialog failure() {
        // ProgressDialog is itself an AlertDialog, so it is excluded to skip the progress shown
        // while sending.
        assertTrue(host.runUntil(() -> Host.dialog() instanceof AlertDialog && !(Host.dialog() instanceof ProgressDialog), 20_000));
        return (AlertDialog) Host.dialog();
    }

    /** Takes a photo and keeps it as the editor gives it back. */
    private CreateStoryActivity shoot(CreateStoryActivity create) {
        click(create.findViewById(R.id.takePicture));
        CameraCreationActivity editor = waitFor(CameraCreationActivity.class);
        // Waits until the editor's view is laid out with a width before the shot is validated.
        assertTrue(host.runUntil(() -> editor.findViewById(R.id.rv_cameraCreation).getWidth() > 0, 10_000));
        click(editor.findViewById(R.id.iv_validatePic));
        return waitFor(CreateStoryActivity.class);
    }

    /** From the start to the feed, then its "add a story" row, with the camera and storage allowed. */
    private CreateStoryActivity openFromTheFeed() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectedHomeActivity home = startOn(ConnectedHomeActivity.class);
        RecyclerView feed = home.findViewById(R.id.rv_stories);
        // The row exists only once the feed's adapter has filled and laid out its views.
        assertTrue(host.runUntil(() -> addStoryRow(feed) != null, 30_000));
        click(addStoryRow(feed));
        return waitFor(CreateStoryActivity.class);
    }

    private static View addStoryRow(RecyclerView feed) {
        // Only attached children are scanned, so the row is found only while it is on screen.
        for (int i = 0; i < feed.getChildCount(); i++) {
            // A child not bound to the adapter gives RecyclerView.NO_POSITION, -1, which the check
            // below skips.
            int position = feed.getChildAdapterPosition(feed.getChildAt(i));
            if (position >= 0 && ((StoriesListAdapter) feed.getAdapter()).getStories().get(position).getStoryType() == StoryType.ADD_STORY) {
                return feed.getChildAt(i);
            }
        }
        return null;
    }

    /** The emoji dialog's page on screen, once its grid is laid out. */
    private RecyclerView sheet() {
        assertTrue(host.runUntil(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.page_emojis) != null
                && grid() != null && grid().getChildCount() > 0, 10_000));
        return grid();
    }

    private static RecyclerView grid() {
        ViewPager pager = Host.dialog().findViewById(R.id.page_emojis);
        // The current page is found by a tag equal to its index, so a page is found only if it
        // carries its index as tag; with no pages there is none.
        View page = pager.getChildCount() == 0 ? null : pager.findViewWithTag(pager.getCurrentItem());
        // Anything but a RecyclerView yields null, and sheet() keeps waiting.
        return page instanceof RecyclerView ? (RecyclerView) page : null;
    }

    /** A finger's tap on a grid's item. */
    private void tapItem(RecyclerView grid, int position) {
        // The item must already be laid out, since findViewByPosition returns null for one that
        // isn't.
        View item = grid.getLayoutManager().findViewByPosition(position);
        // The item's centre in the grid's own coordinates, which its touch events use: an item at
        // x 200 and 100 wide gives x 250.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down, then an up 50 ms later at the same point, make a tap rather than a drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.step();
    }

    private static Bitmap download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null when the bytes are not an image.
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Two colours alike, as far as a JPEG keeps them. */
    private static void assertClose(int expected, int actual) {
        // Each channel may differ by less than 24, and alpha is ignored: 0x3366cc against 0x3a60d0
        // differs by 7, 6 and 4 and passes.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /** Whether the story is among the latest in the feed of a man of the same town. */
    private static boolean inAnotherUsersFeed(int story) throws Exception {
        // A new account each time, so the story is looked for in a feed that isn't its author's;
        // only the first ten stories are checked.
        JSONArray feed = call("GET", "/api/story/criterias/1/10", new Account().quizDone().token).getJSONArray("stories");
        for (int i = 0; i < feed.length(); i++) {
            if (feed.getJSONObject(i).getInt("id") == story) {
                return true;
            }
        }
        return false;
    }

    /** The user's stories as the server holds them, the newest first. */
    private static JSONArray stories(Account account) throws Exception {
        // The first page of ten, so only the ten newest stories are seen.
        return call("GET", "/api/user/get/" + account.id + "/fr/private/1/10", account.token).getJSONObject("user").getJSONArray("stories");
    }
}
