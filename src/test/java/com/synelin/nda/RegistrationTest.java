/*
 * Walks the two-step sign-up from the landing screen's registration button, through the city
 * search, to the tutorial, and checks what reaches the server or which error popup appears. Step
 * one takes the looking-for sheet, the birthday picker and a city picked on the search screen;
 * step two takes first name, email and password, then asks for confirmation in a popup. The
 * private helpers keep that order: step1 starts on the landing screen, chooseCity goes to the
 * search screen and back, step2 waits for the second screen, and assertPopup reads and dismisses
 * the next popup, so each check must follow the action that raises it.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synelin.nda.model.Cities;
import com.synelin.nda.start.Host;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.view.activitie.HomePageActivity;
import com.synelin.nda.view.activitie.RegistrationStep1Activity;
import com.synelin.nda.view.activitie.RegistrationStep2Activity;
import com.synelin.nda.view.activitie.SearchCityActivity;
import com.synelin.nda.view.activitie.TutorialActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Signing up from the landing screen in two steps, and picking a city. */
public class RegistrationTest extends AppTest {

    @Test
    public void signingUpCreatesTheAccountAndOpensTheTutorial() throws Exception {
        RegistrationStep1Activity step1 = step1();
        click(step1.findViewById(R.id.textViewRegistrationLookingFor));
        // Item 2 of the looking-for sheet; the checks below expect the account to be saved as a
        // woman attracted to men.
        pick(Host.dialog().findViewById(R.id.sheet_list), 2);
        click(step1.findViewById(R.id.textViewBirthdayLookingFor));
        DatePickerDialog birthday = (DatePickerDialog) popup();
        // 17 May 1990 is well over eighteen years back, so it is kept as chosen and comes back
        // from the server as 1990-05-17; Calendar months start at 0, hence MAY rather than 5.
        birthday.updateDate(1990, Calendar.MAY, 17);
        click(birthday.getButton(AlertDialog.BUTTON_POSITIVE));
        chooseCity(step1, "lyo", "Lyon");
        click(step1.findViewById(R.id.buttonNextRegistrationStep1));
        // The nanoTime suffix gives each run an address not yet registered on the server.
        String email = "alice" + System.nanoTime() + "@example.com";
        step2("Alice", email, Account.PASSWORD);
        // The account is created only once this confirmation popup raised by step two is accepted.
        click(popup().getButton(AlertDialog.BUTTON_POSITIVE));

        waitFor(TutorialActivity.class);
        // The new account is read back by logging in with the password hashed by
        // Tools.encryptPassword, the same helper the app uses.
        JSONObject user = call("GET", "/api/user/login/" + email + "/" + Tools.encryptPassword(Account.PASSWORD) + "/777", null)
                .getJSONObject("profile").getJSONObject("user");
        assertEquals("Alice", user.getString("firstname"));
        assertEquals("1990-05-17", user.getString("birthdate"));
        assertEquals("woman", user.getString("sex"));
        assertEquals("man", user.getString("attraction"));
        assertEquals("Lyon", user.getJSONObject("city").getString("name"));
    }

    @Test
    public void aCityIsFoundByPartOfItsNameOrByPosition() throws Exception {
        RegistrationStep1Activity step1 = step1();
        click(step1.findViewById(R.id.textViewSearchCityRegistration));
        SearchCityActivity search = waitFor(SearchCityActivity.class);
        ((EditText) search.findViewById(R.id.editTextCitySearchCity)).setText("zzz");
        String none = search.getString(R.string.no_cities_found);
        assertTrue(host.runUntil(() -> host.texts().contains(none), 10_000));
        ((EditText) search.findViewById(R.id.editTextCitySearchCity)).setText("boul");
        firstCityIs(search, "Boulogne-Billancourt");

        // Locating needs both the permission and an enabled network provider; the visible spinner
        // shows that the screen waits for a fix, which simulateLocation then supplies.
        shadowOf(search.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) search.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        click(search.findViewById(R.id.linearLayoutLocationSearchCity));
        assertTrue(host.runUntil(() -> search.findViewById(R.id.progressBarSearchCity).getVisibility() == View.VISIBLE, 10_000));
        // A point at 48.80 N, 2.13 E, for which the first city listed must be Versailles.
        Location versailles = new Location(LocationManager.NETWORK_PROVIDER);
        versailles.setLatitude(48.80);
        versailles.setLongitude(2.13);
        shadowOf(locations).simulateLocation(versailles);
        firstCityIs(search, "Versailles");
        pick(search.findViewById(R.id.listViewSearchCity), 0);

        waitFor(RegistrationStep1Activity.class);
        // The step-one field shows the picked city as its name followed by its region.
        assertEquals("Versailles, Île-de-France", text(step1, R.id.textViewSearchCityRegistration));
    }

