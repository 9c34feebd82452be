/*
 * Fills the header and booster count, renders one link per pack in the WebView and starts billing
 * setup when the screen is created. A tapped link reaches buy through shouldOverrideUrlLoading,
 * and buy launches the store's purchase flow. onPurchaseFinished records the pack, consumes it and
 * hands it to creditBoosters, which asks BoostersViewModel to credit it and saves the server's
 * count. The billingReady flag and the inherited mHelper are the shared state; mHelper is disposed
 * in onDestroy. The blocking progress stays up from the launch of a purchase until a failure or
 * the server's answer.
 */
package com.synelin.nda.view.activitie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.SharedPreferencesManager;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.billing.IabHelper;
import com.synelin.nda.tools.billing.IabResult;
import com.synelin.nda.tools.billing.Purchase;
import com.synelin.nda.viewmodel.BoostersViewModel;

import java.util.ArrayList;

/**
 * Lists the store's booster packs in a WebView and buys the one tapped. A bought pack stays in the
 * consume draft until the store has consumed it, then in the purchase draft until the server has
 * credited it, so BaseActivity.verifyOwnedItems finishes an interrupted purchase on a later launch.
 * The screen returns RESULT_OK once boosters have been credited, else RESULT_CANCELED.
 */
public class BoosterBillingActivity extends BaseActivity {
    private static final String TAG = BoosterBillingActivity.class.getSimpleName();
    /**
     * Request code handed to launchPurchaseFlow for the store's purchase screen.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;
    private static final String BUY_URL = "nda-billing://buy/";
    /**
     * Store product ids of the booster packs, and the boosters each one credits, shown as its label.
     */
    private static final String[] PRODUCT_IDS = {"boosters_10", "boosters_50", "boosters_100"};
    /**
     * Matched to PRODUCT_IDS by index: index 1 pairs "boosters_50" with a label built from 50.
     */
    private static final int[] PRODUCT_BOOSTERS = {10, 50, 100};

    @BindView(R.id.header_txt)
    TextView headerTxt;
    @BindView(R.id.booster_count)
    TextView boosterCountTxt;
    @BindView(R.id.billing_web_view)
    WebView billingWebView;

