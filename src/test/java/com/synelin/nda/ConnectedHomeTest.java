/*
 * Checks the connected home's four tabs for a newly registered account, each against data the
 * server was given beforehand. A second account first posts a profile photo with autostory, and
 * the stories tab must then list the story id the server returns. The test then switches tabs in
 * order, waiting on each for the view or adapter it loads. shows scans the stories adapter for
 * that id.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.adapter.StoriesListAdapter;
import com.synelin.nda.adapter.TalkingsListAdapter;
import com.synelin.nda.model.story.StoryRow;
import com.synelin.nda.model.talking.Talking;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.List;

/** The connected home's four tabs, each with what the server holds for the user. */
public class ConnectedHomeTest extends AppTest {
    /** An 8 x 8 PNG of one colour. */
    static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4oRGFFTEMLQkAWChSgXZ/mz4AAAAASUVORK5CYII=";

    @Test
    public void eachTabShowsWhatTheServerHoldsForTheUser() throws Exception {
        Account her = new Account("Julie", "woman", "man").quizDone();
        // The base64 is URL-encoded because its '+', '/' and '=' characters would otherwise be
        // read as query-string syntax.
        int story = call("POST", "/api/photo?type=profile&autostory=true&photo_b64="
                + URLEncoder.encode(PICTURE, "UTF-8"), her.token).getInt("story_id");
        // The user who logs in is a new account, not the one who posted the story.
        Account.logIn(this, new Account().quizDone().email, Account.PASSWORD);
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);

        RecyclerView stories = home.findViewById(R.id.rv_stories);
        // The story's row appears only after the feed has loaded, so the wait allows up to 30 s.
        assertTrue(host.runUntil(() -> stories.getAdapter() != null && shows((StoriesListAdapter) stories.getAdapter(), story), 30_000));

        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).view);
        // The second tab has nothing for a new user, so its empty-state container must be visible.
        assertTrue(host.runUntil(() -> home.findViewById(R.id.empty_data_container) != null
                && home.findViewById(R.id.empty_data_container).getVisibility() == View.VISIBLE, 30_000));

        // A new user's only conversation is the coach's greeting.
        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(2).view);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.talking_recycler_view) != null
                && ((RecyclerView) home.findViewById(R.id.talking_recycler_view)).getAdapter() instanceof TalkingsListAdapter, 30_000));
        List<Talking> talkings = ((TalkingsListAdapter) ((RecyclerView) home.findViewById(R.id.talking_recycler_view)).getAdapter()).getTalkins();
        assertEquals(1, talkings.size());
        assertTrue(talkings.get(0).getUser().isCoach());

        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(3).view);
        host.runUntil(() -> home.findViewById(R.id.burger_menu) != null, 10_000);
        // The menu lists exactly one row per entry of the burger_menu string array.
        assertEquals(home.getResources().getStringArray(R.array.burger_menu).length,
                ((RecyclerView) home.findViewById(R.id.burger_menu)).getAdapter().getItemCount());
    }

    private static boolean shows(StoriesListAdapter adapter, int story) {
        for (StoryRow row : adapter.getStories()) {
            // Rows without a story are skipped before their id is compared.
            if (row.getStory() != null && row.getStory().getId() == story) {
                return true;
            }
        }
        return false;
    }
}
