package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.synelin.nda.adapter.StoriesListAdapter;
import com.synelin.nda.model.story.StoryRow;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.fragment.StoriesFragment;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The stories of the connected home's first tab: the feed, a story, its likes, reports and blocks. */
public class StoriesTest extends AppTest {

    @Test
    public void theFeedShowsOtherUsersStoriesLoadsTheNextPageOnScrollAndRefreshes() throws Exception {
        Account first = owner("9");
        Account second = owner("9");
        List<Integer> posted = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            posted.add(0, story(i < 6 ? first : second));
        }
        ConnectedHomeActivity home = logInLooking("9");
        RecyclerView list = home.findViewById(R.id.rv_stories);
        // The newest ten first; the eleventh on the next page.
        assertTrue(host.runUntil(() -> shown(list).equals(posted.subList(0, 10)), 30_000));

        list.scrollBy(0, 10_000);
        assertTrue(host.runUntil(() -> shown(list).size() == 11, 30_000));

        int newest = story(owner("9"));
        stories(home).onRefresh();
        assertTrue(host.runUntil(() -> shown(list).size() == 10 && shown(list).get(0) == newest, 30_000));
    }

    /** A woman looking for men, in the city of that id, with the quiz done. */
    static Account owner(String city) throws Exception {
        Account owner = new Account("Julie", "woman", "man").quizDone();
        call("PUT", "/api/user?city_id=" + city, owner.token);
        return owner;
    }

    /** A published story of one photo, as the profile photo's upload with autostory makes it. */
    static int story(Account owner) throws Exception {
        return call("POST", "/api/photo?type=profile&autostory=true&photo_b64="
                + URLEncoder.encode(ConnectedHomeTest.PICTURE, "UTF-8"), owner.token).getInt("story_id");
    }

    /** Logs in from the start as a man who looks for women in that city only. */
    ConnectedHomeActivity logInLooking(String city) throws Exception {
        Account viewer = new Account().quizDone();
        call("POST", "/api/criterias?age_start=18&age_end=99&city_id=" + city + "&distance=1&unit_distance=KM", viewer.token);
        Account.logIn(this, viewer.email, Account.PASSWORD);
        return waitFor(ConnectedHomeActivity.class);
    }

    static StoriesFragment stories(ConnectedHomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoriesFragment) {
                return (StoriesFragment) fragment;
            }
        }
        throw new AssertionError("no stories tab");
    }

    /** The ids of the stories that the feed shows, in its order. */
    static List<Integer> shown(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        if (list.getAdapter() instanceof StoriesListAdapter) {
            for (StoryRow row : ((StoriesListAdapter) list.getAdapter()).getStories()) {
                if (row.getStory() != null) {
                    ids.add(row.getStory().getId());
                }
            }
        }
        return ids;
    }
}
