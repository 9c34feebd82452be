/*
 * Covers the login screen. Account.logIn drives it with an email and password, and each test
 * checks where that leads or which popup appears. An account with its quiz done lands on the
 * connected home and leaves its profile and email in the app's preferences. One without the
 * tutorial or the quiz is routed to that screen instead, found by nextScreen without opening it.
 * Wrong credentials and malformed fields each bring their own popup.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.synelin.nda.model.user.Profile;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.LoginActivity;
import com.synelin.nda.view.activitie.QuizActivity;
import com.synelin.nda.view.activitie.TutorialActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Logging in from the start, and where the login leads. */
public class LoginTest extends AppTest {

    @Test
    public void anAccountLogsInAndLandsOnTheConnectedHome() throws Exception {
        Account account = new Account().quizDone();
        Account.logIn(this, account.email, Account.PASSWORD);

        waitFor(ConnectedHomeActivity.class);
        // Read from the app's preferences, so this checks what the login stored, not what the
        // server returned.
        Profile stored = NdaApplication.app().getPreferences().getProfile();
        assertEquals(account.id, stored.getUser().getId());
        assertEquals(account.email, NdaApplication.app().getPreferences().getUserEmail());
    }

    @Test
    public void anAccountWithoutItsTutorialGoesToTheTutorial() throws Exception {
        LoginActivity login = Account.logIn(this, new Account().email, Account.PASSWORD);
        // A bare new Account has neither tutorial nor quiz done, and the tutorial is expected
        // first.
        assertEquals(TutorialActivity.class.getName(), nextScreen(login));
    }

    @Test
    public void anAccountWithoutItsQuizGoesToTheQuiz() throws Exception {
        LoginActivity login = Account.logIn(this, new Account().tutorialDone().email, Account.PASSWORD);
        assertEquals(QuizActivity.class.getName(), nextScreen(login));
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = Account.logIn(this, new Account().quizDone().email, "wrong-password");
        assertEquals(login.getString(R.string.login_error_invalid_login_password), message(popup()));
    }

    @Test
    public void theFieldChecksShowTheirPopups() throws Exception {
        // Both fields empty give the combined popup.
        LoginActivity login = Account.logIn(this, "", "");
        assertPopup(R.string.popup_validation_invalid_email_and_password);
        // Each send reuses the open login screen; assertPopup dismisses each popup so the next one
        // can be read.
        Account.send(this, login, "", Account.PASSWORD);
        assertPopup(R.string.popup_validation_required_email);
        Account.send(this, login, "paul@example.com", "");
        assertPopup(R.string.popup_length_password);
        Account.send(this, login, "paul.example.com", Account.PASSWORD);
        assertPopup(R.string.popup_validation_invalid_email);
        // Five characters give the invalid-password popup, while an empty password gives the
        // length popup.
        Account.send(this, login, "paul@example.com", "12345");
        assertPopup(R.string.popup_validation_invalid_password);
    }

    /** The screen that the activity opens next (left unopened: it belongs to later jobs). */
    private String nextScreen(Activity from) {
        ShadowActivity.IntentForResult next = null;
        // Polls on a 30 s wall clock. Each host.step lets the app run before the shadow is asked
        // for the next started activity, and null is returned on timeout so the assertion fails.
        for (long end = System.currentTimeMillis() + 30_000; next == null && System.currentTimeMillis() < end; ) {
            host.step();
            next = shadowOf(from).getNextStartedActivityForResult();
        }
        return next == null ? null : next.intent.getComponent().getClassName();
    }

    private void assertPopup(int text) {
        AlertDialog popup = popup();
        assertEquals(host.current().getString(text), message(popup));
        // Dismissing with the positive button clears the way for the next popup.
        click(popup.getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