    @Test
    public void aBirthdayUnderEighteenYearsAgoIsTakenAsEighteenYearsAgo() {
        RegistrationStep1Activity step1 = step1();
        click(step1.findViewById(R.id.textViewBirthdayLookingFor));
        DatePickerDialog birthday = (DatePickerDialog) popup();
        // Ten years back is under eighteen, so the field must show today's date eighteen years
        // back, formatted as dd MMMM yyyy in the default locale.
        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        birthday.updateDate(tenYearsAgo.get(Calendar.YEAR), tenYearsAgo.get(Calendar.MONTH), tenYearsAgo.get(Calendar.DAY_OF_MONTH));
        click(birthday.getButton(AlertDialog.BUTTON_POSITIVE));

        Calendar eighteenYearsAgo = Calendar.getInstance();
        eighteenYearsAgo.add(Calendar.YEAR, -18);
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(eighteenYearsAgo.getTime()),
                text(step1, R.id.textViewBirthdayLookingFor));
    }

    @Test
    public void eachStepChecksItsFieldsBeforeGoingOn() {
        RegistrationStep1Activity step1 = step1();
        // With no city chosen, next raises the empty-city popup.
        click(step1.findViewById(R.id.buttonNextRegistrationStep1));
        assertPopup(R.string.popup_city_empty);

        chooseCity(step1, "lyo", "Lyon");
        click(step1.findViewById(R.id.buttonNextRegistrationStep1));
        // Each row holds first name, email, password and the expected message id as text; every
        // row breaks one rule only, for example 'B' is a one-letter name and 'abc' a three-letter
        // password.
        String[][] wrong = {
                {"", "bob@example.com", "secret1", "" + R.string.popup_first_name_empty},
                {"B", "bob@example.com", "secret1", "" + R.string.popup_first_name_length},
                {"Bob", "", "secret1", "" + R.string.popup_validation_email_empty},
                {"Bob", "bob.example.com", "secret1", "" + R.string.popup_validation_required_email},
                {"Bob", "bob@example.com", "", "" + R.string.popup_password_empty},
                {"Bob", "bob@example.com", "abc", "" + R.string.popup_length_password}};
        // Each refusal leaves step two on screen, so once assertPopup dismisses the popup, the
        // next row refills the same fields.
        for (String[] fields : wrong) {
            step2(fields[0], fields[1], fields[2]);
            assertPopup(Integer.parseInt(fields[3]));
        }
    }

    @Test
    public void anEmailAlreadyUsedIsRefused() throws Exception {
        // The email of a freshly made Account must already be in use when step two sends it.
        String email = new Account().email;
        RegistrationStep1Activity step1 = step1();
        chooseCity(step1, "lyo", "Lyon");
        click(step1.findViewById(R.id.buttonNextRegistrationStep1));
        step2("Dan", email, Account.PASSWORD);
        click(popup().getButton(AlertDialog.BUTTON_POSITIVE));

        assertPopup(R.string.email_already_used);
        // The refusal keeps the user on step two.
        assertTrue(host.current() instanceof RegistrationStep2Activity);
    }

    /**
     * Starts the app on the landing screen and taps registration; every test here begins this way.
     */
    private RegistrationStep1Activity step1() {
        click(startOn(HomePageActivity.class).findViewById(R.id.buttonRegistrationHomePage));
        return waitFor(RegistrationStep1Activity.class);
    }

    /** Types part of a city's name on the search screen and picks the city, found first. */
    private void chooseCity(RegistrationStep1Activity step1, String part, String name) {
        click(step1.findViewById(R.id.textViewSearchCityRegistration));
        SearchCityActivity search = waitFor(SearchCityActivity.class);
        ((EditText) search.findViewById(R.id.editTextCitySearchCity)).setText(part);
        // Waits until the typed part lists the city first, then picks row 0 and waits to be back
        // on step one.
        firstCityIs(search, name);
        pick(search.findViewById(R.id.listViewSearchCity), 0);
        waitFor(RegistrationStep1Activity.class);
    }

    private void firstCityIs(SearchCityActivity search, String name) {
        ListView list = search.findViewById(R.id.listViewSearchCity);
        // Holds until the list is visible, has an adapter and its first Cities entry has exactly
        // that name, failing after ten seconds.
        assertTrue(host.runUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && name.equals(((Cities) list.getAdapter().getItem(0)).getName()), 10_000));
    }

    /** Fills the second step's fields and taps its button. */
    private void step2(String firstName, String email, String password) {
        RegistrationStep2Activity step2 = waitFor(RegistrationStep2Activity.class);
        ((EditText) step2.findViewById(R.id.editTextFirstNameRegistration)).setText(firstName);
        ((EditText) step2.findViewById(R.id.editTextMailRegistration)).setText(email);
        ((EditText) step2.findViewById(R.id.editTextPasswordRegistration)).setText(password);
        click(step2.findViewById(R.id.buttonNextRegistrationStep2));
    }

    /**
     * Compares the open popup's message with the string of that id, read from the activity on top,
     * then dismisses the popup so the next step can go on.
     */
    private void assertPopup(int message) {
        AlertDialog popup = popup();
        assertEquals(host.current().getString(message), message(popup));
        click(popup.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
