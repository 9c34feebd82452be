/*
 * Tests buying boosters: the account logs in, opens the billing screen from the home's menu tab,
 * triggers an offer through the page's WebViewClient with an nda-billing URL, then compares the
 * screen's count with the balance the server reports. PaidStore is installed or uninstalled as
 * static state to decide whether the store completes a purchase, so unpaid runs after each test to
 * leave none behind. The helpers are static and take the running AppTest so that other tests can
 * reuse them.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.start.Host;
import com.synelin.nda.tools.billing.PaidStore;
import com.synelin.nda.view.activitie.BoosterBillingActivity;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;

import org.junit.After;
import org.junit.Test;

/** Buying boosters through the store, which the server credits. */
public class BoostersTest extends AppTest {

    @After
    public void unpaid() {
        // PaidStore's install is static, and left in place it would complete purchases in later
        // tests.
        PaidStore.uninstall();
    }

    @Test
    public void aPurchaseEndsUnboughtUnlessTheStoreIsPaidThenTheServerCreditsIt() throws Exception {
        Account me = new Account().quizDone();
        BoosterBillingActivity billing = openBilling(home(this, me));
        // The billing page is loaded as data rather than from a URL; it must contain the label of
        // the 50-booster pack.
        assertTrue(shadowOf((WebView) billing.findViewById(R.id.billing_web_view)).getLastLoadDataWithBaseURL().data
                .contains(billing.getString(R.string.boosters_pack, 50)));

        // With no PaidStore installed the purchase ends unbought: a server-error popup, a server
        // balance of 0 and a count of "0" on screen.
        buy(this, billing, "boosters_50");
        assertEquals(billing.getString(R.string.server_error), message(popup()));
        assertEquals(0, balance(me));
        assertEquals("0", count(billing));

        PaidStore.install();
        // The error popup is dismissed directly rather than through its button, since only its
        // absence matters for the second purchase.
        Host.dialog().dismiss();
        buy(this, billing, "boosters_50");
        // The count only changes once the server has credited the purchase, so it is polled for up
        // to 30 seconds.
        assertTrue(host.runUntil(() -> "50".equals(count(billing)), 30_000));
        assertEquals(50, balance(me));
    }

    @Test
    public void aPurchaseTheStoreDidNotConsumeIsSentOnTheNextLaunch() throws Exception {
        Account me = new Account().quizDone();
        PaidStore store = PaidStore.install();
        // The store completes the purchase but does not consume it, and the server stays at 0
        // after the app has run for a while.
        store.consumes = false;
        BoosterBillingActivity billing = openBilling(home(this, me));
        buy(this, billing, "boosters_10");
        host.settle(500, 5_000);
        assertEquals(0, balance(me));

        store.consumes = true;
        // A fresh launch with consumption back on must send the pending purchase, after which the
        // profile stored on the device reads 10.
        host.launch(Host.launcherIntent());
        waitFor(ConnectedHomeActivity.class);
        assertTrue(host.runUntil(() -> NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() == 10, 30_000));
        assertEquals(10, balance(me));
    }

    static ConnectedHomeActivity home(AppTest test, Account account) {
        Account.logIn(test, account.email, Account.PASSWORD);
        return test.waitFor(ConnectedHomeActivity.class);
    }

    /** Taps a row of the home's menu tab. */
    static void menu(AppTest test, ConnectedHomeActivity home, int row) {
        // Tab 3 holds the menu; runUntil's result is not checked, so a row that never binds fails
        // on the next line with a NullPointerException.
        test.click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(3).view);
        test.host.runUntil(() -> home.findViewById(R.id.burger_menu) != null
                && ((RecyclerView) home.findViewById(R.id.burger_menu)).findViewHolderForAdapterPosition(row) != null, 10_000);
        test.click(((RecyclerView) home.findViewById(R.id.burger_menu)).findViewHolderForAdapterPosition(row)
                .itemView.findViewById(R.id.base_container));
    }

    BoosterBillingActivity openBilling(ConnectedHomeActivity home) {
        // Row 5 of the menu opens the billing screen.
        menu(this, home, 5);
        return waitFor(BoosterBillingActivity.class);
    }

    /** Taps an offer's link in the screen's page. */
    static void buy(AppTest test, BoosterBillingActivity billing, String product) {
        WebView offers = billing.findViewById(R.id.billing_web_view);
        // Waits for the page to finish loading, shown by the progress container leaving VISIBLE,
        // so that the link is handled by a ready screen.
        test.host.runUntil(() -> billing.findViewById(R.id.progress_container).getVisibility() != android.view.View.VISIBLE, 10_000);
        // Calls the client's shouldOverrideUrlLoading directly, as a tap on the offer's link
        // would.
        shadowOf(offers).getWebViewClient().shouldOverrideUrlLoading(offers, "nda-billing://buy/" + product);
        test.host.step();
    }

    static String count(BoosterBillingActivity billing) {
        return ((TextView) billing.findViewById(R.id.booster_count)).getText().toString();
    }

    /** The balance the server holds for the account. */
    static int balance(Account account) throws Exception {
        // Read straight from the server with the account's token, independent of what the app
        // shows.
        return call("GET", "/api/billing/boosters", account.token).getJSONObject("user").getInt("boosters");
    }
}
