/*
 * Walks a new account through the steps after sign-up: the tutorial's photo page, the welcome
 * quiz, the own public profile and the first home screen. Each step is checked against the
 * server's copy of the user, read by `user()`. Pictures reach the app through a chooser intent
 * that `host.answer` completes. `Media`, registered under the `MediaStore` authority, turns
 * content URIs into test files, and `saveCrop` confirms the crop dialog that follows. `answerQuiz`
 * alternates left and right answers and returns their texts in order, which tests compare with the
 * server's topics and the profile's grid. `Media`, `picture` and `chooser` are also used by
 * `ModerationTest`.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelin.nda.model.user.Topic;
import com.synelin.nda.start.Host;
import com.synelin.nda.tools.CustomViewPager;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.LoaderActivity;
import com.synelin.nda.view.activitie.PublicUserProfileActivity;
import com.synelin.nda.view.activitie.QuizActivity;
import com.synelin.nda.view.activitie.TutorialActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;

/** After signing up: the profile photo, the welcome quiz, the own public profile and the first home. */
public class OnboardingTest extends AppTest {

    @Test
    public void theTutorialPhotoIsUploadedCroppedShownAndDeletedAndFinishingMarksTheTutorialDone() throws Exception {
        Account eve = new Account("Eve", "man", "woman").storeSession();
        TutorialActivity tutorial = startOn(TutorialActivity.class);
        click(tutorial.findViewById(R.id.buttonNextTutorial));
        CustomViewPager pages = tutorial.findViewById(R.id.viewpagerTutorial);
        assertTrue(host.runUntil(() -> pages.getCurrentItem() == 1, 10_000));
        // Besides the permissions, registers an activity for `ACTION_IMAGE_CAPTURE`, so the
        // package manager resolves the capture intent as it would on a device with a camera.
        shadowOf(tutorial.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "org.example.camera";
        camera.activityInfo.name = "org.example.camera.Capture";
        shadowOf(tutorial.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ImageView frame = tutorial.findViewById(R.id.imageViewCamera);

        // The gallery hands back a picture of its own.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        click(frame);
        File gallery = new File(tutorial.getCacheDir(), "gallery.jpg");
        picture(new FileOutputStream(gallery));
        // The gallery's answer carries a content URI that `Media.add` maps to the file written
        // just above.
        host.answer(chooser(), Activity.RESULT_OK, new Intent().setData(Media.add(gallery)));
        saveCrop();
        JSONObject user = user(eve);
        assertEquals(1, user.getJSONArray("photos").length());
        // After the upload, the server's `photo` and the profile kept in local preferences must
        // name the same photo, and the frame must show a decoded bitmap.
        assertEquals(user.getString("photo"), NdaApplication.app().getPreferences().getProfile().getUser().getProfilePhoto());
        assertTrue(frame.getDrawable() instanceof BitmapDrawable);

        // Tapping it again replaces it: the photo is deleted and the camera takes another.
        click(frame);
        // Confirming the yes/no popup deletes the current photo on the server before the chooser
        // opens again.
        click(Host.dialog().findViewById(R.id.buttonValidatePopupYesNo));
        assertTrue(host.runUntil(() -> user(eve).optJSONArray("photos").length() == 0, 10_000));
        ShadowActivity.IntentForResult chooser = chooser();
        // The chooser's first initial intent is the capture intent. Its `EXTRA_OUTPUT` must be a
        // content URI, and the test writes the camera's picture to it.
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        picture(tutorial.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The camera answers with no data: the result is the file already written at
        // `EXTRA_OUTPUT`.
        host.answer(chooser, Activity.RESULT_OK, null);
        saveCrop();
        assertEquals(1, user(eve).getJSONArray("photos").length());

        click(tutorial.findViewById(R.id.buttonNextTutorial));
        waitFor(QuizActivity.class);
        // Finishing the tutorial opens the quiz, and the server's `tutorial_finished` becomes
        // true.
        assertTrue(host.runUntil(() -> user(eve).optBoolean("tutorial_finished"), 10_000));
    }

    @Test
    public void theWelcomeQuizSendsEveryAnswerThenShowsTheOwnProfile() throws Exception {
        Account finn = new Account("Finn", "man", "woman").tutorialDone().storeSession();
        List<String> chosen = answerQuiz(startOn(QuizActivity.class));

        JSONObject user = user(finn);
        assertTrue(user.getBoolean("quizz_finished"));
        JSONArray topics = user.getJSONArray("topics");
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < topics.length(); i++) {
            sent.add(topics.getJSONObject(i).getString("name"));
        }
        // The topics must come back in the same order as the answers were given, not just as the
        // same set.
        assertEquals(chosen, sent);
        click(host.current().findViewById(R.id.linearLayoutVisualisationProfile));
        waitFor(PublicUserProfileActivity.class);
    }

    @Test
    public void theQuizScreenEndedJustAfterTheLastAnswerNeitherCrashesNorSendsTheAnswers() throws Exception {
        Account finn = new Account("Finn", "man", "woman").tutorialDone().storeSession();
        ActivityController<QuizActivity> screen = Robolectric.buildActivity(QuizActivity.class).setup();
        QuizActivity quiz = screen.get();
        click(quiz.findViewById(R.id.buttonNextQuiz));
        TextView question = quiz.findViewById(R.id.textViewQuestionQuiz);
        View left = quiz.findViewById(R.id.imageViewBullAQuiz);
        // Answers with the left choice until the answer buttons are disabled, which happens after
        // the last question.
        while (left.isEnabled()) {
            assertTrue(host.runUntil(() -> question.length() > 0, 10_000));
            left.performClick();
        }
        // Pauses, stops and destroys the screen right after the last answer. The 40 steps then let
        // any work already posted run against the destroyed screen, and `quizz_finished` must stay
        // false.
        screen.pause().stop().destroy();
        for (int i = 0; i < 40; i++) {
            host.step();
        }
        assertFalse(user(finn).getBoolean("quizz_finished"));
    }

    @Test
    public void theOwnProfileShowsTheServersDataAndRedoingDeletesTheAnswersAndReopensTheQuiz() throws Exception {
        Account gus = new Account("Gus", "man", "woman").tutorialDone().storeSession();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2e7d32);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        call("POST", "/api/photo?type=profile&autostory=false&photo_b64="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(jpeg.toByteArray()), "UTF-8"), gus.token);
        List<String> chosen = answerQuiz(startOn(QuizActivity.class));
        PublicUserProfileActivity profile = ownProfile();

        assertEquals("Gus", text(profile, R.id.user_name_txt));
        // Counts only full years since the birth date, so on the day before the birthday the
        // previous age is still expected.
        int age = Period.between(LocalDate.of(1990, 5, 17), LocalDate.now()).getYears();
        assertEquals(String.format(profile.getString(R.string.user_age_city), age, "Paris"), text(profile, R.id.age_city_txt));
        GridView grid = profile.findViewById(R.id.interessted_by_grid);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shown.add(((Topic) grid.getAdapter().getItem(i)).getName());
        }
        assertEquals(chosen, shown);
        ImageView photo = profile.findViewById(R.id.user_picture);
        // A width of 300 identifies the photo uploaded above, as opposed to any other image the
        // view might show.
        assertTrue(host.runUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 300, 10_000));

        // Menu row 1 redoes the quiz: the server must clear `quizz_finished` and empty the topics.
        menu(profile, 1);
        waitFor(QuizActivity.class);
        JSONObject user = user(gus);
        assertFalse(user.getBoolean("quizz_finished"));
        assertEquals(0, user.getJSONArray("topics").length());
    }

    @Test
    public void validatingTheProfileLeadsToTheHomeWhichShowsItsHelpOnce() throws Exception {
        new Account("Hal", "man", "woman").tutorialDone().storeSession();
        answerQuiz(startOn(QuizActivity.class));
        menu(ownProfile(), 0);

        waitFor(LoaderActivity.class);
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);
        // The showcase help appears on the first home screen and disappears once clicked.
        assertTrue(host.runUntil(() -> help(home) != null, 10_000));
        assertTrue(host.texts().contains(home.getString(R.string.stories_help_title)));
        click(help(home));
        assertNull(help(home));

        // After a fresh launch, the help must not come back, so having shown it once is
        // remembered.
        host.launch(Host.launcherIntent());
        ConnectedHomeActivity again = waitFor(ConnectedHomeActivity.class);
        host.settle(1_000, 5_000);
        assertNull(help(again));
    }

    @Test
    public void theSplashOpensTheFirstStepThatIsLeft() throws Exception {
        Account ivy = new Account("Ivy", "woman", "man").storeSession();
        startOn(TutorialActivity.class);

        // Each `storeSession` replaces the saved session, so the second start sees the tutorial as
        // done and lands on the quiz instead.
        ivy.tutorialDone().storeSession();
        startOn(QuizActivity.class);
    }

    /** The user as the server has them now. */
    private static JSONObject user(Account account) {
        try {
            // Checked exceptions are wrapped so that this can be called inside `runUntil` lambdas.
            return call("GET", "/api/user/get/" + account.id + "/fr/private/1/10", account.token).getJSONObject("user");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers each question, left and right in turn, until the validation page; returns the answers. */
    private List<String> answerQuiz(QuizActivity quiz) {
        // The first page is an introduction; the next button shows the first question.
        click(quiz.findViewById(R.id.buttonNextQuiz));
        TextView question = quiz.findViewById(R.id.textViewQuestionQuiz);
        View left = quiz.findViewById(R.id.imageViewBullAQuiz);
        List<String> chosen = new ArrayList<>();
        while (left.isEnabled()) {
            // The question text is read before the wait, so the wait after the click can tell a
            // new question from the old one.
            String asked = question.getText().toString();
            assertTrue(host.runUntil(() -> question.length() > 0, 10_000));
            // Even counts pick the left answer and odd counts the right: answers 0, 2, 4 are left
            // and 1, 3 are right.
            boolean right = chosen.size() % 2 == 1;
            chosen.add(text(quiz, right ? R.id.textViewReponseBQuiz : R.id.textViewReponseAQuiz));
            click(quiz.findViewById(right ? R.id.imageViewBullBQuiz : R.id.imageViewBullAQuiz));
            // Waits until either the quiz has ended (left disabled) or the question text has
            // changed, so the next pass never reads a stale question.
            assertTrue(host.runUntil(() -> !left.isEnabled() || !question.getText().toString().equals(asked), 10_000));
        }
        CustomViewPager pages = quiz.findViewById(R.id.viewpagerTutorial);
        // Page index 2 of the pager is the validation page reached after the last answer.
        assertTrue(host.runUntil(() -> pages.getCurrentItem() == 2, 10_000));
        return chosen;
    }

    private PublicUserProfileActivity ownProfile() {
        click(host.current().findViewById(R.id.linearLayoutVisualisationProfile));
        PublicUserProfileActivity profile = waitFor(PublicUserProfileActivity.class);
        // The grid's adapter is set only after the profile's data has arrived, so callers can read
        // it right away.
        assertTrue(host.runUntil(() -> ((GridView) profile.findViewById(R.id.interessted_by_grid)).getAdapter() != null, 10_000));
        return profile;
    }

    /** Opens the profile's menu and picks a row: 0 validates the profile, 1 redoes the quiz. */
    private void menu(PublicUserProfileActivity profile, int row) {
        click(profile.findViewById(R.id.menu_btn));
        pick(Host.dialog().findViewById(R.id.sheet_list), row);
    }

    /** The next app that the screen asked to pick a picture: the chooser of the gallery and the camera. */
    private ShadowActivity.IntentForResult chooser() {
        // `step` runs the click's work and `followStarted` records the started intent, so
        // `host.outside()` returns the pending request for a result.
        host.step();
        host.followStarted();
        ShadowActivity.IntentForResult chooser = host.outside();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        return chooser;
    }

    /** Waits for the uploaded picture under the crop frame, then saves the crop. */
    private void saveCrop() {
        // The crop dialog appears only after the upload, hence the 20-second limit; the settle
        // before saving lets the picture load under the frame.
        assertTrue(host.runUntil(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.clv_crop) != null, 20_000));
        Dialog crop = Host.dialog();
        host.settle(500, 5_000);
        click(crop.findViewById(R.id.tv_save));
        // Waits for the dialog to close, which marks the end of the save.
        assertTrue(host.runUntil(() -> !crop.isShowing(), 20_000));
    }

    /** Writes a 400 x 300 picture, as a gallery or a camera holds. */
    static void picture(OutputStream out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        // Closes the given stream when done, so callers hand it over and must not write to it
        // afterwards.
        try (OutputStream file = out) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
    }

    /**
     * The device's media store, as far as the pictures need it: a picture's content URI gives its
     * file path and opens the file, and scanning a file gives it such a URI.
     */
    public static class Media extends ContentProvider {
        /**
         * Static, so paths outlive a single test, and a URI's index stays valid for as long as the
         * class is loaded.
         */
        private static final List<String> FILES = new ArrayList<>();

        static Uri add(File file) {
            FILES.add(file.getPath());
            // The new path's list index is the URI's last segment: the first file added gets
            // `.../media/0`, the second `.../media/1`.
            return Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + (FILES.size() - 1));
        }

        private static String path(Uri uri) {
            // The last segment must be a number that `add` handed out; any other segment throws.
            return FILES.get(Integer.parseInt(uri.getLastPathSegment()));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // As on a device, a file in the app's own storage is not indexed and gets no address.
            if (!arg.startsWith(getContext().getExternalFilesDir(null).getPath())) {
                out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            }
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
            // Ignores the projection, selection and order and always returns a single row with the
            // `DATA` column set to the file's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path(uri)});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file with the requested mode, so the same URI serves both the app's reads
            // and the test's camera write.
            return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as JPEG, matching what `picture` writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserting yields no URI, and delete and update below change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] arguments) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }

    private static FancyShowCaseView help(Activity activity) {
        // The showcase view is attached directly to the window's decor view, so only its direct
        // children are searched.
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof FancyShowCaseView) {
                return (FancyShowCaseView) window.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        // Casts to `TextView`, so the id must name one.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
