/*
 * Creates stories on the server with the accounts' tokens, then logs in a viewer whose criteria
 * accept only one city, and checks the feed, a story's details, likes, reports, blocks, hashtag
 * search and the empty and error cases. Each test that logs in through logInLooking uses its own
 * city id, which keeps its owners' stories apart from those of the other tests. The viewer is kept
 * in a field so later server calls can use its token. The feed is read through the
 * StoriesListAdapter rows: filtered takes story ids up to the first LIST_DIVIDER row, shown takes
 * them all, and position, cell and tap find and press a story's cell, scrolling it into layout
 * when needed.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.adapter.StoriesListAdapter;
import com.synelin.nda.model.story.StoryRow;
import com.synelin.nda.start.Host;
import com.synelin.nda.tools.enumerations.StoryType;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.StoryDetailsActivity;
import com.synelin.nda.view.activitie.UsersLikeStoryActivity;
import com.synelin.nda.view.customView.HashTagSelectEditText;
import com.synelin.nda.view.fragment.StoriesFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The stories of the connected home's first tab: the feed, a story, its likes, reports and blocks. */
public class StoriesTest extends AppTest {
    /**
     * Set by logInLooking; the report test reads the story with this token.
     */
    private Account viewer;

    @Test
    public void theFeedShowsOtherUsersStoriesLoadsTheNextPageOnScrollAndRefreshes() throws Exception {
        Account first = owner("9");
        Account second = owner("9");
        List<Integer> posted = new ArrayList<>();
        // Six stories go to the first owner and five to the second; each id is inserted at index
        // 0, so posted ends newest first, the feed's order.
        for (int i = 0; i < 11; i++) {
            posted.add(0, story(i < 6 ? first : second));
        }
        ConnectedHomeActivity home = logInLooking("9");
        RecyclerView list = home.findViewById(R.id.rv_stories);
        // The newest ten first; the eleventh on the next page.
        assertTrue(host.runUntil(() -> filtered(list).equals(posted.subList(0, 10)), 30_000));

        // Scrolling far past the end asks for the next page, which brings the eleventh story.
        list.scrollBy(0, 10_000);
        assertTrue(host.runUntil(() -> filtered(list).size() == 11, 30_000));

        // After a refresh the feed reloads only its first page: the new story is on top and the
        // count goes back to ten of the twelve posted.
        int newest = story(owner("9"));
        stories(home).onRefresh();
        assertTrue(host.runUntil(() -> filtered(list).size() == 10 && filtered(list).get(0) == newest, 30_000));
    }

    @Test
    public void aStoryOpensWithItsPhotoAndOwnerAndALikeAndAnUnlikeReachTheServer() throws Exception {
        Account julie = owner("8");
        int id = story(julie);
        ConnectedHomeActivity home = logInLooking("8");
        StoryDetailsActivity details = open(home, id);
        assertEquals("Julie", ((TextView) details.findViewById(R.id.user_name_txt)).getText().toString());
        assertEquals(1, ((ViewPager) details.findViewById(R.id.photos_viewpager)).getAdapter().getCount());
        // Opening the story counts one view on the server, read here with the owner's token.
        assertEquals(1, call("GET", "/api/story/get/" + id, julie.token).getJSONObject("story").getInt("views"));

        click(details.findViewById(R.id.like_btn));
        assertTrue(host.runUntil(() -> likes(julie, id) == 1, 30_000));
        assertTrue(host.runUntil(() -> details.findViewById(R.id.like_btn).isClickable(), 30_000));

        // Back in the feed, the story's cell counts the like; opened again, the story is liked.
        details.onBackPressed();
        waitFor(ConnectedHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_stories);
        // The cell's like count is read from the adapter's row, found by story id, not from the
        // view.
        assertEquals(1, ((StoriesListAdapter) list.getAdapter()).getStories().get(position(list, id)).getStory().getLikedNbr());
        StoryDetailsActivity again = open(home, id);
        // A second tap on the liked story unlikes it, taking the server count back to 0.
        click(again.findViewById(R.id.like_btn));
        assertTrue(host.runUntil(() -> likes(julie, id) == 0, 30_000));
    }

