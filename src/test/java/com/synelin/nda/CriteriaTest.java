/*
 * Drives the search-criteria screen against a live server. Accounts and criteria are set up
 * through the REST API with call, the screen is opened from the connected home's menu, and its
 * widgets are read or changed through Robolectric. The first test checks three things: the screen
 * shows what the server holds, edits made there come back from GET /api/criterias, and the stories
 * feed then includes one profile and leaves out another. The second test posts one distance after
 * another and checks which radio button the screen checks for each.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.synelin.nda.start.Host;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.ProfileCriteriasActivity;
import com.synelin.nda.view.activitie.SearchCityActivity;
import com.synelin.nda.view.customView.RangeSeekBar;

import org.json.JSONObject;
import org.junit.Test;

/** The search criteria, from the connected home's menu, and the feed that follows them. */
public class CriteriaTest extends AppTest {

    @Test
    public void theCriteriaAreReadFromAndSavedToTheServerAndTheFeedFollowsThem() throws Exception {
        Account julie = new Account("Julie", "woman", "man").quizDone();
        ProfileTest.photo(julie, true);
        Account lea = new Account("Lea", "woman", "man").quizDone();
        // Only Lea gets a birthdate and city here, while Julie keeps none. The feed is expected to
        // show Lea's story and not Julie's once the criteria change, so this call is what sets the
        // two apart.
        call("PUT", "/api/user?birthdate=2000-01-10&city_id=5", lea.token);
        ProfileTest.photo(lea, true);
        Account paul = new Account().quizDone();
        // Paul's criteria are on the server before his session is stored, so the screen's first
        // load reads 25–45 and distance -1. The checks below expect these as "25 - 45" and the
        // France button.
        call("POST", "/api/criterias?age_start=25&age_end=45&distance=-1&unit_distance=KM&city_id=1", paul.token);
        paul.storeSession();
        // Story ids are read from the server before the UI runs, so the feed check at the end can
        // look for them by id.
        int julies = story(julie);
        int leas = story(lea);

        // Menu entry 4 of the connected home leads to the criteria screen.
        ProfileCriteriasActivity screen = ProfileTest.menu(this, 4, ProfileCriteriasActivity.class);
        // Waits up to 10 s for the server's ages to reach the label, so the later checks run on a
        // loaded screen.
        assertTrue(host.runUntil(() -> ProfileTest.text(screen, R.id.age_values_txt).equals("25 - 45"), 10_000));
        assertTrue(((RadioButton) screen.findViewById(R.id.cb_france)).isChecked());
        assertEquals("France", ProfileTest.text(screen, R.id.cb_france));
        assertEquals("Paris", ProfileTest.text(screen, R.id.city_name));

        RangeSeekBar<Integer> ages = screen.findViewById(R.id.age_seek_bar);
        // The seek bar is set directly rather than dragged; these two values are the 20 and 30
        // expected back from the server below.
        ages.setSelectedMinValue(20);
        ages.setSelectedMaxValue(30);
        click(screen.findViewById(R.id.cb_fifty_km));
        click(screen.findViewById(R.id.choose_city));
        SearchCityActivity search = waitFor(SearchCityActivity.class);
        ((EditText) search.findViewById(R.id.editTextCitySearchCity)).setText("Lyo");
        ListView cities = search.findViewById(R.id.listViewSearchCity);
        assertTrue(host.runUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0, 10_000));
        pick(cities, 0);
        waitFor(ProfileCriteriasActivity.class);
        // The call-to-action saves the criteria and leads back to the connected home.
        click(screen.findViewById(R.id.cta));
        waitFor(ConnectedHomeActivity.class);

        JSONObject saved = call("GET", "/api/criterias", paul.token).getJSONObject("criterias");
        assertEquals(20, saved.getInt("age_start"));
        assertEquals(30, saved.getInt("age_end"));
        assertEquals(50, saved.getInt("distance"));
        assertEquals("Lyon", saved.getJSONObject("city").getString("name"));

        // A fresh connected home is started so its feed loads under the saved criteria; the wait
        // allows 30 s.
        ConnectedHomeActivity home = startOn(ConnectedHomeActivity.class);
        RecyclerView stories = home.findViewById(R.id.rv_stories);
        assertTrue(host.runUntil(() -> stories.getAdapter() != null && shows(stories, leas), 30_000));
        // Checked only after Lea's story has appeared, so a missing Julie means filtered out, not
        // not yet loaded.
        assertFalse(shows(stories, julies));
    }

    @Test
    public void eachDistanceFromTheServerChecksTheRadioButtonOfItsBand() throws Exception {
        Account paul = new Account().quizDone().storeSession();
        // Each pair is a server distance and the button it should check. Boundaries are tested
        // from both sides: 24 gives one km, 25 and 124 give fifty, 125 and 200 give two hundred,
        // and 201 and -1 give France.
        int[][] bands = {{24, R.id.cb_one_km}, {25, R.id.cb_fifty_km}, {124, R.id.cb_fifty_km},
                {125, R.id.cb_two_hundred_km}, {200, R.id.cb_two_hundred_km}, {201, R.id.cb_france}, {-1, R.id.cb_france}};
        for (int[] band : bands) {
            call("POST", "/api/criterias?age_start=18&age_end=99&unit_distance=KM&distance=" + band[0], paul.token);
            // A new screen is launched for each distance so each one reads the value just posted.
            ProfileCriteriasActivity screen = (ProfileCriteriasActivity) host.launch(new Intent(Host.app(), ProfileCriteriasActivity.class));
            // The city label showing Paris is the sign that the server's criteria have reached the
            // screen.
            assertTrue(host.runUntil(() -> ProfileTest.text(screen, R.id.city_name).equals("Paris"), 10_000));
            assertTrue("distance " + band[0], ((RadioButton) screen.findViewById(band[1])).isChecked());
        }
    }

    /** The id of the story that the account's first photo made. */
    private static int story(Account account) throws Exception {
        // The first entry of the user's stories array, as ProfileTest.user returns it.
        return ProfileTest.user(account).getJSONArray("stories").getJSONObject(0).getInt("id");
    }

    private static boolean shows(RecyclerView stories, int story) {
        // True when the story id is among those StoriesTest.filtered reads from the list.
        return StoriesTest.filtered(stories).contains(story);
    }
}
