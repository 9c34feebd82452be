/*
 * Checks the notifications tab and the badges on tabs 1 and 2 against events that other accounts
 * create directly on the server before the user logs in. The first test creates an invitation, a
 * contact and a message. It waits for both badges, then reads the rows from the list's
 * `NotificationsListAdapter` and taps them to check which screen each opens. The second test
 * creates 13 likes to check paging: a first page of 10 rows, then the older ones appended once
 * when the list is scrolled to its end, including after a refresh. The helpers read the adapter
 * straight from the `RecyclerView` and return null until it is installed.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.adapter.NotificationsListAdapter;
import com.synelin.nda.model.NotificationRow;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.PrivateProfileActivity;
import com.synelin.nda.view.activitie.ResponseInvitaionActivity;
import com.synelin.nda.view.fragment.NotificationFragment;

import org.junit.Test;

import java.util.List;

/** The notifications tab and the badges of tabs 1 and 2, from what happened on the server. */
public class NotificationsTest extends AppTest {

    @Test
    public void invitationsContactsAndMessagesShowAsBadgesAndRowsThatOpenTheirProfile() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        Account anna = new Account("Anna", "woman", "man").quizDone();
        // Julie's accepted relationship toward Paul is what appears later as the `invitation` row.
        call("POST", "/api/relationship?state=accepted&related_user_id=" + paul.id, julie.token);
        // Anna becomes a contact and then sends a message. Only two rows are expected below, so
        // the message shows as a badge and not as a row of its own.
        ChatTest.contacts(paul, anna);
        call("POST", "/api/message?related_user_id=" + paul.id + "&content=Coucou", anna.token);

        Account.logIn(this, paul.email, Account.PASSWORD);
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // Both badges must become visible; up to 20 seconds is allowed for the login and the first
        // fetches.
        assertTrue(host.runUntil(() -> badge(tabs, 1) && badge(tabs, 2), 20_000));

        click(tabs.getTabAt(1).view);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.notif_recycler_view) != null
                && rows(home) != null && rows(home).getItemCount() == 2, 20_000));
        // The contact, created after the invitation, is expected in row 0, above the invitation in
        // row 1.
        assertEquals("contact", type(home, 0));
        assertEquals(anna.id, user(home, 0));
        assertEquals("invitation", type(home, 1));
        assertEquals(julie.id, user(home, 1));

        open(home, 1);
        // An invitation row opens `ResponseInvitaionActivity` with the whole user as a parcelable
        // extra; a contact row opens `PrivateProfileActivity` with only the user id.
        assertEquals(julie.id, ((com.synelin.nda.model.user.User) waitFor(ResponseInvitaionActivity.class).getIntent()
                .getParcelableExtra(com.synelin.nda.tools.enumerations.IntentKey.USER.toString())).getId());
        host.current().finish();
        waitFor(ConnectedHomeActivity.class);
        open(home, 0);
        // The default of -1 makes a missing extra fail the comparison instead of throwing.
        assertEquals(anna.id, waitFor(PrivateProfileActivity.class).getIntent()
                .getIntExtra(com.synelin.nda.tools.enumerations.IntentKey.USER_ID.toString(), -1));
    }

    @Test
    public void scrollingToTheEndOfAFullPageShowsTheOlderNotificationsOnceAlsoAfterARefresh() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        for (int i = 0; i < 13; i++) {
            // Each like targets a new story, so Paul gets 13 separate notifications.
            call("POST", "/api/crush/like?story_id=" + StoriesTest.story(paul, "n" + i), julie.token);
        }
        Account.logIn(this, paul.email, Account.PASSWORD);
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);
        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).view);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.notif_recycler_view) != null
                && rows(home) != null && rows(home).getItemCount() == 10, 20_000));
        RecyclerView list = home.findViewById(R.id.notif_recycler_view);
        // Scrolling by far more than the list's height reaches its end, which must load the older
        // page and bring the rows from 10 to 13.
        list.scrollBy(0, 10_000);
        assertTrue(host.runUntil(() -> rows(home).getNotificationsRows().size() == 13, 20_000));

        // A pull to refresh shows the first page again, and the older ones follow it once.
        List<?> shown = rows(home).getNotificationsRows();
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NotificationFragment) {
                ((NotificationFragment) tab).onRefresh();
            }
        }
        assertTrue(host.runUntil(() -> rows(home).getNotificationsRows() != shown, 20_000));
        // Scrolls back up and down again to reach the end a second time; the count must settle at
        // 13, not 16, so the older page is appended only once.
        list.scrollBy(0, -10_000);
        list.scrollBy(0, 10_000);
        assertTrue(host.runUntil(() -> rows(home).getNotificationsRows().size() == 13, 20_000));
    }

    private static boolean badge(TabLayout tabs, int tab) {
        // A tab's badge is the `icon_notif` view inside its custom view; only `VISIBLE` counts,
        // not `INVISIBLE` or `GONE`.
        return tabs.getTabAt(tab).getCustomView().findViewById(R.id.icon_notif).getVisibility() == View.VISIBLE;
    }

    private static NotificationsListAdapter rows(ConnectedHomeActivity home) {
        RecyclerView list = home.findViewById(R.id.notif_recycler_view);
        // Returns null while the list has no adapter or a different one, which is why the waits
        // check for null before reading a count.
        return list.getAdapter() instanceof NotificationsListAdapter ? (NotificationsListAdapter) list.getAdapter() : null;
    }

    private static String type(ConnectedHomeActivity home, int row) {
        return ((NotificationRow) rows(home).getNotificationsRows().get(row)).getNotification().getType();
    }

    private static int user(ConnectedHomeActivity home, int row) {
        return ((NotificationRow) rows(home).getNotificationsRows().get(row)).getNotification().getUser().getId();
    }

    /** Taps a row of the list. */
    private void open(ConnectedHomeActivity home, int row) {
        RecyclerView list = home.findViewById(R.id.notif_recycler_view);
        // Waits until the row is bound to a view holder; before that
        // `findViewHolderForAdapterPosition` returns null and there is nothing to click.
        assertTrue(host.runUntil(() -> list.findViewHolderForAdapterPosition(row) != null, 10_000));
        click(list.findViewHolderForAdapterPosition(row).itemView);
    }
}
