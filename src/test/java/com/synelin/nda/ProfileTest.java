/*
 * Drives the own-profile and profile-management screens against a live server, giving each account
 * its photos, stories and texts through direct API calls, then checking both what the screens show
 * and what the server stores, which user reads back. Every test stores a session first, because
 * menu starts the app on the connected home, opens its fourth tab and taps a menu row: row 0 leads
 * to MyProfileActivity, row 1 to ProfileManagementActivity. The static helpers take an AppTest so
 * they need no instance of this class. Server replies and image loads arrive asynchronously, so
 * each check waits with host.runUntil and a time limit.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.adapter.MyStoriesListAdapter;
import com.synelin.nda.model.story.CallStoryDetails;
import com.synelin.nda.model.user.UserPhoto;
import com.synelin.nda.start.Host;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.CreateStoryActivity;
import com.synelin.nda.view.activitie.FieldMyCityActivity;
import com.synelin.nda.view.activitie.FieldMyDescriptionActivity;
import com.synelin.nda.view.activitie.FieldMyFirstNameActivity;
import com.synelin.nda.view.activitie.FullScreenPictureActivity;
import com.synelin.nda.view.activitie.MyProfileActivity;
import com.synelin.nda.view.activitie.PreviewStoryActivity;
import com.synelin.nda.view.activitie.ProfileManagementActivity;
import com.synelin.nda.view.activitie.StoryDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.Period;

/** The own profile and its editing, from the connected home's menu. */
public class ProfileTest extends AppTest {

