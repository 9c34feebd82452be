/*
 * Lets the signed-in user spend boosters on another user passed in the USER extra, or buy more
 * first when the stored balance is below Constants.Billing.SPEND_10_BOOSTERS_ID. The balance comes
 * from the profile cached in preferences. The boost button either opens BoosterBillingActivity for
 * a result, after which the view is rebuilt, or calls userBooster on BoostersViewModel. A
 * successful call stores the new balance, returns RESULT_OK with the recipient's USER_ID and
 * finishes. An error message, being offline, a missing extra or the back button all finish with
 * RESULT_CANCELED.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.BillingManager;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallBoosters;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.viewmodel.BoostersViewModel;

public class UseBoosterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to rebuild the view after billing.
     */
    private static final int BOOSTERS_BILLING_CODE = 1;
    @BindView(R.id.back)
    protected ImageButton back;
    @BindView(R.id.user_picture)
    protected ImageView userPicture;
    @BindView(R.id.user_name)
    protected TextView userNameTxt;
    @BindView(R.id.booster_content)
    protected TextView boosterContentTxt;
    @BindView(R.id.booster_btn)
    protected Button boosterBtn;
    @BindView(R.id.booster_count)
    protected TextView boosterCountTxt;
    /**
     * currentUser is the signed-in account whose balance is shown and spent; user is the recipient
     * read from the intent.
     */
    private User currentUser;
    private User user;
    private BoostersViewModel boostersViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_booster);
        boostersViewModel = ViewModelProviders.of(this).get(BoostersViewModel.class);
        setUpView();
        // Runs after setUpView, so the button text uses whatever PUSH_FORWARD spend is already
        // stored in preferences.
        setupBoosterSpend();
        // A missing USER extra calls finish(), which only schedules closing, so the remaining
        // setup calls still run.
        handleIntent();
        initTypeFaces();
        initListeners();
    }


    private void setupBoosterSpend() {
        boostersViewModel.getBoosterSpend("PUSH_FORWARD");
    }

    private void setUpView() {
        currentUser = NdaApplication.app().getPreferences().getProfile().getUser();
        // Below the threshold the button and text switch to the purchase wording; otherwise the
        // button shows the PUSH_FORWARD credit cost, and the count is shown in both cases.
        if (currentUser.getBoosters() < Constants.Billing.SPEND_10_BOOSTERS_ID) {
            displayBoostersBillingView();
        } else {
            boosterBtn.setText(String.format(getResources().getString(R.string.use_boosters), NdaApplication.app().getPreferences().getBoosterSpend("PUSH_FORWARD").getCredits()));
        }

        boosterCountTxt.setText(String.valueOf(currentUser.getBoosters()));
    }

    private void displayBoostersBillingView() {
        boosterBtn.setText(getResources().getString(R.string.obtain_boosters));
        boosterContentTxt.setText(getResources().getString(R.string.booster_billing_content));
    }

    private void handleIntent() {
        if (getIntent().hasExtra(IntentKey.USER.toString())) {
            user = getIntent().getParcelableExtra(IntentKey.USER.toString());
            setUpUserInfo();
        } else {
            cancelBoostersOperation();
        }
    }

    private void setUpUserInfo() {
        // An empty name or photo leaves the layout defaults; the photo is fitted to 90 dp square,
        // with the user's placeholder shown while loading and on error.
        if (!TextUtils.isEmpty(user.getFirstName())) {
            userNameTxt.setText(user.getFirstName());
        }
        if (!TextUtils.isEmpty(user.getProfilePhoto())) {
            NdaApplication.app().getPicasso().load(user.getProfilePhoto())
                    .resize(PixelUtil.dpToPx(this, 90), PixelUtil.dpToPx(this, 90))
                    .error(user.getPlaceHolder())
                    .placeholder(user.getPlaceHolder())
                    .into(userPicture);
        }
    }

    private void initTypeFaces() {
        userNameTxt.setTypeface(NdaApplication.app().getFont().getByName(3));
        boosterContentTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        boosterBtn.setTypeface(NdaApplication.app().getFont().getByName(1));
        boosterCountTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    private void initListeners() {
        boosterBtn.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and boosterBtn get this listener, so any other id is the boost button.
        if (v.getId() == R.id.back) {
            cancelBoostersOperation();
        } else {
            onBoosterClicked();
        }
    }

    private void onBoosterClicked() {
        // Same threshold as setUpView, read from currentUser, which setUpView reloads from
        // preferences after billing.
        if (currentUser.getBoosters() < Constants.Billing.SPEND_10_BOOSTERS_ID) {
            goToBoosterBillingView();
        } else {
            useBoosters();
        }
    }

    /**
     * Go to BoosterBillingView
     */
    private void goToBoosterBillingView() {
        trackEvent(TrackingEvents.Events.GET_BOOSTERS);
        Intent intent = new Intent(this, BoosterBillingActivity.class);
        startActivityForResult(intent, BOOSTERS_BILLING_CODE);
    }

    /**
     * Call Backend Booster
     */
    private void useBoosters() {
        if (Tools.isOnline(this)) {
            showBlockProgress();
            // The progress overlay shown above is hidden as soon as the observer receives a value,
            // whether it is an error or not.
            boostersViewModel.userBooster(user.getId());
            boostersViewModel.getBoostersLiveData().observe(this, new Observer<Resource<CallBoosters>>() {
                @Override
                public void onChanged(Resource<CallBoosters> callBoostersResource) {
                    hideBlockProgress();

                    // A non-empty message is an error whose popup action cancels; otherwise data
                    // carries the new balance.
                    if (callBoostersResource.message != null && !callBoostersResource.message.isEmpty()) {
                        Tools.popupGeneric(UseBoosterActivity.this, true, callBoostersResource.message, new Runnable() {
                            @Override
                            public void run() {
                                cancelBoostersOperation();
                            }
                        });
                    } else {
                        setUserBoosters(callBoostersResource.data.getBoosters());
                    }
                }
            });

            trackEvent(TrackingEvents.Events.USE_BOOSTERS);
        } else {
            Tools.popupGeneric(this, true, getString(R.string.no_internet), new Runnable() {
                @Override
                public void run() {
                    cancelBoostersOperation();
                }
            });
        }
    }

    private void setUserBoosters(int boosters) {
        // Records the recipient in BillingManager, writes the returned balance into the cached
        // profile, and hands the recipient id back to the caller.
        BillingManager.getInstance().addUserId(user.getId());
        currentUser.setBoosters(boosters);
        Profile profile = NdaApplication.app().getPreferences().getProfile();
        profile.setUser(currentUser);
        NdaApplication.app().getPreferences().setProfile(profile);
        Intent intent = new Intent();
        intent.putExtra(IntentKey.USER_ID.toString(), user.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Return Back when Canceled
     */
    private void cancelBoostersOperation() {
        setResult(RESULT_CANCELED);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Picks Use_Boosters when the balance covers the PUSH_FORWARD cost, for example 12
        // boosters against a cost of 10; otherwise it picks Get_Boosters.
        if (currentUser.getBoosters() >= NdaApplication.app().getPreferences().getBoosterSpend("PUSH_FORWARD").getCredits()) {
            TrackingManager.getInstance(this).trackScreen(this, "Use_Boosters");
            trackEvent(TrackingEvents.Events.USE_BOOSTERS_PAGE);
        } else {
            TrackingManager.getInstance(this).trackScreen(this, "Get_Boosters");
            trackEvent(TrackingEvents.Events.GET_BOOSTERS_PAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from billing rebuilds the view so that the stored balance is read again.
        if (requestCode == BOOSTERS_BILLING_CODE) {
            setUpView();
        }
    }
}