    @Test
    public void aStoryAndItsOwnerAreReportedFromTheStorySheet() throws Exception {
        Account julie = owner("13");
        int id = story(julie);
        ConnectedHomeActivity home = logInLooking("13");
        sheet(open(home, id), R.id.btn_report_content);
        // Once the report is confirmed the app is back on the connected home, so home is fetched
        // again.
        home = waitFor(ConnectedHomeActivity.class);

        // Reported once, the story's report is greyed out; its owner is reported next.
        StoryDetailsActivity details = open(home, id);
        click(details.findViewById(R.id.iv_block));
        assertTrue(host.runUntil(() -> Host.dialog() != null, 10_000));
        // Reported once, the report-content button is disabled; report-user is tapped twice, to
        // choose it and then to confirm it.
        assertFalse(Host.dialog().findViewById(R.id.btn_report_content).isEnabled());
        click(Host.dialog().findViewById(R.id.btn_report_user));
        click(Host.dialog().findViewById(R.id.btn_report_user));
        waitFor(ConnectedHomeActivity.class);
        // The reported flags are read with the viewer's token, the account that made the reports.
        JSONObject story = call("GET", "/api/story/get/" + id, viewer.token).getJSONObject("story");
        assertTrue(story.getBoolean("reported"));
        assertTrue(story.getJSONObject("user").getBoolean("reported"));
    }

    @Test
    public void blockingTheOwnerOfAStoryTakesTheirStoriesOutOfTheFeed() throws Exception {
        Account julie = owner("12");
        int id = story(julie);
        int other = story(owner("12"));
        ConnectedHomeActivity home = logInLooking("12");
        sheet(open(home, id), R.id.btn_block_user);
        ConnectedHomeActivity after = waitFor(ConnectedHomeActivity.class);
        RecyclerView list = after.findViewById(R.id.rv_stories);
        // Only the other owner's story is left in the first list, and the blocked owner's story is
        // gone from every section of the feed.
        assertTrue(host.runUntil(() -> filtered(list).equals(Collections.singletonList(other)) && !shown(list).contains(id), 30_000));
    }

