/*
 * Checks starting the app against the shared server: a fresh start on the landing screen, whose
 * link and buttons send the expected intents; a forced newer version that asks for an update; and
 * a splash that offers a retry while no server answers. Two tests restart the shared server with
 * other options or stop it, so the After method restarts it with its usual options after each
 * test.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.synelin.nda.start.StandInServer;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;
import com.synelin.nda.view.activitie.HomePageActivity;
import com.synelin.nda.view.activitie.LoginActivity;
import com.synelin.nda.view.activitie.RegistrationStep1Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** Starting the app, and the landing screen. */
public class StartTest extends AppTest {

    @After
    public void usualServer() throws Exception {
        StandInServer.shared();
    }

    @Test
    public void aNewInstallLandsOnHomePageWithTheServersLinks() throws Exception {
        HomePageActivity home = startOn(HomePageActivity.class);
        // The country the app stored at start selects the block of the server's configuration to
        // compare with.
        String country = home.getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), 0)
                .getString(SharedPreferenceKey.COUNTRY.toString(), null);
        JSONObject config = call("GET", "/configuration/getall?application_id=223&login=a&pass=b", null)
                .getJSONObject("data").getJSONObject(country);

        // The Twitter link must send a VIEW intent on that country's url_twitter value.
        click(home.findViewById(R.id.imageLinkTwitterHomePage));
        Intent browser = sent(home);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(config.getString("url_twitter"), browser.getDataString());

        click(home.findViewById(R.id.buttonLoginHomePage));
        assertEquals(LoginActivity.class.getName(), sent(home).getComponent().getClassName());
        click(home.findViewById(R.id.buttonRegistrationHomePage));
        assertEquals(RegistrationStep1Activity.class.getName(), sent(home).getComponent().getClassName());
    }

    @Test
    public void aNewerForcedVersionAsksForTheUpdateAndCancelGoesOn() throws Exception {
        // The server now reports version 2.0 as forced, which the app must treat as newer.
        StandInServer.shared("--version", "2.0", "--force");
        host.launch(com.synelin.nda.start.Host.launcherIntent());
        AlertDialog update = popup();
        assertEquals(host.current().getString(R.string.update_version_dialog_text), message(update));

        // Cancelling the forced update still lets the start go on to the landing screen.
        click(update.getButton(AlertDialog.BUTTON_NEGATIVE));
        waitFor(HomePageActivity.class);
    }

    @Test
    public void withNoServerTheSplashOffersARetryThatGoesOnOnceItIsUp() throws Exception {
        // With the server stopped, the splash raises a popup whose positive button is the retry.
        StandInServer.stopShared();
        host.launch(com.synelin.nda.start.Host.launcherIntent());
        AlertDialog retry = popup();
        // Case is ignored, so a button that shows the label in capitals still matches.
        assertTrue(retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()
                .equalsIgnoreCase(host.current().getString(R.string.retry)));

        // Restarting the server before the click lets the retry succeed.
        StandInServer.shared();
        click(retry.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(HomePageActivity.class);
    }
}