    @Test
    public void myProfileShowsTheServersPhotosTextsAndStoriesAndAPhotoOpensFullScreen() throws Exception {
        Account paul = new Account().quizDone();
        // Two profile photos, the first with an autostory; the story count of one asserted below
        // relies on that single autostory.
        photo(paul, true);
        photo(paul, false);
        // The description goes straight to the server with its spaces URL-encoded, so the profile
        // can only show it by reading it back.
        call("PUT", "/api/user?description=Hiking%20and%20jazz", paul.token);
        paul.storeSession();
        MyProfileActivity profile = menu(this, 0, MyProfileActivity.class);
        // Once the stories adapter is set, the profile's server data has been loaded, so the text
        // checks below read the views without waiting.
        assertTrue(host.runUntil(() -> ((RecyclerView) profile.findViewById(R.id.rv_stories)).getAdapter() != null, 10_000));

        assertEquals("Paul", text(profile, R.id.user_name_txt));
        // The expected age is counted in whole years from 17 May 1990, the birth date this test
        // assumes for a new Account; on 1 March 2024, for example, that gives 33, and on 17 May
        // 2024 it gives 34.
        int age = Period.between(LocalDate.of(1990, 5, 17), LocalDate.now()).getYears();
        assertEquals(String.format(profile.getString(R.string.user_age_city), age, "Paris"), text(profile, R.id.age_city_txt));
        assertEquals("Hiking and jazz", text(profile, R.id.user_desc_txt));
        ViewPager pictures = profile.findViewById(R.id.pictures_pager);
        assertEquals(2, pictures.getAdapter().getCount());
        RecyclerView stories = profile.findViewById(R.id.rv_stories);
        assertEquals(1, stories.getAdapter().getItemCount());

        ImageView first = pictures.getChildAt(0).findViewById(R.id.user_picture);
        // Waits until the first page has a loaded bitmap before tapping it.
        assertTrue(host.runUntil(() -> first.getDrawable() instanceof BitmapDrawable, 10_000));
        click(first);
        FullScreenPictureActivity full = waitFor(FullScreenPictureActivity.class);
        ViewPager pager = full.findViewById(R.id.photos_viewpager);
        assertTrue(host.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 10_000));
        // The user moves to the second photo in full screen and goes back; the profile pager must
        // then show index 1, so the position is carried back to the profile.
        pager.setCurrentItem(1);
        full.onBackPressed();
        waitFor(MyProfileActivity.class);
        assertTrue(host.runUntil(() -> pictures.getCurrentItem() == 1, 10_000));
    }

    @Test
    public void photosAreAddedFromTheGalleryAndTheCameraCroppedMadeMainOnceValidatedAndDeleted() throws Exception {
        Account paul = new Account().quizDone();
        int first = photo(paul, false);
        paul.storeSession();
        ProfileManagementActivity screen = menu(this, 1, ProfileManagementActivity.class);
        // Permissions are granted up front so that the picker opens without asking for them.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fake camera activity is registered for ACTION_IMAGE_CAPTURE so that the capture intent
        // resolves and is offered inside the chooser.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "org.example.camera";
        camera.activityInfo.name = "org.example.camera.Capture";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Slot one is bound once it carries a UserPhoto tag; until then the existing photo has not
        // been loaded.
        assertTrue(host.runUntil(() -> screen.findViewById(R.id.iv_one) != null
                && screen.findViewById(R.id.iv_one).getTag(R.string.set_photo_tag) != null, 10_000));
        ImageView two = screen.findViewById(R.id.iv_two);

        // OnboardingTest.Media stands in for the MediaStore provider so that the Uri of the
        // written gallery file resolves inside the app.
        Robolectric.setupContentProvider(OnboardingTest.Media.class, MediaStore.AUTHORITY);
        click(two);
        File gallery = new File(screen.getCacheDir(), "gallery.jpg");
        OnboardingTest.picture(new FileOutputStream(gallery));
        // The gallery file's Uri is the answer to the chooser, as a picked image would be.
        host.answer(chooser(), Activity.RESULT_OK, new Intent().setData(OnboardingTest.Media.add(gallery)));
        saveCrop(this);
        JSONArray photos = user(paul).getJSONArray("photos");
        assertEquals(2, photos.length());
        // The new photo is second in the server's list, and slot two must be bound to that same
        // id.
        int added = photos.getJSONObject(1).getInt("id");
        assertEquals(added, ((UserPhoto) two.getTag(R.string.set_photo_tag)).getId());

        click(screen.findViewById(R.id.iv_three));
        ShadowActivity.IntentForResult chooser = chooser();
        // The capture intent is the chooser's first initial intent; the picture is written to its
        // content EXTRA_OUTPUT Uri, and the chooser is then answered with no data, as a camera
        // saves to the output it was given.
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        OnboardingTest.picture(screen.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        host.answer(chooser, Activity.RESULT_OK, null);
        saveCrop(this);
        assertEquals(3, user(paul).getJSONArray("photos").length());

        // A photo is made the main one only once a moderator has validated it.
        editPhoto(this, two, R.id.buttonEditPhotoDefineMainPic);
        // The first attempt, made before moderation, must bring up the not-moderated popup, which
        // is dismissed before the photo is validated.
        assertEquals(screen.getString(R.string.error_photo_not_moderated), message(popup()));
        assertTrue(message(popup()).contains("awaiting moderation"));
        click(popup().getButton(AlertDialog.BUTTON_POSITIVE));
        // The moderator endpoint is called with a null token.
        call("POST", "/moderator/photo?photo_id=" + added + "&state=validated", null);
        editPhoto(this, two, R.id.buttonEditPhotoDefineMainPic);
        assertTrue(host.runUntil(() -> user(paul).optJSONObject("main_photo").optInt("id") == added, 10_000));

        // After the added photo becomes main, slot two holds the first photo, so the delete
        // removes that one and the count drops from 3 to 2.
        assertTrue(host.runUntil(() -> two.getTag(R.string.set_photo_tag) != null
                && ((UserPhoto) two.getTag(R.string.set_photo_tag)).getId() == first, 10_000));
        editPhoto(this, two, R.id.buttonEditPhotoDelete);
        assertTrue(host.runUntil(() -> user(paul).optJSONArray("photos").length() == 2, 10_000));
    }

    @Test
    public void eachDescriptionFieldReachesTheServerAndShowsAndANameOfWrongLengthShowsItsPopup() throws Exception {
        Account paul = new Account().quizDone().storeSession();
        ProfileManagementActivity screen = menu(this, 1, ProfileManagementActivity.class);
        // The second tab holds the description fields; its first-name text showing "Paul" means
        // the server data is in place.
        click(((TabLayout) screen.findViewById(R.id.tabLayoutProfileManagement)).getTabAt(1).view);
        assertTrue(host.runUntil(() -> screen.findViewById(R.id.textviewMyDescriptionFirstName) != null
                && text(screen, R.id.textviewMyDescriptionFirstName).equals("Paul"), 10_000));

        click(screen.findViewById(R.id.linearLayoutMyDescriptionDescriptif));
        FieldMyDescriptionActivity description = waitFor(FieldMyDescriptionActivity.class);
        ((EditText) description.findViewById(R.id.editTextFieldMyDescription)).setText("Hiking and jazz");
        click(description.findViewById(R.id.cta));
        waitFor(ProfileManagementActivity.class);
        assertEquals("Hiking and jazz", user(paul).getString("description"));
        assertEquals("Hiking and jazz", text(screen, R.id.textviewMyDescriptionDescriptif));

        click(screen.findViewById(R.id.relativeLayoutMyDescriptionFirstName));
        FieldMyFirstNameActivity name = waitFor(FieldMyFirstNameActivity.class);
        EditText field = name.findViewById(R.id.editTextFieldMyFirstName);
        // Both a 1-letter name and a 27-letter name bring up the length popup, and each popup is
        // dismissed before the next try.
        for (String wrong : new String[]{"P", "Pierre-Alexandre-Maximilien"}) {
            field.setText(wrong);
            click(name.findViewById(R.id.cta));
            assertEquals(name.getString(R.string.popup_first_name_length), message(popup()));
            click(popup().getButton(AlertDialog.BUTTON_POSITIVE));
        }
        field.setText("Pierre");
        click(name.findViewById(R.id.cta));
        waitFor(ProfileManagementActivity.class);
        assertEquals("Pierre", user(paul).getString("firstname"));
        assertEquals("Pierre", text(screen, R.id.textviewMyDescriptionFirstName));

        click(screen.findViewById(R.id.relativeLayoutMyDescriptionInterested));
        // The attraction choice is a dialog; its closing shows the tap was handled, after which
        // the server holds "man".
        click(Host.dialog().findViewById(R.id.buttonAttractionChoiceMan));
        assertTrue(host.runUntil(() -> Host.dialog() == null, 10_000));
        assertEquals("man", user(paul).getString("attraction"));
        assertEquals(screen.getString(R.string.management_profile_description_text_9), text(screen, R.id.textviewMyDescriptionAttraction));

        click(screen.findViewById(R.id.relativeLayoutMyDescriptionAge));
        DatePickerDialog picker = (DatePickerDialog) Host.dialog();
        // DatePicker months start at 0, so (1985, 2, 4) is 4 March 1985, which the server stores
        // as "1985-03-04".
        picker.updateDate(1985, 2, 4);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertTrue(host.runUntil(() -> "1985-03-04".equals(user(paul).optString("birthdate")), 10_000));
        int age = Period.between(LocalDate.of(1985, 3, 4), LocalDate.now()).getYears();
        // The age line begins with the number of years, then a space.
        assertTrue(text(screen, R.id.textviewMyDescriptionAge).startsWith(age + " "));

        click(screen.findViewById(R.id.relativeLayoutMyDescriptionCity));
        FieldMyCityActivity city = waitFor(FieldMyCityActivity.class);
        ((EditText) city.findViewById(R.id.editTextCitySearchCity)).setText("Lyo");
        ListView cities = city.findViewById(R.id.listViewSearchCity);
        assertTrue(host.runUntil(() -> cities.getAdapter() != null && cities.getVisibility() == View.VISIBLE, 10_000));
        pick(cities, 0);
        waitFor(ProfileManagementActivity.class);
        assertTrue(host.runUntil(() -> "Lyon".equals(user(paul).optJSONObject("city").optString("name")), 10_000));
        assertEquals("Lyon", text(screen, R.id.textviewMyDescriptionCity));

        // The profile is reopened to check that the new name, and the age and city, show there
        // too.
        MyProfileActivity profile = menu(this, 0, MyProfileActivity.class);
        assertTrue(host.runUntil(() -> text(profile, R.id.user_name_txt).equals("Pierre"), 10_000));
        assertEquals(String.format(profile.getString(R.string.user_age_city), age, "Lyon"), text(profile, R.id.age_city_txt));
    }

    @Test
    public void myPendingStoryIsPublishedAndALongPressPreviewsAndDeletesAStory() throws Exception {
        Account paul = new Account().quizDone();
        photo(paul, true);
        // A second story is created with a photo attached by its id, and pending keeps that id;
        // with the autostory from the photo above, Paul has two stories.
        int pending = call("POST", "/api/story?hashtags=sun", paul.token).getJSONObject("story").getInt("id");
        call("POST", "/api/photo?type=story&story_id=" + pending + "&photo_b64=" + URLEncoder.encode(ConnectedHomeTest.PICTURE, "UTF-8"), paul.token);
        paul.storeSession();
        // Permissions are granted on the application before any screen opens.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Row 0 of the profile is the pending story; tapping it opens the story editor, whose send
        // button publishes it.
        story(menu(this, 0, MyProfileActivity.class), 0).performClick();
        CreateStoryActivity create = waitFor(CreateStoryActivity.class);
        click(create.findViewById(R.id.iv_send_stories));
        waitFor(ConnectedHomeActivity.class);
        // The published story must be first in the server's list, with the same id and now
        // validated.
        JSONObject published = user(paul).getJSONArray("stories").getJSONObject(0);
        assertEquals(pending, published.getInt("id"));
        assertEquals("validated", published.getString("state"));

        MyProfileActivity profile = menu(this, 0, MyProfileActivity.class);
        story(profile, 1).performLongClick();
        // The id of row 1 is read from the adapter so that the story opened from the preview can
        // be matched against it.
        int older = ((MyStoriesListAdapter) ((RecyclerView) profile.findViewById(R.id.rv_stories)).getAdapter()).getStories().get(1).getId();
        // The preview opens the story as the server has it, in its own place.
        click(waitFor(PreviewStoryActivity.class).findViewById(R.id.open_story));
        StoryDetailsActivity details = waitFor(StoryDetailsActivity.class);
        // The details screen gets a CallStoryDetails whose story is the one long-pressed.
        assertEquals(older, ((CallStoryDetails) details.getIntent().getParcelableExtra(IntentKey.STORY_DETAILS.toString())).getStory().getId());
        details.onBackPressed();
        waitFor(MyProfileActivity.class);
        story(profile, 1).performLongClick();
        PreviewStoryActivity preview = waitFor(PreviewStoryActivity.class);
        // The first tap on delete only shows the confirmation popup; the second tap deletes.
        click(preview.findViewById(R.id.delete_story));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.delete_story_popup).getVisibility());
        click(preview.findViewById(R.id.delete_story));
        waitFor(MyProfileActivity.class);
        RecyclerView stories = profile.findViewById(R.id.rv_stories);
        // Only the published story remains, both on the profile and on the server.
        assertEquals(1, stories.getAdapter().getItemCount());
        assertEquals(pending, ((MyStoriesListAdapter) stories.getAdapter()).getStories().get(0).getId());
        assertEquals(1, user(paul).getJSONArray("stories").length());
    }

    /** The row of a story on the profile, once the stories are shown. */
    private View story(MyProfileActivity profile, int position) {
        // Rows are bound only after layout, and findViewHolderForAdapterPosition gives null until
        // then, so this waits for the holder.
        assertTrue(host.runUntil(() -> profile.findViewById(R.id.rv_stories) != null
                && ((RecyclerView) profile.findViewById(R.id.rv_stories)).findViewHolderForAdapterPosition(position) != null, 10_000));
        return ((RecyclerView) profile.findViewById(R.id.rv_stories)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a photo, then a button of its edit popup. */
    static void editPhoto(AppTest test, View slot, int button) {
        // The edit popup appears asynchronously, so this waits for it and for the wanted button
        // before tapping.
        test.click(slot);
        assertTrue(test.host.runUntil(() -> Host.dialog() != null && Host.dialog().findViewById(button) != null, 10_000));
        test.click(Host.dialog().findViewById(button));
    }

    /** The next app that the screen asked to pick a picture: the chooser of the gallery and the camera. */
    private ShadowActivity.IntentForResult chooser() {
        // Runs pending work and follows started activities so that the request sent out of the app
        // is recorded, then checks that it is a chooser.
        host.step();
        host.followStarted();
        ShadowActivity.IntentForResult chooser = host.outside();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        return chooser;
    }

    /** Waits for the uploaded picture under the crop frame, then saves the crop. */
    static void saveCrop(AppTest test) {
        // Waits up to 20 seconds for the crop dialog, lets it settle so that the picture is laid
        // out under the frame, saves, then waits for the dialog to close, which marks the upload
        // as done.
        assertTrue(test.host.runUntil(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.clv_crop) != null, 20_000));
        Dialog crop = Host.dialog();
        test.host.settle(500, 5_000);
        test.click(crop.findViewById(R.id.tv_save));
        assertTrue(test.host.runUntil(() -> !crop.isShowing(), 20_000));
    }

    /** Uploads an 8 x 8 profile photo through the API; returns its id. */
    static int photo(Account account, boolean autostory) throws Exception {
        // The base64 picture is URL-encoded because its '+', '/' and '=' would otherwise change
        // meaning in the query string.
        return call("POST", "/api/photo?type=profile&autostory=" + autostory + "&photo_b64="
                + URLEncoder.encode(ConnectedHomeTest.PICTURE, "UTF-8"), account.token).getJSONObject("photo").getInt("id");
    }

    /** The user as the server has them now. */
    static JSONObject user(Account account) {
        // Checked exceptions are wrapped so that this can be called inside runUntil lambdas.
        try {
            return call("GET", "/api/user/get/" + account.id + "/fr/private/1/10", account.token).getJSONObject("user");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the start: the connected home's menu tab, then a row of the menu, then its screen. */
    static <T extends Activity> T menu(AppTest test, int row, Class<T> screen) {
        ConnectedHomeActivity home = test.startOn(ConnectedHomeActivity.class);
        // The menu is under the home's fourth tab; the rows exist only once the RecyclerView has
        // bound them.
        test.click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(3).view);
        assertTrue(test.host.runUntil(() -> home.findViewById(R.id.burger_menu) != null
                && ((RecyclerView) home.findViewById(R.id.burger_menu)).findViewHolderForAdapterPosition(row) != null, 10_000));
        RecyclerView menu = home.findViewById(R.id.burger_menu);
        test.click(menu.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.base_container));
        return test.waitFor(screen);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