    private BoostersViewModel boostersViewModel;
    /**
     * Stays false until the setup callback reports success, and stays false after a failed setup.
     */
    private boolean billingReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster_billing);
        boostersViewModel = ViewModelProviders.of(this).get(BoostersViewModel.class);

        headerTxt.setText(R.string.obtain_boosters);
        headerTxt.setTypeface(NdaApplication.app().getFont().getByName(3));
        boosterCountTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        showBoosterCount();
        // The offers are drawn before setup finishes, so taps in that gap reach buy and are
        // dropped there by the billingReady check.
        showOffers();
        setupBilling();
        trackAdjustEvent(TrackingEvents.Adjust.SHOW_BOOSTERS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "Get_Boosters");
    }

    @OnClick(R.id.back)
    public void onBackClicked(View view) {
        finish();
    }

    private void showBoosterCount() {
        // Read from the stored profile, which creditBoosters updates before calling this again.
        boosterCountTxt.setText(String.valueOf(NdaApplication.app().getPreferences().getProfile().getUser().getBoosters()));
    }

    /**
     * Each pack is a link to BUY_URL + product id, which the WebView hands to buy() instead of
     * loading it.
     */
    private void showOffers() {
        StringBuilder html = new StringBuilder("<html><body style=\"font-family:sans-serif;margin:16px\">");
        for (int i = 0; i < PRODUCT_IDS.length; i++) {
            html.append("<a href=\"").append(BUY_URL).append(PRODUCT_IDS[i])
                    .append("\" style=\"display:block;margin:12px 0;padding:16px;background:#1565C0;color:#FFFFFF;")
                    .append("text-align:center;text-decoration:none\">")
                    .append(TextUtils.htmlEncode(getString(R.string.boosters_pack, PRODUCT_BOOSTERS[i]))).append("</a>");
        }
        html.append("</body></html>");
        billingWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(BUY_URL)) {
                    buy(url.substring(BUY_URL.length()));
                    // Returning true keeps the WebView from loading the custom scheme itself; any
                    // other URL returns false and loads normally.
                    return true;
                }
                return false;
            }
        });
        billingWebView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Purchases are offered once setup has succeeded; a failed setup closes the screen.
     */
    private void setupBilling() {
        showBlockProgress();
        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mHelper.startSetup(result -> {
            hideBlockProgress();
            billingReady = result.isSuccess();
            if (!billingReady) {
                DebugLog.e(TAG, "Problem setting up In-app Billing: " + result);
                // finish is passed as the popup's callback, so the screen is closed from the popup
                // rather than straight away.
                Tools.popupGeneric(this, true, getString(R.string.server_error), this::finish);
            }
        });
    }

    private void buy(String productId) {
        if (!billingReady) {
            return;
        }
        // Checked before tracking, so offline taps are not counted as a choice.
        if (!Tools.isOnline(this)) {
            Tools.popupGeneric(this, false, getString(R.string.no_internet), null);
            return;
        }
        Bundle params = new Bundle();
        params.putString(TrackingEvents.Params.PRODUCT_ID, productId);
        trackEvent(TrackingEvents.Events.CHOOSE_BOOSTERS_TO_BY, params);
        try {
            mHelper.launchPurchaseFlow(this, productId, PURCHASE_REQUEST_CODE, this::onPurchaseFinished);
            // The progress is shown only once the launch has not thrown, so a busy helper leaves
            // no spinner on screen.
            showBlockProgress();
        } catch (IabHelper.IabAsyncInProgressException e) {
            DebugLog.e(TAG, "Another billing operation is in progress", e);
        }
    }

    private void onPurchaseFinished(IabResult result, Purchase purchase) {
        if (result.isFailure()) {
            hideBlockProgress();
            DebugLog.d(TAG, "Purchase not completed: " + result);
            // A cancel by the user is only tracked; any other failure shows the generic error.
            if (result.getResponse() == IabResult.USER_CANCELED) {
                trackAdjustEvent(TrackingEvents.Adjust.CANCEL_PAYMENT);
            } else {
                Tools.popupGeneric(this, false, getString(R.string.server_error), null);
            }
            return;
        }
        SharedPreferencesManager preferences = NdaApplication.app().getPreferences();
        int userId = preferences.getProfile().getUser().getId();
        // Recorded before consumeAsync, so a pack bought just before the app dies is still known
        // on the next launch.
        preferences.addPurchaseToConsumeDraft(userId, purchase.getSku());
        try {
            mHelper.consumeAsync(purchase, (consumed, consumeResult) -> {
                if (consumeResult.isSuccess()) {
                    preferences.removePurchaseConsumeDraft(consumed.getSku(), userId);
                    // The pack moves from the consume draft to the purchase draft before the
                    // server call, so at each step exactly one draft still holds it.
                    preferences.addPurchaseToDraft(userId, consumed.getSku());
                    creditBoosters(consumed.getSku(), userId);
                } else {
                    // The consume draft stays, so verifyOwnedItems consumes the pack later.
                    hideBlockProgress();
                    DebugLog.e(TAG, "Consume failed: " + consumeResult);
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            hideBlockProgress();
            DebugLog.e(TAG, "Another billing operation is in progress", e);
        }
    }

    /**
     * On an error the purchase draft stays, so ConnectedHomeActivity sends it again later.
     */
    private void creditBoosters(String productId, int userId) {
        boostersViewModel.purchaseBoosters(productId);
        // The observer hides the progress, so every answer, error or not, unblocks the screen.
        boostersViewModel.getPurchaseBoostersLiveData().observe(this, resource -> {
            hideBlockProgress();
            // Any non-empty message counts as an error: the popup shows it and the drafts and
            // stored count stay unchanged.
            if (resource.message != null && !resource.message.isEmpty()) {
                Tools.popupGeneric(this, false, resource.message, null);
                return;
            }
            SharedPreferencesManager preferences = NdaApplication.app().getPreferences();
            ArrayList<String> drafts = preferences.getDraftPurchaseList(userId);
            if (drafts != null) {
                // Removes one occurrence only: drafts [boosters_10, boosters_10] become
                // [boosters_10], so a second pack of the same id stays pending.
                drafts.remove(productId);
                preferences.restoreDraft(drafts, userId);
            }
            Profile profile = preferences.getProfile();
            // The server's total replaces the local count rather than being added to it.
            profile.getUser().setBoosters(resource.data.getBoosters());
            preferences.setProfile(profile);
            showBoosterCount();
            // Sets the result without finishing; the user leaves through the back button.
            setResult(RESULT_OK);
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before setupBilling created the helper, and the field is
        // cleared once disposed.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        super.onDestroy();
    }
}
