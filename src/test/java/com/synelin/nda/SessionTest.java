/*
 * Checks three ways a session resumes or ends: a session stored before the start resumes and
 * authenticates the app's socket, logging out from the menu clears the stored profile so the next
 * launch lands on the landing screen, and a token the server refuses returns the user to login.
 * SocketManager keeps one instance in a static field, which survives from test to test in the same
 * JVM, so the resume test first closes and clears it by reflection. The row helper finds a menu
 * entry by its title after scrolling the menu to its end.
 */
package com.synelin.nda;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.manager.SocketManager;
import com.synelin.nda.start.Host;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.HomePageActivity;
import com.synelin.nda.view.activitie.LoginActivity;

import org.junit.Test;

import java.lang.reflect.Field;

/** The session: resuming it at a start, logging out, and a token that the server refuses. */
public class SessionTest extends AppTest {

    @Test
    public void aStoredSessionResumesFromTheSplashOnTheConnectedHome() throws Exception {
        // Must come before the start, or the check below could see a socket authenticated by an
        // earlier test.
        noSocketYet();
        new Account().quizDone().storeSession();

        startOn(ConnectedHomeActivity.class);
        // Compared through Boolean.TRUE, so a null result counts as not yet authenticated.
        assertTrue(host.runUntil(() -> Boolean.TRUE.equals(SocketManager.getInstance().isUserAuthenticated()), 10_000));
    }

    @Test
    public void logOutClearsTheProfileAndTheNextStartLandsOnHomePage() throws Exception {
        Account.logIn(this, new Account().quizDone().email, Account.PASSWORD);
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);
        // Tab 3 holds the burger menu; the title at index 8 of burger_menu is the entry tapped to
        // log out.
        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(3).view);
        click(row(home.findViewById(R.id.burger_menu), home.getResources().getStringArray(R.array.burger_menu)[8]));

        waitFor(LoginActivity.class);
        assertNull(NdaApplication.app().getPreferences().getProfile());
        // A launcher start after logging out must land on the landing screen.
        host.launch(Host.launcherIntent());
        waitFor(HomePageActivity.class);
    }

    @Test
    public void aRefusedTokenSendsTheUserBackToLogin() throws Exception {
        Account account = new Account().quizDone();
        Account.logIn(this, account.email, Account.PASSWORD);
        ConnectedHomeActivity home = waitFor(ConnectedHomeActivity.class);
        // Deleting the account on the server makes its token refused; switching to tab 1 then
        // makes the app use that token.
        call("DELETE", "/api/user?password=" + Tools.encryptPassword(Account.PASSWORD), account.token);

        click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).view);
        waitFor(LoginActivity.class);
        assertNull(NdaApplication.app().getPreferences().getProfile());
        // Login opens in a new task, which ends the old one's screens.
        assertTrue(home.isDestroyed());
    }

    /**
     * A start is a new process, which has no socket yet: the app's socket from an earlier test of
     * this JVM is closed and forgotten.
     */
    private static void noSocketYet() throws Exception {
        Field instance = SocketManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // A null instance means no manager was made yet, and nothing is reset.
        SocketManager earlier = (SocketManager) instance.get(null);
        if (earlier != null) {
            // Removing every listener before disconnecting keeps the old socket's events out of
            // later tests; nulling the field makes getInstance build a new manager.
            earlier.getSocket().off();
            earlier.getSocket().disconnect();
            instance.set(null, null);
        }
    }

    /** The menu's row of that title, scrolled into sight. */
    private View row(RecyclerView list, String title) {
        host.runUntil(() -> list.getChildCount() > 0, 10_000);
        // Scrolling to the last item, then stepping once, lays out the rows near the end; only
        // laid-out children are searched, so a title not among them fails with AssertionError.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.step();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.menu_title)).getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.base_container);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
