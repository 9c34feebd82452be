/*
 * Walks from the home page through login to the forgot-password screen, submits an email and
 * checks what comes back. A new Account's email must bring the reset_password_success text onto
 * the screen within 30 s. An unregistered address must bring a popup with the invalid-mail
 * message. ask does the navigation and returns the screen, so each test can read strings from it.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.synelin.nda.view.activitie.ForgotPasswordActivity;
import com.synelin.nda.view.activitie.HomePageActivity;
import com.synelin.nda.view.activitie.LoginActivity;

import org.junit.Test;

/** Asking for a new password from the login screen. */
public class ForgotPasswordTest extends AppTest {

    @Test
    public void aKnownEmailGetsTheServersConfirmation() throws Exception {
        ForgotPasswordActivity screen = ask(new Account().email);
        String confirmation = screen.getString(R.string.reset_password_success);
        assertTrue(host.runUntil(() -> host.texts().contains(confirmation), 30_000));
    }

    @Test
    public void anUnknownEmailGetsItsError() throws Exception {
        // nanoTime makes the address differ on every run.
        ForgotPasswordActivity screen = ask("nobody" + System.nanoTime() + "@example.com");
        assertEquals(screen.getString(R.string.forgot_password_error_invalid_mail), message(popup()));
    }

    private ForgotPasswordActivity ask(String email) {
        HomePageActivity home = startOn(HomePageActivity.class);
        click(home.findViewById(R.id.buttonLoginHomePage));
        click(waitFor(LoginActivity.class).findViewById(R.id.buttonForgotPasswordLogin));
        ForgotPasswordActivity screen = waitFor(ForgotPasswordActivity.class);
        ((EditText) screen.findViewById(R.id.editTextMailForgotPass)).setText(email);
        click(screen.findViewById(R.id.buttonGetPasswordForgotPassword));
        return screen;
    }
}
