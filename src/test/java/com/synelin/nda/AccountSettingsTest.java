/*
 * Drives the account settings end to end: each test makes accounts through the server's API,
 * reaches a screen through the home's menu, types into its fields and taps its button, then checks
 * the popups it shows and asks the server directly whether a login now succeeds or fails. The
 * e-mail and information tests start from a session kept on the device, while the password and
 * deletion tests log in through the log-in screen. The helpers at the end fill fields, tap the
 * shared cta button and read then dismiss each popup, so that every next step starts with no popup
 * showing.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.synelin.nda.tools.Tools;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.DeleteAccountActivity;
import com.synelin.nda.view.activitie.EditEmailActivity;
import com.synelin.nda.view.activitie.EditPasswordActivity;
import com.synelin.nda.view.activitie.HomePageActivity;
import com.synelin.nda.view.activitie.InfoActivity;
import com.synelin.nda.view.activitie.MyAccountActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The account settings, from the connected home's menu: e-mail, password, deletion; and the information page. */
public class AccountSettingsTest extends AppTest {

    @Test
    public void theNewEmailLogsInAndTheOldOneNoLonger() throws Exception {
        Account paul = new Account().quizDone().storeSession();
        // A second account, made only so that its address is already taken when Paul asks for it.
        String taken = new Account().email;
        MyAccountActivity account = ProfileTest.menu(this, 6, MyAccountActivity.class);
        // The account screen first shows the address Paul subscribed with.
        assertEquals(paul.email, ProfileTest.text(account, R.id.my_email));

        click(account.findViewById(R.id.my_email));
        EditEmailActivity edit = waitFor(EditEmailActivity.class);
        // An address with nothing after the "@" is answered by the invalid-email popup, which send
        // dismisses.
        send(edit, R.id.my_email, "paul@", R.string.popup_validation_invalid_email);
        // Passing -1 makes send check no popup itself; the server's refusal of a taken address is
        // checked on the next line.
        send(edit, R.id.my_email, taken, -1);
        // The message is compared whole, prefix included, with the app's generic server error.
        assertEquals("#A-3 : " + edit.getString(R.string.server_error), message(popup()));
        // Dismissed here so that the next popup() call cannot find this popup again.
        click(popup().getButton(AlertDialog.BUTTON_POSITIVE));
        // Prefixing Paul's address keeps the new one unique, since each Account's address holds a
        // timestamp and a count.
        String email = "new." + paul.email;
        ((EditText) edit.findViewById(R.id.my_email)).setText(email);
        click(edit.findViewById(R.id.cta));
        waitFor(MyAccountActivity.class);
        // This is the account screen opened before the edit, so it must refresh its field when it
        // comes back to the front.
        assertEquals(email, ProfileTest.text(account, R.id.my_email));

        assertEquals(200, login(email, Account.PASSWORD).getInt("code"));
        // The old address now gets error 21001, the same code the deletion test expects for an
        // account that no longer exists.
        assertEquals(21001, login(paul.email, Account.PASSWORD).getInt("error_code"));
    }

    @Test
    public void theNewPasswordLogsInTheOldOneNoLongerAndAWrongCurrentOneShowsTheServersError() throws Exception {
        Account paul = loggedIn();
        click(ProfileTest.menu(this, 6, MyAccountActivity.class).findViewById(R.id.my_password));
        EditPasswordActivity edit = waitFor(EditPasswordActivity.class);
        // The new password and its confirmation differ, so the screen answers with its
        // invalid-password popup.
        passwords(edit, Account.PASSWORD, "secret2", "secret3");
        assertPopup(R.string.popup_validation_invalid_password);
        // A wrong current password with a matching pair gets the global invalid-password popup
        // instead.
        passwords(edit, "secret9", "secret2", "secret2");
        assertPopup(R.string.global_invalid_password);
        passwords(edit, Account.PASSWORD, "secret2", "secret2");
        // With the right current password the screen closes and the account screen is back on top.
        waitFor(MyAccountActivity.class);

        assertEquals(200, login(paul.email, "secret2").getInt("code"));
        // The old password now gets 21012, a different code from the 21001 of an unknown address.
        assertEquals(21012, login(paul.email, Account.PASSWORD).getInt("error_code"));
    }

