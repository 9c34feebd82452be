/*
 * Shared base for the app's screens. On create it takes the application and socket singletons,
 * opens the moderation web socket and prepares a main-thread timeout handler; setContentView then
 * binds the progress views, so the show and hide helpers can tint and toggle them. Navigation
 * helpers start profile, story, billing and notification screens, and every activity result is
 * passed on to the attached fragments. connectUserToSocket checks or starts socket authentication
 * and goes on to onConnectToNodeServer directly, through the authentication callbacks, or from an
 * error popup. verifyOwnedItems replays stored purchase drafts and writes each returned booster
 * count back into the saved profile.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.UserAuthenticationListener;
import com.synelin.nda.manager.SocketManager;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.manager.WebSocketModeration;
import com.synelin.nda.model.CallBoosters;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.story.CallStoryDetails;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.ApplicationManager;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.billing.IabHelper;
import com.synelin.nda.tools.billing.IabResult;
import com.synelin.nda.tools.billing.Inventory;
import com.synelin.nda.tools.billing.Purchase;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.UserRelationShipState;
import com.synelin.nda.viewmodel.BoostersViewModel;
import com.synelin.nda.viewmodel.StoriesViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements ForegroundListener so ApplicationManager can report app-wide foreground changes, and
 * UserAuthenticationListener so SocketManager can call back after authenticating.
 */
public class BaseActivity extends AppCompatActivity implements ApplicationManager.ForegroundListener, UserAuthenticationListener  {
    /**
     * Request codes for startActivityForResult; onActivityResult hands the results to fragments
     * rather than handling them here.
     */
    public static final int DETAILS_CODE = 112;
    public static final int SPEND_BOOSTERS_CODE = 116;
    public static final int PUBLIC_PROFILE_REQUEST_CODE = 406;
    public static final int FULL_SCREEN_CODE = 115;
    public static final int PREVIEW_CODE = 202;
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Main-looper handler for the 40-second timeout; destroyTimer sets it to null, after which
     * scheduleTimer and cancelTimeOut do nothing.
     */
    protected Handler mHandler;
    /**
     * Bound as optional, so a layout without this id leaves the field null; the show and hide
     * helpers use it without a check, so call them only from layouts that include it.
     */
    @BindView(R.id.progress)
    protected ProgressBar progressBar;
    @BindView(R.id.block_progress)
    protected ProgressBar blockProgress;

    /**
     * Package-private so the binding class in the same package can assign it; the block progress
     * helpers toggle this container rather than the bar.
     */
    @BindView(R.id.progress_container)
    View progressContainer;

    /**
     * Billing helper used by verifyOwnedItems; nothing here creates it, so a subclass must set it
     * up before that call.
     */
    protected IabHelper mHelper;
    /**
     * Activity-scoped view model; each purchase path fetches it again from ViewModelProviders,
     * which returns the same instance for this activity.
     */
    private BoostersViewModel boostersViewModel;
    private Runnable mRunnable;

    protected SocketManager mSocketManager;

    private ApplicationManager applicationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applicationManager = ApplicationManager.getInstance();