    @Test
    public void theOwnerOfALikedStorySeesWhoLikedItFromTheLikeNotification() throws Exception {
        Account julie = new Account("Julie", "woman", "man").quizDone();
        int id = story(julie);
        Account paul = new Account("Paul", "man", "woman").quizDone();
        // Paul's like is made directly on the server, so the first row of Julie's notifications
        // must be that like.
        call("POST", "/api/crush/like?story_id=" + id, paul.token);
        Account.logIn(this, julie.email, Account.PASSWORD);
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);

        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).view);
        RecyclerView notifications = home.findViewById(R.id.notif_recycler_view);
        assertTrue(host.runUntil(() -> notifications.findViewHolderForAdapterPosition(0) != null, 30_000));
        click(notifications.findViewHolderForAdapterPosition(0).itemView);
        StoryDetailsActivity details = waitFor(StoryDetailsActivity.class);
        TextView liked = details.findViewById(R.id.liked_txt);
        // The liked text is the liked string formatted with the count 1.
        assertEquals(details.getString(R.string.liked, 1), liked.getText().toString());

        click(liked);
        UsersLikeStoryActivity likes = waitFor(UsersLikeStoryActivity.class);
        RecyclerView users = likes.findViewById(R.id.likes_recycler_view);
        assertTrue(host.runUntil(() -> users.findViewHolderForAdapterPosition(0) != null, 30_000));
        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals("Paul", ((TextView) users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void aTypedTagSuggestsTheServersTagsAndAChosenOneListsItsStoriesUntilTheSearchIsEmptied() throws Exception {
        // The base-36 nanoTime suffix makes the tag unique, so the server's suggestions for part
        // of it hold only this tag.
        String sun = "sun" + Long.toString(System.nanoTime(), 36);
        // The '_' separates two hashtags, so the story shows '#' plus the tag, then '#beach'.
        int tagged = story(owner("6"), sun + "_beach");
        int other = story(owner("6"), "snow");
        ConnectedHomeActivity home = logInLooking("6");
        RecyclerView list = home.findViewById(R.id.rv_stories);
        assertTrue(host.runUntil(() -> shown(list).containsAll(Arrays.asList(tagged, other)), 30_000));
        StoryDetailsActivity details = open(home, tagged);
        assertEquals("#" + sun + " #beach", ((TextView) details.findViewById(R.id.hash_tag_txt)).getText().toString().trim());
        ViewPager photos = details.findViewById(R.id.photos_viewpager);
        assertEquals(2, photos.getAdapter().getCount());
        assertTrue(host.runUntil(() -> photos.getChildCount() > 0, 10_000));
        // Tapping the first photo moves the pager to the second.
        click(photos.getChildAt(0));
        assertEquals(1, photos.getCurrentItem());
        details.onBackPressed();
        waitFor(ConnectedHomeActivity.class);

        // Tapping the title opens the search field, preset to '#'.
        click(home.findViewById(R.id.storiesTitle));
        HashTagSelectEditText search = home.findViewById(R.id.search_stories);
        assertEquals("#", search.getText().toString());
        // Appending the tag less its last character checks that a partial tag gets a suggestion,
        // and only one.
        search.append(sun.substring(0, sun.length() - 1));
        RecyclerView suggestions = home.findViewById(R.id.search_hash_tags_recycle_view);
        assertTrue(host.runUntil(() -> suggestions.findViewHolderForAdapterPosition(0) != null, 30_000));
        assertEquals(1, suggestions.getAdapter().getItemCount());
        click(suggestions.findViewHolderForAdapterPosition(0).itemView);
        // IME_ACTION_DONE runs the search: the feed then shows only the tagged story, and the
        // title shows the tag.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(host.runUntil(() -> shown(list).equals(Collections.singletonList(tagged)), 30_000));
        assertEquals("#" + sun, ((TextView) home.findViewById(R.id.storiesTitle)).getText().toString());

        // A search taken back to its lone '#' is emptied, and the feed by criteria comes back.
        click(home.findViewById(R.id.storiesTitle));
        search.setText("#");
        // The step lets the text change be handled before DONE is sent.
        host.step();
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", search.getText().toString());
        assertTrue(host.runUntil(() -> shown(list).containsAll(Arrays.asList(tagged, other)), 30_000));
        assertNull(Host.dialog());
    }

    @Test
    public void anEmptyPageAfterAFullOneEndsTheFeed() throws Exception {
        Account first = owner("10");
        Account second = owner("10");
        // Exactly ten stories fill one page, so scrolling asks for a second page, which comes back
        // empty.
        for (int i = 0; i < 10; i++) {
            story(i < 6 ? first : second);
        }
        RecyclerView list = logInLooking("10").findViewById(R.id.rv_stories);
        assertTrue(host.runUntil(() -> filtered(list).size() == 10, 30_000));
        list.scrollBy(0, 10_000);
        // The LOADER row appears while the next page is asked for and must go once the empty page
        // arrives, leaving the ten stories and no dialog.
        assertTrue(types(list).contains(StoryType.LOADER));
        assertTrue(host.runUntil(() -> !types(list).contains(StoryType.LOADER), 30_000));
        assertEquals(10, filtered(list).size());
        assertNull(Host.dialog());
    }

    @Test
    public void aFeedWithNoStoryForTheCriteriaShowsItsEmptyRow() throws Exception {
        // No test here moves an owner to city 19, so the viewer's criteria match no story.
        RecyclerView list = logInLooking("19").findViewById(R.id.rv_stories);
        assertTrue(host.runUntil(() -> types(list).contains(StoryType.EMPTY_FILTERED_LIST), 30_000));
        assertTrue(filtered(list).isEmpty());
    }

    @Test
    public void aStoryDeletedSinceTheFeedLoadedShowsTheServersErrorWhenTapped() throws Exception {
        Account julie = owner("11");
        int id = story(julie);
        ConnectedHomeActivity home = logInLooking("11");
        RecyclerView list = home.findViewById(R.id.rv_stories);
        assertTrue(host.runUntil(() -> shown(list).contains(id), 30_000));
        // Deleted after the feed loaded, the story keeps its cell; tapping it must raise a popup
        // with the server's error starting with #A-404, and the home stays on top.
        call("DELETE", "/api/story?story_id=" + id, julie.token);
        tap(home, id);
        assertTrue(message(popup()).startsWith("#A-404"));
        assertTrue(host.current() instanceof ConnectedHomeActivity);
    }

    /** A woman looking for men, in the city of that id, with the quiz done. */
    static Account owner(String city) throws Exception {
        Account owner = new Account("Julie", "woman", "man").quizDone();
        // Moving the owner to that city puts her stories within the viewer's city-only criteria.
        call("PUT", "/api/user?city_id=" + city, owner.token);
        return owner;
    }

    /** A published story of one photo, as the profile photo's upload with autostory makes it. */
    static int story(Account owner) throws Exception {
        // The base64 picture is URL-encoded, since base64 may contain '+', '/' and '='; the reply
        // carries the new story's id.
        return call("POST", "/api/photo?type=profile&autostory=true&photo_b64="
                + URLEncoder.encode(ConnectedHomeTest.PICTURE, "UTF-8"), owner.token).getInt("story_id");
    }

    /** A published story of two photos with these hashtags (joined with "_"), as the create-story screens make it. */
    static int story(Account owner, String hashtags) throws Exception {
        // The story is created first, since both photos are attached to its id; the final PUT
        // publishes it.
        int id = call("POST", "/api/story?hashtags=" + hashtags, owner.token).getJSONObject("story").getInt("id");
        for (int i = 0; i < 2; i++) {
            call("POST", "/api/photo?type=story&story_id=" + id + "&photo_b64="
                    + URLEncoder.encode(ConnectedHomeTest.PICTURE, "UTF-8"), owner.token);
        }
        call("PUT", "/api/story?story_id=" + id, owner.token);
        return id;
    }

    /** Logs in from the start as a man who looks for women in that city only. */
    ConnectedHomeActivity logInLooking(String city) throws Exception {
        viewer = new Account().quizDone();
        // Ages 18 to 99 and a distance of 1 km around the city id confine the criteria to that
        // city.
        call("POST", "/api/criterias?age_start=18&age_end=99&city_id=" + city + "&distance=1&unit_distance=KM", viewer.token);
        Account.logIn(this, viewer.email, Account.PASSWORD);
        return waitFor(ConnectedHomeActivity.class);
    }

    StoryDetailsActivity open(ConnectedHomeActivity home, int id) {
        tap(home, id);
        return waitFor(StoryDetailsActivity.class);
    }

    /** Taps the story's cell in the feed. */
    void tap(ConnectedHomeActivity home, int id) {
        RecyclerView list = home.findViewById(R.id.rv_stories);
        // cell returns null until the story is laid out and scrolls toward it meanwhile, so the
        // wait both reveals and finds it.
        assertTrue(host.runUntil(() -> cell(list, id) != null, 30_000));
        click(cell(list, id));
    }

    /** The story's cell as the feed has laid it out, or null (then scrolled to) when it is not. */
    static View cell(RecyclerView list, int id) {
        if (!shown(list).contains(id)) {
            return null;
        }
        // A holder exists only for a row that is laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position(list, id));
        if (holder == null) {
            // Scrolling now lets the next poll of runUntil find the holder.
            list.scrollToPosition(position(list, id));
        }
        return holder == null ? null : holder.itemView;
    }

    /** Opens the story's sheet and taps the action twice: to choose it, then to confirm it. */
    void sheet(StoryDetailsActivity details, int action) {
        click(details.findViewById(R.id.iv_block));
        assertTrue(host.runUntil(() -> Host.dialog() != null, 10_000));
        Dialog sheet = Host.dialog();
        click(sheet.findViewById(action));
        click(sheet.findViewById(action));
    }

    static int likes(Account owner, int story) {
        try {
            // Checked failures become AssertionError, so this can be called from runUntil
            // conditions.
            return call("GET", "/api/story/get/" + story, owner.token).getJSONObject("story").getInt("likes");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static StoriesFragment stories(ConnectedHomeActivity home) {
        // Finds the feed's fragment among the home's fragments, so a test can call its refresh
        // directly.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoriesFragment) {
                return (StoriesFragment) fragment;
            }
        }
        throw new AssertionError("no stories tab");
    }

    /** The row of the story in the feed. */
    static int position(RecyclerView list, int id) {
        List<StoryRow> rows = ((StoriesListAdapter) list.getAdapter()).getStories();
        int position = 0;
        // Rows without a story are skipped; an id missing from the rows runs past the end and
        // throws IndexOutOfBoundsException, so callers make sure the story is shown first.
        while (rows.get(position).getStory() == null || rows.get(position).getStory().getId() != id) {
            position++;
        }
        return position;
    }

    static List<StoryType> types(RecyclerView list) {
        List<StoryType> types = new ArrayList<>();
        // With any other adapter, or none, the list is empty rather than failing, so waits simply
        // keep polling.
        if (list.getAdapter() instanceof StoriesListAdapter) {
            for (StoryRow row : ((StoriesListAdapter) list.getAdapter()).getStories()) {
                types.add(row.getStoryType());
            }
        }
        return types;
    }

    /** The ids of the stories in the feed's first list, those that pass the viewer's criteria. */
    static List<Integer> filtered(RecyclerView list) {
        return ids(list, true);
    }

    /** The ids of the stories that the feed shows, in its order. */
    static List<Integer> shown(RecyclerView list) {
        return ids(list, false);
    }

    private static List<Integer> ids(RecyclerView list, boolean firstListOnly) {
        List<Integer> ids = new ArrayList<>();
        if (list.getAdapter() instanceof StoriesListAdapter) {
            for (StoryRow row : ((StoriesListAdapter) list.getAdapter()).getStories()) {
                // With firstListOnly set, the first LIST_DIVIDER row ends the scan, leaving out
                // the rows after it.
                if (firstListOnly && row.getStoryType() == StoryType.LIST_DIVIDER) {
                    break;
                }
                // Rows without a story add no id.
                if (row.getStory() != null) {
                    ids.add(row.getStory().getId());
                }
            }
        }
        return ids;
    }
}
