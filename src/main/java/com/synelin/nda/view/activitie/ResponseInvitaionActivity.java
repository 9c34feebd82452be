/*
 * Shows pending invitations as cards and lets the user accept or refuse each one. onCreate reads
 * an optional user from the intent and asks RelationShipViewModel for page 1 with a page size of
 * 10. The observed result can close the screen: an error message, a NO_RELATION status or an empty
 * user list all do this. Otherwise the users go to CardsLayout, which calls back into this
 * activity through onVisibleUser, onRelationShipReplied and onNoMoreRelation. The accept and
 * refuse buttons record which IntentKey to report and then delegate to CardsLayout. The intent
 * returned on finish tells the caller whether user data changed.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.PictoGridAdapter;
import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.bus.SetNotif;
import com.synelin.nda.listener.RelationShipListener;
import com.synelin.nda.listener.RelationShipReplyListener;
import com.synelin.nda.listener.VisibleUserListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallRelationShip;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.user.Topic;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.customView.CardsLayout;
import com.synelin.nda.view.customView.ExpandableHeightGridView;
import com.synelin.nda.viewmodel.RelationShipViewModel;

import java.util.ArrayList;

public class ResponseInvitaionActivity extends BaseActivity implements RelationShipListener, RelationShipReplyListener, VisibleUserListener {

    @BindView(R.id.card_layout)
    protected CardsLayout mCardsLayout;
    /**
     * Obtained in onCreate through ViewModelProviders, so it is scoped to this activity's
     * lifecycle.
     */
    protected RelationShipViewModel mRelationShipViewModel;

    @BindView(R.id.contactName)
    protected TextView mNAme;
    @BindView(R.id.contactAgeAddress)
    protected TextView mContactAgeAddress;
    @BindView(R.id.contactInterest)
    protected TextView mContactInterest;
    @BindView(R.id.contactDescription)
    protected TextView mContactDescription;
    @BindView(R.id.topics_container)
    RelativeLayout topicsContainer;
    @BindView(R.id.interessted_by_grid)
    ExpandableHeightGridView interestedGrid;

    /**
     * Optional user passed by the launching screen. Its id filters the invitations request, and
     * its presence decides whether onNoMoreRelation adds the accept/refuse extra.
     */
    private User mUser;
    /**
     * Set by the accept or refuse click just before CardsLayout acts. onNoMoreRelation uses it as
     * the name of a boolean extra.
     */
    private IntentKey mIntentKey;
    /**
     * Becomes true on the first reply, and stays true until the activity finishes. backPressed
     * reads it to decide whether to return USER_UPDATED.
     */
    private boolean mInvitationsReplied = false;

    /**
     * Page index sent with getInvitations, together with a page size of 10.
     */
    int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response_invitaion);
        setupViews();
        mRelationShipViewModel = ViewModelProviders.of(this).get(RelationShipViewModel.class);
        // Without the USER extra, mUser stays null and getData requests invitations with a null
        // user id.
        if (getIntent() != null && getIntent().hasExtra(IntentKey.USER.toString()))
            mUser = getIntent().getParcelableExtra(IntentKey.USER.toString());
        showProgressBar();
        getData(mUser);

    }

    private void setupViews() {
        // The name line uses font 3 and the other three text lines share font 1, both taken from
        // the application's font set.
        mNAme.setTypeface(NdaApplication.app().getFont().getByName(3));
        mContactAgeAddress.setTypeface(NdaApplication.app().getFont().getByName(1));
        mContactInterest.setTypeface(NdaApplication.app().getFont().getByName(1));
        mContactDescription.setTypeface(NdaApplication.app().getFont().getByName(1));
    }


    /**
     * Offline, it only shows the no_internet popup and leaves the screen open. Online, it starts
     * the request and then observes the LiveData; LiveData delivers its current value to a new
     * active observer, so the result is not missed.
     */
    private void getData(User user) {

        if (Tools.isOnline(this)) {
            showProgressBar();
            mRelationShipViewModel.getInvitations(mPage, 10, user != null ? user.getId() : null);
            mRelationShipViewModel.getInvitationLiveData().observe(this, new Observer<Resource<CallRelationShip>>() {
                @Override
                public void onChanged(@Nullable Resource<CallRelationShip> callRelationShipResource) {
                    hideProgressBar();
                    // A non-empty message is treated as an error. finish() is passed as the
                    // popup's callback rather than called directly.
                    if (callRelationShipResource != null && callRelationShipResource.message != null && !callRelationShipResource.message.isEmpty()) {
                        Tools.popupGeneric(ResponseInvitaionActivity.this, false, callRelationShipResource.message, new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    } else {
                        CallRelationShip callRelationShip = callRelationShipResource.data;
                        // Two cases close the screen without a result: a status whose code equals
                        // NO_RELATION, or a user list that is present but empty. For example,
                        // NO_RELATION with null data still finishes.
                        if ((callRelationShipResource != null && callRelationShipResource.status != null && callRelationShipResource.status.getCode() == Status.NO_RELATION.getCode())
                                || (callRelationShip != null && callRelationShip.getUsers() != null && callRelationShip.getUsers().isEmpty())) {
                            finish();
                        } else if (callRelationShipResource.data != null && callRelationShipResource.data.getUsers() != null) {
                            mCardsLayout.setUserChangedListener(ResponseInvitaionActivity.this);
                            mCardsLayout.initialize(ResponseInvitaionActivity.this, callRelationShipResource.data.getUsers(), ResponseInvitaionActivity.this, null);
                            mCardsLayout.canShowProgress(false);
                            mCardsLayout.setReplayToRelationListener(ResponseInvitaionActivity.this);
                        }
                    }

                }
            });
        } else
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);

    }

    /**
     * Fills the profile panel for the card now shown. Age and city name fill the two arguments of
     * user_age_city in that order. TextUtils.isEmpty treats a null or empty description alike and
     * falls back to R.string.user_description.
     */
    private void setUserInfos(User user) {
        mNAme.setText(user.getFirstName());
        int age = user.getAge();
        String city = user.getCity().getName();
        mContactAgeAddress.setText(String.format(getString(R.string.user_age_city), age, city));
        mContactInterest.setText(user.getAttraction(this));
        String userDescription = user.getDescription();
        if (!TextUtils.isEmpty(userDescription))
            mContactDescription.setText(userDescription);
        else
            mContactDescription.setText(R.string.user_description);
        setUpUserTopics(user);

    }

    /**
     * Shows the topics container with the user's topics, and hides it when a user has no topics.
     */
    private void setUpUserTopics(User user) {
        ArrayList<Topic> topics = user.getTopics();
        if (topics != null && !topics.isEmpty()) {
            topicsContainer.setVisibility(View.VISIBLE);
            PictoGridAdapter pictoGridAdapter = new PictoGridAdapter(ResponseInvitaionActivity.this, topics);
            interestedGrid.setAdapter(pictoGridAdapter);
            interestedGrid.setExpanded(true);
            // Disabling the grid makes the topic pictos display-only.
            interestedGrid.setEnabled(false);
        } else {
            topicsContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Always returns RESULT_OK with USER_UPDATED. When a user was passed in, it also sets to true
     * the extra named by the last button pressed.
     */
    @Override
    public void onNoMoreRelation() {
        Intent intent = new Intent();
        intent.putExtra(IntentKey.USER_UPDATED.toString(), true);
        if (mUser != null)
            intent.putExtra(mIntentKey.toString(), true);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Logs an invitation event with Accepted status. The event name is lowercased before sending,
     * as in onRefuseUser.
     */
    @Override
    public void onAcceptUser() {
        Bundle bundleEvent = new Bundle();
        bundleEvent.putString(TrackingEvents.Params.STATUS, TrackingEvents.Status.Accepted.toString());
        TrackingManager.getInstance(this).trackEvent(TrackingEvents.Events.INVITATION.toLowerCase(), bundleEvent);

    }

    @Override
    public void onRefuseUser() {
        Bundle bundleEvent = new Bundle();
        bundleEvent.putString(TrackingEvents.Params.STATUS, TrackingEvents.Status.Refused.toString());
        TrackingManager.getInstance(this).trackEvent(TrackingEvents.Events.INVITATION.toLowerCase(), bundleEvent);
    }

    @Override
    public void onVerdict() {

    }

    @Override
    public void onRelationShipFailed() {

    }

    /**
     * The key is stored before CardsLayout acts, so it is already set if that action ends in
     * onNoMoreRelation.
     */
    @OnClick(R.id.accept)
    public void onAcceptClick() {
        mIntentKey = IntentKey.INVITATION_ACCEPTED;
        mCardsLayout.acceptInvitation();
    }

    @OnClick(R.id.refuse)
    public void onRefuseClick() {
        mIntentKey = IntentKey.INVITATION_REFUSED;
        mCardsLayout.refuseInvitation();

    }

    /**
     * The back view and the system back key both go through backPressed, so they return the same
     * result.
     */
    @OnClick(R.id.back)
    public void onBack() {
        backPressed();

    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    /**
     * A result intent is set only after at least one reply. Otherwise the activity finishes with
     * the default result.
     */
    private void backPressed() {
        if (mInvitationsReplied) {
            Intent intent = new Intent();
            intent.putExtra(IntentKey.USER_UPDATED.toString(), true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * Runs once per reply: it marks that data changed and lowers the invitation badge count.
     */
    @Override
    public void onRelationShipReplied() {
        mInvitationsReplied = true;
        setNotification();
    }

    private void setNotification() {
        // The decrement is guarded so the stored count never drops below zero: 1 becomes 0, and 0
        // stays 0. SetNotif is posted either way so subscribers refresh.
        if (NdaApplication.app().getPreferences().getInvitationNotification() > 0)
            NdaApplication.app().getPreferences().putInvitationNotification(NdaApplication.app().getPreferences().getInvitationNotification() - 1);
        NdaBus.getBus().post(new SetNotif());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is tracked on every resume, not only on the first start.
        TrackingManager.getInstance(this).trackScreen(this, "Invitation");

    }

    /**
     * CardsLayout reports the user on top, and the profile panel is refilled from that user.
     */
    @Override
    public void onVisibleUser(User user) {
        setUserInfos(user);

    }

}