        // Order matters: the handler must exist before a subclass calls scheduleTimer, and
        // mSocketManager must be set before connectUserToSocket or onDestroy use it.
        initTimeOutHandler();
        mSocketManager = SocketManager.getInstance(BaseActivity.this);
        // Runs on every creation of this activity or a subclass.
        WebSocketModeration.getInstance().connect();
    }

    /**
     * The handler is tied to the main looper, so onTimeOut runs on the UI thread.
     */
    private void initTimeOutHandler() {
        mHandler = new Handler(this.getMainLooper());
        mRunnable = () -> {
            DebugLog.e(TAG, "onTimeOut");
            onTimeOut();
        };
    }


    /**
     * Hook for subclasses, reached after socket authentication succeeds, when there is no stored
     * user, or after the authentication error popup is dismissed; empty by default.
     */
    protected void onConnectToNodeServer() {
    }


    /**
     * Hook for subclasses, run 40 seconds after scheduleTimer unless cancelTimeOut or destroyTimer
     * comes first.
     */
    protected void onTimeOut() {
    }

    /**
     * Binding happens as soon as the layout is inflated, so the annotated fields are ready once
     * the subclass's setContentView call returns.
     */
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        bindView();
    }

    private void bindView() {
        ButterKnife.bind(this);
    }


    /**
     * Removes every pending callback and message on the handler, not only the timeout runnable.
     */
    public void cancelTimeOut() {
        DebugLog.e(TAG, "cancelTimeOut");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Restarts rather than stacks: pending callbacks are cleared before posting, so calling it at
     * 0 s and again at 10 s leaves a single timeout at 50 s.
     */
    public void scheduleTimer() {
        if (mHandler != null) {
            DebugLog.e(TAG, "start timer");
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mRunnable, 40 * 1000);
        }
    }

    /**
     * Only onCreate calls initTimeOutHandler, so once the handler is nulled no timer can run again
     * in this instance.
     */
    public void destroyTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void showProgressBar() {
        // Skipped while finishing, so the views of a closing activity are not touched.
        if (!isFinishing()) {
            // Before Lollipop the drawable is wrapped so DrawableCompat can tint it; from Lollipop
            // on, a SRC_IN color filter recolors the drawable in place.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
                DrawableCompat.setTint(drawable, ContextCompat.getColor(BaseActivity.this, R.color.orange1));
                progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.orange1), android.graphics.PorterDuff.Mode.SRC_IN);
            }
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void showBlockProgress() {
        if (!isFinishing()) {
            int color = ContextCompat.getColor(BaseActivity.this, R.color.orange1);
            // The booster purchase screens use blue instead of the default orange.
            if (this instanceof BoosterBillingActivity || this instanceof UseBoosterActivity) {
                color = ContextCompat.getColor(BaseActivity.this, R.color.blue1);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = DrawableCompat.wrap(blockProgress.getIndeterminateDrawable());
                DrawableCompat.setTint(drawable, color);
                blockProgress.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
            } else {
                blockProgress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            // Shows the whole overlay container, which stays visible until hideBlockProgress.
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as showBlockProgress, but always tinted with the coach color.
     */
    public void showCoachBlockProgress() {
        if (!isFinishing()) {
            int color = ContextCompat.getColor(BaseActivity.this, R.color.talking_coach_color);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = DrawableCompat.wrap(blockProgress.getIndeterminateDrawable());
                DrawableCompat.setTint(drawable, color);
                blockProgress.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
            } else {
                blockProgress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideBlockProgress() {
        if (!isFinishing()) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    public void hideProgressBar() {
        if (!isFinishing()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Routes by identity: when the id matches the stored profile's user, MyProfileActivity opens
     * whatever the relationship is; a FRIEND opens the private profile by id; anything else opens
     * the public profile. Needs a stored profile with a user and a non-null relationship.
     */
    protected void goToUserProfile(User user) {
        User currentUser = NdaApplication.app().getPreferences().getProfile().getUser();

        if (user.getId() == currentUser.getId()) {
            goToMyProfile();
            return;
        }

        if (user.getRelationship().equals(UserRelationShipState.FRIEND)) {
            goToPrivateUserProfile(user);
        } else {
            navigateToPublicProfile(user);
        }
    }

    /**
     * Passes the whole User and waits for a result under PUBLIC_PROFILE_REQUEST_CODE, while the
     * private profile gets only the id and returns no result.
     */
    private void navigateToPublicProfile(User user) {
        Intent intent = new Intent(this, PublicProfileActivity.class);
        intent.putExtra(IntentKey.USER.toString(), user);
        startActivityForResult(intent, BaseActivity.PUBLIC_PROFILE_REQUEST_CODE);
    }

    private void goToPrivateUserProfile(User user) {
        Intent intent = new Intent(this, PrivateProfileActivity.class);
        intent.putExtra(IntentKey.USER_ID.toString(), user.getId());
        startActivity(intent);
    }

    private void goToMyProfile() {
        Intent intent = new Intent(this, MyProfileActivity.class);
        startActivity(intent);
    }
    protected void goToBilling(User user) {
        Intent intent = new Intent(this, UseBoosterActivity.class);
        intent.putExtra(IntentKey.USER.toString(), user);
        startActivityForResult(intent, SPEND_BOOSTERS_CODE);
    }

    protected void goToCreateStory() {
        Intent intent = new Intent(this, CreateStoryActivity.class);
        startActivity(intent);
    }

    public void onStoryDetailsLoaded(CallStoryDetails storyDetails) {
        Intent intent = new Intent(this, StoryDetailsActivity.class);
        intent.putExtra(IntentKey.STORY_DETAILS.toString(), storyDetails);
        startActivityForResult(intent, DETAILS_CODE);
    }

    /**
     * super is not called; each result is forwarded to every fragment in the support fragment
     * manager, including results of requests this activity started itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegateToFragments(requestCode, resultCode, data);
    }

    private void delegateToFragments(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the blocking progress, requests the story and observes the details LiveData with this
     * activity as owner. A non-empty message or missing data shows that message in a popup;
     * otherwise the story opens and, if finishActivity is set, the given activity finishes. When
     * offline it shows the no-internet popup and requests nothing.
     */
    protected void getCurrentUserStoryById(int storyId, StoriesViewModel storyViewModel, BaseActivity activity, boolean finishActivity) {
        if (Tools.isOnline(activity)) {
            showBlockProgress();
            storyViewModel.getStoryById(storyId);
            storyViewModel.getStoryDetailsLiveData().observe(BaseActivity.this, callStoryDetailsResource -> {
                hideBlockProgress();
                CallStoryDetails storyDetails = callStoryDetailsResource.data;
                if (((callStoryDetailsResource.message != null && !callStoryDetailsResource.message.isEmpty()) || storyDetails == null)) {
                    Tools.popupGeneric(activity, false, callStoryDetailsResource.message, null);
                } else {
                    openStory(storyDetails, activity);
                    if (finishActivity) {
                        activity.finish();
                    }
                }
            });
        } else {
            Tools.popupGeneric(BaseActivity.this, false, getString(R.string.no_internet), null);
        }
    }

    /**
     * From MyProfileActivity the details screen starts without expecting a result; other callers
     * use DETAILS_CODE, so the fragments see the result on return.
     */
    private void openStory(CallStoryDetails storyDetails, BaseActivity activity) {

        Intent intent = new Intent(activity, StoryDetailsActivity.class);
        intent.putExtra(IntentKey.STORY_DETAILS.toString(), storyDetails);
        if (activity instanceof MyProfileActivity) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, DETAILS_CODE);
        }
    }

    protected void goToNotifications() {
        Intent intent = new Intent(this, ConnectedHomeActivity.class);
        // The clear-task flags replace the whole back stack with a fresh ConnectedHomeActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(IntentKey.FRAGMENT_INDEX.toString(), 1);
        intent.putExtra(IntentKey.SELECTED_TAB.toString(), 1);
        startActivity(intent);
    }

    /**
     * There are three outcomes: an authenticated socket goes straight to onConnectToNodeServer, an
     * unauthenticated one with a stored profile and user starts authentication, and one with no
     * stored user also goes straight on.
     */
    protected void connectUserToSocket() {
        // The returned Boolean may be null, so it is checked before unboxing.
        if (mSocketManager.isUserAuthenticated() != null && mSocketManager.isUserAuthenticated()) {
            onConnectToNodeServer();
        } else {
            if (NdaApplication.app().getPreferences().getProfile() != null && NdaApplication.app().getPreferences().getProfile().getUser() != null) {
                authUser();
            } else {
                onConnectToNodeServer();
            }
        }
    }
    /**
     * When online, SocketManager authenticates and later calls onUserAuthenticated or
     * onUserAuthenticationFailed on this listener; when offline, a retry popup is shown.
     */
    private void authUser() {
        if (Tools.isOnline(BaseActivity.this)) {
            mSocketManager.authenticationUser(BaseActivity.this);
        } else {
            showAuthUserNoInternetPopup();
        }
    }

    @Override
    public void onUserAuthenticated() {
        onConnectToNodeServer();
    }

    @Override
    public void onUserAuthenticationFailed() {
        onUserAuthFailProcess();
    }

    private void onUserAuthFailProcess() {
        // runOnUiThread builds the popup on the UI thread whatever thread delivers the failure;
        // dismissing it still continues to onConnectToNodeServer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tools.popupGeneric(BaseActivity.this, false, getResources().getString(R.string.connect_to_node_server_error), new Runnable() {
                    @Override
                    public void run() {
                        onConnectToNodeServer();
                    }
                });
            }
        });

    }

    private void showAuthUserNoInternetPopup() {
        // Retry runs connectUserToSocket again from the top; cancel passes null, so
        // onConnectToNodeServer is not reached.
        Tools.popupGenericYesNo(BaseActivity.this, false, getResources().getString(R.string.no_internet), getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), new Runnable() {
            @Override
            public void run() {
                connectUserToSocket();
            }
        }, null);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Lets ApplicationManager count started activities and call onBecameForeground or
        // onBecameBackground on this listener; onStop reports before calling super.
        applicationManager.onActivityStarted(this, this);
    }

    @Override
    protected void onStop() {
        applicationManager.onActivityStopped(this, this);
        super.onStop();
    }



    @Override
    public void onBecameForeground() {
        // Only ChatActivity reacts to the event; other screens ignore it.
        if (this instanceof ChatActivity) {
            ((ChatActivity) this).onBecameForeground();
        }
    }

    @Override
    public void onBecameBackground() {
        if (this instanceof ChatActivity) {
            ((ChatActivity) this).onBecameBackground();
        }
    }

    /**
     * Works only when online and with a stored profile and user. Items still listed for
     * consumption are queried from the billing inventory; otherwise the plain purchase drafts are
     * sent to the API. The subscription draft is checked in both cases. If another async billing
     * operation is running, the query is skipped and only a stack trace is printed.
     */
    protected void verifyOwnedItems() {
        DebugLog.d(TAG, "verifyOwnedItems ");
        if (Tools.isOnline(this)) {
            Profile profile = NdaApplication.app().getPreferences().getProfile();

            if (profile == null)
                return;

            User user = profile.getUser();

            if (user == null)
                return;

            ArrayList<String> products = NdaApplication.app().getPreferences().getDraftPurchaseConsumeList(user.getId());
            if (products != null && !products.isEmpty()) {
                try {
                    // The same list serves as both the item and the subscription SKU list, with
                    // SKU details requested.
                    mHelper.queryInventoryAsync(true, products, products, getQueryInventoryFinishedListener(products, profile, user));
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            } else {
                sendPurchaseDraftToSwipiApi(profile, user);
            }

            verifySubscriptions(profile, user);
        }
    }

    /**
     * On success, each listed product that the inventory shows as owned is consumed; each
     * successful consumption removes that product's draft for the stored user and reports it
     * through callSwipiApi. A failed query changes nothing, so the drafts stay for the next
     * attempt.
     */
    private IabHelper.QueryInventoryFinishedListener getQueryInventoryFinishedListener(ArrayList<String> products, Profile profile, User user) {
        return new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                if (result.isFailure()) {
                } else {

                    for (int i = 0; i < products.size(); i++) {
                        String productId = products.get(i);

                        if (inventory.hasPurchase(productId)) {
                            try {
                                DebugLog.d(TAG, productId + " already owned consume it");
                                mHelper.consumeAsync(inventory.getPurchase(productId), new IabHelper.OnConsumeFinishedListener() {
                                    @Override
                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                        if (result.isSuccess()) {
                                            DebugLog.d(TAG, productId + " consume success");
                                            NdaApplication.app().getPreferences().removePurchaseConsumeDraft(productId, NdaApplication.app().getPreferences().getProfile().getUser().getId());
                                            callSwipiApi(productId, profile, user);
                                        }
                                    }
                                });
                            } catch (IabHelper.IabAsyncInProgressException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * A response without a message stores the returned booster count on the user and saves the
     * profile; a response with an error message leaves the profile unchanged.
     */
    private void callSwipiApi(String productId, Profile profile, User user) {
        boostersViewModel = ViewModelProviders.of(BaseActivity.this).get(BoostersViewModel.class);
        boostersViewModel.purchaseBoosters(productId);
        boostersViewModel.getPurchaseBoostersLiveData().observe(BaseActivity.this, new Observer<Resource<CallBoosters>>() {
            @Override
            public void onChanged(Resource<CallBoosters> callBoostersResource) {
                if (callBoostersResource.message != null && !callBoostersResource.message.isEmpty()) {
                } else {
                    user.setBoosters(callBoostersResource.data.getBoosters());
                    profile.setUser(user);
                    NdaApplication.app().getPreferences().setProfile(profile);
                }
            }
        });
    }

    /**
     * Loads the stored purchase drafts for the user and passes them to callPurchase; when offline,
     * or when the list is missing or empty, nothing is sent.
     */
    protected void sendPurchaseDraftToSwipiApi(Profile profile, User user) {
        DebugLog.d(TAG, "sendPurchaseDraftToSwipiApi");
        if (Tools.isOnline(this)) {

            ArrayList<String> products = NdaApplication.app().getPreferences().getDraftPurchaseList(user.getId());
            if (products == null || products.isEmpty()) {
                return;
            } else {
                boostersViewModel = ViewModelProviders.of(BaseActivity.this).get(BoostersViewModel.class);
                callPurchase(profile, user, products);
            }
        }
    }

    /**
     * Rebuilds the receipt from the stored subscription draft: the purchase's original JSON with
     * developerPayload set to JSON null, wrapped with its signature, encoded as UTF-8 and then
     * Base64. If building it throws, the receipt is the Base64 of zero bytes. A successful
     * response saves the new booster count and clears the draft; with no draft, nothing is sent.
     */
    public void verifySubscriptions(Profile profile, User user) {
        boostersViewModel = ViewModelProviders.of(BaseActivity.this).get(BoostersViewModel.class);

        Purchase purchase = NdaApplication.app().getPreferences().getUserSubscriptionDraft(user.getId());
        String currency = NdaApplication.app().getPreferences().getSubscriptionCurrencyDraft(user.getId());
        String price = NdaApplication.app().getPreferences().getSubscriptionPriceDraft(user.getId());

        if (purchase != null) {

            byte[] signedData = new byte[0];

            try {
                JSONObject json = new JSONObject();
                JSONObject json2 = new JSONObject(purchase.getOriginalJson());
                json2.put("developerPayload", JSONObject.NULL);
                json.put("json", json2);
                json.put("signature", purchase.getSignature());
                signedData = json.toString().getBytes("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String receipt = Base64.encodeToString(signedData, Base64.DEFAULT);

            if (Tools.isOnline(BaseActivity.this)) {
                boostersViewModel.purchaseBoosters(purchase.getSku(), receipt, currency, price);
                boostersViewModel.getPurchaseBoostersLiveData().observe(BaseActivity.this, callBoostersResource -> {
                    if ((callBoostersResource.message != null && !callBoostersResource.message.isEmpty())) {
                    } else {
                        profile.getUser().setBoosters(callBoostersResource.data.getBoosters());
                        NdaApplication.app().getPreferences().setProfile(profile);
                        NdaApplication.app().getPreferences().clearSubscription(user.getId());
                    }
                });
            }
        }
    }

    /**
     * Requests a purchase for each draft product. Each successful response removes its returned
     * product id from the list, updates the booster count and saves the shortened list back as the
     * draft, so the draft then holds only products not yet confirmed.
     */
    private void callPurchase(Profile profile, User user, ArrayList<String> products) {
        DebugLog.d(TAG, "sendPurchaseDraftToSwipiApi " + products.size());
        for (int i = 0; i < products.size(); i++) {
            boostersViewModel.purchaseBoosters(products.get(i));
            boostersViewModel.getPurchaseBoostersLiveData().observe(BaseActivity.this, new Observer<Resource<CallBoosters>>() {
                @Override
                public void onChanged(Resource<CallBoosters> callBoostersResource) {
                    if (callBoostersResource.message != null && !callBoostersResource.message.isEmpty()) {
                    } else {
                        products.remove(callBoostersResource.data.getProductId());
                        profile.getUser().setBoosters(callBoostersResource.data.getBoosters());
                        NdaApplication.app().getPreferences().setProfile(profile);
                        NdaApplication.app().getPreferences().restoreDraft(products, user.getId());
                    }
                }
            });
        }
    }

    public void trackAdjustEvent(String token) {
        TrackingManager.getInstance(this).adjustTrackEvent(token);
    }

    /**
     * Forwards to the TrackingManager singleton with a null bundle.
     */
    public void trackEvent(String name) {
        trackEvent(name, null);
    }

    public void trackEvent(String name, Bundle bundle) {
        TrackingManager.getInstance(this).trackEvent(name, bundle);
    }

    @Override
    protected void onDestroy() {
        // Unregisters this listener so SocketManager no longer calls back into a destroyed
        // activity.
        mSocketManager.removeAuthenticationCallback(this);
        super.onDestroy();
    }
}