    @Test
    public void aDeletedAccountIsGoneAndTheAppIsBackOnTheLandingScreen() throws Exception {
        Account paul = loggedIn();
        click(ProfileTest.menu(this, 6, MyAccountActivity.class).findViewById(R.id.delete_account_container));
        DeleteAccountActivity delete = waitFor(DeleteAccountActivity.class);
        // "short" is turned down with the length popup.
        send(delete, R.id.my_password, "short", R.string.popup_length_password);
        // A password of the right length but the wrong one gets the invalid-password popup.
        send(delete, R.id.my_password, "secret9", R.string.global_invalid_password);
        ((EditText) delete.findViewById(R.id.my_password)).setText(Account.PASSWORD);
        click(delete.findViewById(R.id.cta));

        waitFor(HomePageActivity.class);
        assertEquals(21001, login(paul.email, Account.PASSWORD).getInt("error_code"));
        // startOn launches the app again and requires the landing screen, so the cleared session
        // no longer leads to a connected screen.
        startOn(HomePageActivity.class);
    }

    @Test
    public void theInformationPageLoadsTheTermsInItsWebViewAndShowsThemWhereverTheyEnd() throws Exception {
        new Account().quizDone().storeSession();
        InfoActivity info = ProfileTest.menu(this, 7, InfoActivity.class);
        WebView page = info.findViewById(R.id.info_web_view);
        // The shadow WebView records the last URL passed to loadUrl; the real page is never
        // fetched.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.legal-app.example/cgu_app?"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.progress_container).getVisibility());
        // The client's onPageFinished is called by hand with a URL other than the one loaded (no
        // query), and the progress must still hide.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.legal-app.example/cgu_app/");
        assertEquals(View.GONE, info.findViewById(R.id.progress_container).getVisibility());
        click(info.findViewById(R.id.back));
        waitFor(ConnectedHomeActivity.class);
    }

    /** Logs in from the start, as a person would, with the tutorial and the quiz done. */
    private Account loggedIn() throws Exception {
        Account paul = new Account().quizDone();
        Account.logIn(this, paul.email, Account.PASSWORD);
        waitFor(ConnectedHomeActivity.class);
        return paul;
    }

    private static JSONObject login(String email, String password) throws Exception {
        // The same request the app's log-in makes; because call reads the error stream on a
        // failure, a refused login still yields its JSON with error_code.
        return call("GET", "/api/user/login/" + email + "/" + Tools.encryptPassword(password) + "/777", null);
    }

    private void passwords(EditPasswordActivity edit, String current, String next, String again) {
        ((EditText) edit.findViewById(R.id.last_password)).setText(current);
        ((EditText) edit.findViewById(R.id.new_password)).setText(next);
        ((EditText) edit.findViewById(R.id.confirmation_password)).setText(again);
        click(edit.findViewById(R.id.cta));
    }

    /** Types into a screen's field and taps its button; checks the popup, if one is named. */
    private void send(android.app.Activity screen, int field, String text, int popup) {
        ((EditText) screen.findViewById(field)).setText(text);
        // Every screen used here names its submit button cta.
        click(screen.findViewById(R.id.cta));
        // -1 is the sentinel for "no popup to check", as no string resource is used with that
        // value here.
        if (popup != -1) {
            assertPopup(popup);
        }
    }

    private void assertPopup(int text) {
        AlertDialog popup = popup();
        // The expected text is resolved through whichever activity is current, so it matches the
        // app's own locale.
        assertEquals(host.current().getString(text), message(popup));
        // Tapping OK dismisses the popup so that the next popup() waits for a new one.
        click(popup.getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
