package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.PictoGridAdapter;
import com.synelin.nda.listener.RelationShipListener;
import com.synelin.nda.manager.BillingManager;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallBoosters;
import com.synelin.nda.model.CallRelationShip;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.talking.Talking;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.Topic;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.Gender;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.UserRelationShipState;
import com.synelin.nda.view.customView.CardsLayout;
import com.synelin.nda.view.customView.ExpandableHeightGridView;
import com.synelin.nda.viewmodel.BoostersViewModel;
import com.synelin.nda.viewmodel.RelationShipViewModel;

import java.util.ArrayList;

public class PublicProfileActivity extends BaseActivity implements RelationShipListener {

    @BindView(R.id.card_layout)
    protected CardsLayout mCardsLayout;
    @BindView(R.id.accept)
    protected ImageButton accept;
    @BindView(R.id.contactDescription)
    protected TextView mContactDescription;
    @BindView(R.id.contactName)
    protected TextView mNAme;
    @BindView(R.id.contactAgeAddress)
    protected TextView mContactAgeAddress;
    @BindView(R.id.tv_activate_boosters_subtitle)
    protected TextView mUseBoosterSubTitle;
    @BindView(R.id.contactInterest)
    protected TextView mContactInterest;
    @BindView(R.id.booster_count)
    TextView mBoosterCount;
    @BindView(R.id.directMessageBtn)
    protected View mDirectMessageBtn;
    @BindView(R.id.tv_direct_message_subtitle)
    protected TextView mDirectMsgSubTitle;
    @BindView(R.id.rl_boosters_required)
    View mUseBoostersBtnContainer;
    @BindView(R.id.rl_direct_message_boosters_required)
    View mDirectMsgBtnContainer;
    @BindView(R.id.boostersContainer)
    View mBoostersMask;
    @BindView(R.id.ll_direct_message)
    View mDirectMsgMask;
    @BindView(R.id.ll_has_nbr_boosters)
    View mHasBoosters;
    @BindView(R.id.tv_required_nbr_boosters)
    protected TextView mRequiredNbrBoosters;
    @BindView(R.id.iv_required_nbr_boosters)
    protected ImageView mRequiredBoostersImage;
    @BindView(R.id.tv_dm_required_nbr_boosters)
    protected TextView mDMRequiredNbrBoosters;
    @BindView(R.id.iv_dm_required_nbr_boosters)
    protected ImageView mDMRequiredBoostersImage;
    @BindView(R.id.topics_container)
    RelativeLayout topicsContainer;

    @BindView(R.id.interessted_by_grid)
    ExpandableHeightGridView interestedGrid;

    private User mUser;
    private boolean isFreeMatch = true;
    private BoostersViewModel boostersViewModel;
    private boolean mInvitationSent = false;
    private String mEventName;

    protected RelationShipViewModel relationShipViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_profile);
        // The screen cannot run without a user in the intent, so it closes at once when the extra
        // is missing.
        if ((mUser = getIntent().getParcelableExtra(IntentKey.USER.toString())) == null) {
            finish();
            return;
        }
        showBlockProgress();
        boostersViewModel = ViewModelProviders.of(this).get(BoostersViewModel.class);
        relationShipViewModel = ViewModelProviders.of(this).get(RelationShipViewModel.class);
        // Suggestions are asked for with a women filter only when the current user is a man
        // attracted to women. Page 1 with 10 items is requested, but only the first user returned
        // is shown.
        boolean showWoman = NdaApplication.app().getPreferences().getProfile().getUser().isMan() &&
                Gender.WOMAN.toString().equals(NdaApplication.app().getPreferences().getProfile().getUser().getAttraction());
        relationShipViewModel.getSuggestionsHFByUserId(showWoman, 1,10, mUser.getId());
        relationShipViewModel.getSuggestionsLiveData().observe(this, getUserObserver());
        setupEventName();
        initViews();
    }

    private void initViews() {
        mNAme.setTypeface(NdaApplication.app().getFont().getByName(3));
        mContactAgeAddress.setTypeface(NdaApplication.app().getFont().getByName(1));
        mContactInterest.setTypeface(NdaApplication.app().getFont().getByName(1));
        mContactDescription.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    private void setUserInfos(User user) {
        mNAme.setText(user.getFirstName());
        int age = user.getAge();
        String city = user.getCity().getName();
        mContactAgeAddress.setText(String.format(getString(R.string.user_age_city), age, city));
        mContactInterest.setText(user.getAttraction(this));
        String description = user.getDescription();
        // An empty or null description falls back to the default string resource.
        if (!TextUtils.isEmpty(description))
            mContactDescription.setText(description);
        else
            mContactDescription.setText(R.string.user_description);
        setUpUserTopics(user);

        // The direct-message button is shown only to male viewers, and only for profiles that
        // allow direct messages.
        if(NdaApplication.app().getPreferences().getProfile().getUser().isMan() && user.isDirectMessage()){
            findViewById(R.id.directMessageBtn).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.directMessageBtn).setVisibility(View.GONE);
        }

        User currentUser = NdaApplication.app().getPreferences().getProfile().getUser();
        // The plain accept image is shown unless the viewer is a man attracted to women and the
        // match is not free; only then does the booster image appear.
        boolean showDefaultBtn = isFreeMatch ||
                currentUser.isWoman() ||
                !currentUser.getAttraction().equals("woman");

        accept.setImageResource(showDefaultBtn ? R.drawable.accept : R.drawable.btn_booster);
    }

    private void setUpUserTopics(User user) {
        ArrayList<Topic> userTopics = user.getTopics();
        // The topics block appears only when the user has at least one topic. The grid is expanded
        // to show every item and disabled, so it only displays them.
        if (userTopics != null && !userTopics.isEmpty()) {
            topicsContainer.setVisibility(View.VISIBLE);
            PictoGridAdapter adapter = new PictoGridAdapter(this, userTopics);
            interestedGrid.setAdapter(adapter);
            interestedGrid.setExpanded(true);
            interestedGrid.setEnabled(false);
        }

    }

    private void setupBoosterSpend(){
        boostersViewModel.getBoosterSpend("PUSH_FORWARD");
        showBlockProgress();
        boostersViewModel.getBoosterSpendLiveData().observe(this, boosterSpend -> {
            hideBlockProgress();
            // Without a spend rule the booster views cannot be built, so a missing response shows
            // a server error and closes the screen when dismissed.
            if(boosterSpend == null){
                Tools.popupGeneric(PublicProfileActivity.this,false,
                        getResources().getString(R.string.server_error),
                        ()-> finish());
            }else{
                setupBoostersViews();
            }
        });
    }

    /**
     * Tracking events use a separate name for a man looking for women, so that flow can be told
     * apart in the analytics.
     */
    private void setupEventName(){
        mEventName = "public_profile";
        if(NdaApplication.app().getPreferences().getProfile().getUser().isMan() &&
                Gender.WOMAN.toString().equals(NdaApplication.app().getPreferences().getProfile().getUser().getAttraction())){
            mEventName = "public_profile_man_looking_woman";
        }
    }

    private Observer<Resource<CallRelationShip>> getUserObserver() {
       return resource -> {
            hideBlockProgress();
            if ((resource != null && resource.message != null && !resource.message.isEmpty())) {
                Tools.popupGeneric(PublicProfileActivity.this, false, getResources().getString(R.string.server_error),null);
            }
            else {
                CallRelationShip callRelationShip = resource.data;
                // Closes the screen when the lookup reports no relation or returns an empty user
                // list; otherwise the first returned user replaces the one passed in the intent.
                if (resource != null && resource.status != null && resource.status.getCode() == Status.NO_RELATION.getCode() || callRelationShip.getUsers() == null || callRelationShip.getUsers().isEmpty()) {

                    finish();
                }
                else {
                    User user = resource.data.getUsers().get(0);
                    // The refreshed user from the lookup is given the max-refused flag and
                    // relationship state from the intent's user, so the accept and direct-message
                    // checks below keep acting on the state the caller knew.
                    user.setMaxrefused(mUser.isMaxrefused());
                    user.setRelationship(mUser.getRelationship().getState());
                    mUser = user;
                    ArrayList<User> users = new ArrayList<>();
                    users.add(user);
                    mCardsLayout.initialize(PublicProfileActivity.this, users, PublicProfileActivity.this,null);
                    mCardsLayout.canShowProgress(false);
                    mCardsLayout.disableBillingBtn();
                    // This local shadows the field; setupBottomContainer copies it into the field
                    // before setUserInfos reads it to choose the accept button image.
                    boolean isFreeMatch =
                            resource.data.isFreeMatch()
                                    && NdaApplication.app().getPreferences().getProfile().getUser().isMan()
                                    && NdaApplication.app().getPreferences().getProfile().getUser().getAttraction().equals("woman");
                    setupBottomContainer(isFreeMatch);
                    setupBoostersViews();
                }
            }
        };
    }

    private void setupBottomContainer(boolean isFreeMatch) {
        this.isFreeMatch = isFreeMatch;
        setUserInfos(mUser);
    }

    @Override
    public void onNoMoreRelation() {
        Intent intent = new Intent();
        intent.putExtra(IntentKey.USER_UPDATED.toString(), true);
        // The caller learns either that an invitation was sent or that boosters were spent.
        // mInvitationSent is only set by handleAcceptUser.
        if(mInvitationSent){
            intent.putExtra(IntentKey.INVITATION_SENT.toString(), true);
        }else{
            intent.putExtra(IntentKey.BOOSTERS_SPEND.toString(), true);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAcceptUser() {

        Bundle params = new Bundle();
        params.putString(TrackingEvents.Params.STATUS, TrackingEvents.Status.Accepted.toString());
        TrackingManager.getInstance(this).trackEvent(TrackingEvents.Events.SUGGESTION, params);
    }

    @Override
    public void onVerdict() {

    }

    @Override
    public void onRefuseUser() {
        Bundle params = new Bundle();
        params.putString(TrackingEvents.Params.STATUS, TrackingEvents.Status.Refused.toString());
        TrackingManager.getInstance(this).trackEvent(mEventName, params);
    }

    @OnClick(R.id.accept)
    public void onAcceptClick() {
        if(mUser.isMaxrefused()){
            Tools.popupGeneric(getResources().getString(R.string.max_refused_message), PublicProfileActivity.this);
            return;
        }
        // Blocked relationship states stop here with a message before any booster or free-match
        // logic runs.
        if((mUser.getRelationship().equals(UserRelationShipState.WAITING))){
            Tools.popupGeneric(PublicProfileActivity.this,false,
                    getResources().getString(R.string.waiting_message),null);
            return;
        }
        if((mUser.getRelationship().equals(UserRelationShipState.REJECTED))){
            Tools.popupGeneric(PublicProfileActivity.this,false,
                    getResources().getString(R.string.max_refused_message),null);
            return;
        }

        if((mUser.getRelationship().equals(UserRelationShipState.REJECT))){
            Tools.popupGeneric(PublicProfileActivity.this,false,
                    getResources().getString(R.string.max_refused_message),null);
            return;
        }
        // An invitation already received from this user offers to open the notifications instead
        // of sending a new one.
        if((mUser.getRelationship().equals(UserRelationShipState.PENDING))){
            Tools.popupGenericYesNo(PublicProfileActivity.this,false,
                    getResources().getString(R.string.you_have_already_received_invitation),
                    getString(R.string.popup_ok),getString(R.string.popup_cancel),new Runnable() {
                        @Override
                        public void run() {
                            goToNotifications();
                        }
                    },null);
            return;
        }

        boolean isFemaleSession =
                NdaApplication.app().getPreferences().getProfile().getUser().isMan()
                && NdaApplication.app().getPreferences().getProfile().getUser().getAttraction().equals("woman")
                && mUser.isWoman();

        // Only a man attracted to women, viewing a woman, goes through the free-match or booster
        // path; every other viewer goes straight to handleAcceptUser.
        if(isFemaleSession){
            // This check repeats the PENDING test above, which has already returned, so it never
            // matches here.
            if((mUser.getRelationship().equals(UserRelationShipState.PENDING))){
                Tools.popupGenericYesNo(PublicProfileActivity.this,false,
                        getResources().getString(R.string.you_have_already_received_invitation),
                        getString(R.string.popup_ok),getString(R.string.popup_cancel),new Runnable() {
                            @Override
                            public void run() {
                                goToNotifications();
                            }
                        },null);
                return;
            }

            if (isFreeMatch) {
               mCardsLayout.acceptFreeSpending();
            }
            else{
                // A profile already paid for, either flagged on the user or recorded in
                // BillingManager for this id, is not offered the booster screen a second time.
                if(mUser.isBilling() || BillingManager.getInstance().contains(mUser.getId())){
                    Tools.popupGeneric(getResources().getString(R.string.billing_already_used), PublicProfileActivity.this);
                }
                else{
                    Bundle params = new Bundle();
                    params.putString(TrackingEvents.Params.STATUS,  "Goboosterpage");
                    TrackingManager.getInstance(this).trackEvent(mEventName, params);
                    showUseBoosters(true);
                }
            }
        }
        else{
            handleAcceptUser();
        }

    }

    private void handleAcceptUser(){
        // NOT_FRIEND and POSTPONED both send an invitation; the remaining states only show a
        // message.
        if (mUser.getRelationship().equals(UserRelationShipState.NOT_FRIEND)) {
            mInvitationSent = true;
            mCardsLayout.acceptSuggestion();
        }
        else if (mUser.getRelationship().equals(UserRelationShipState.WAITING)){
            Tools.popupGeneric(PublicProfileActivity.this,false,
                    getResources().getString(R.string.waiting_message),null);
        }
        else if (mUser.getRelationship().equals(UserRelationShipState.REJECTED)){
            Tools.popupGeneric(PublicProfileActivity.this,false,
                    getResources().getString(R.string.max_refused_message),null);
        }
        else if (mUser.getRelationship().equals(UserRelationShipState.POSTPONED)){
            mCardsLayout.acceptSuggestion();
            mInvitationSent = true;
        }
        else if (mUser.getRelationship().equals(UserRelationShipState.REJECT)){
            Tools.popupGeneric(PublicProfileActivity.this,false,
                    getResources().getString(R.string.max_refused_message),null);
        }
        else if(mUser.getRelationship().equals(UserRelationShipState.PENDING_POSTPONED)){
            Tools.popupGeneric(PublicProfileActivity.this,false,
                    getResources().getString(R.string.pending_postponed_message),null);
        }
        else if(mUser.getRelationship().equals(UserRelationShipState.PENDING)){
            Tools.popupGenericYesNo(PublicProfileActivity.this,false,
                    getResources().getString(R.string.you_have_already_received_invitation),
                    getString(R.string.popup_ok),getString(R.string.popup_cancel),new Runnable() {
                        @Override
                        public void run() {
                            goToNotifications();
                        }
                    },null);
        }
    }

    /**
     * Refusing only logs the event and closes the screen. No result is set here.
     */
    @OnClick(R.id.reject)
    public void onRefuseClick() {
        Bundle params = new Bundle();
        params.putString(TrackingEvents.Params.STATUS, TrackingEvents.Status.Refused.toString());
        TrackingManager.getInstance(this).trackEvent(mEventName, params);
        finish();
    }


    @OnClick(R.id.header_back)
    public void onBack(){
        backPressed();
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    private void setupBoostersViews(){

        mUseBoosterSubTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        String subTitle = getString(NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() > 0 ? R.string.activate_boosters_has_boosters : R.string.activate_boosters_has_no_boosters);
        mUseBoosterSubTitle.setText(subTitle);
        mBoosterCount.setText(String.valueOf(NdaApplication.app().getPreferences().getProfile().getUser().getBoosters()));

        // The spend rule for PUSH_FORWARD is read from preferences; until one is stored, the
        // button stays dimmed and no cost is shown. With 3 boosters and a cost of 5, the dimmed
        // state is shown; with 5 and 5, the full state is shown.
        if (NdaApplication.app().getPreferences().getBoosterSpend("PUSH_FORWARD") != null &&
                NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() >= NdaApplication.app().getPreferences().getBoosterSpend("PUSH_FORWARD").getCredits()) {
            mHasBoosters.setAlpha(1.0f);
            mRequiredNbrBoosters.setText(String.valueOf(NdaApplication.app().getPreferences().getBoosterSpend("PUSH_FORWARD").getCredits()));
            mRequiredBoostersImage.setImageResource(R.drawable.btn_nbr_boosters);
        }
        else {
            mHasBoosters.setAlpha(0.5f);
            mRequiredNbrBoosters.setText("");
            mRequiredBoostersImage.setImageResource(R.drawable.btn_empty_boosters);
        }

        setupDirectMessageBoostersViews();
    }

    private void setupDirectMessageBoostersViews(){
        mDirectMsgSubTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        String subTitle = getString(NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() > 0 ?
                R.string.direct_message_has_boosters : R.string.direct_message_no_boosters);
        mBoosterCount.setText(String.valueOf(NdaApplication.app().getPreferences().getProfile().getUser().getBoosters()));
        mDirectMsgSubTitle.setText(subTitle);

        // Same check as for PUSH_FORWARD, using the DIRECT_MESSAGE cost. Both methods write the
        // alpha of mHasBoosters; while the push-forward overlay is open, its result is kept.
        if (NdaApplication.app().getPreferences().getBoosterSpend("DIRECT_MESSAGE") != null &&
                NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() >= NdaApplication.app().getPreferences().getBoosterSpend("DIRECT_MESSAGE").getCredits()) {
            if (mBoostersMask.getVisibility() != View.VISIBLE)
                mHasBoosters.setAlpha(1.0f);
            mDMRequiredNbrBoosters.setText(String.valueOf(NdaApplication.app().getPreferences().getBoosterSpend("DIRECT_MESSAGE").getCredits()));
            mDMRequiredBoostersImage.setImageResource(R.drawable.direct_message_btn_nbr_boosters);
        }
        else {
            if (mBoostersMask.getVisibility() != View.VISIBLE)
                mHasBoosters.setAlpha(0.5f);
            mDMRequiredNbrBoosters.setText("");
            mDMRequiredBoostersImage.setImageResource(R.drawable.direct_message_btn_empty_boosters);
        }
    }


    @OnClick(R.id.directMessageBtn)
    public void showDirectMessage(){
        if(mUser.isMaxrefused()){
            Tools.popupGeneric(getResources().getString(R.string.max_refused_message), PublicProfileActivity.this);
            return;
        }

        // Applies the same relationship checks as the accept button before opening the
        // direct-message overlay.
        if((mUser.getRelationship().equals(UserRelationShipState.WAITING))){
            Tools.popupGeneric(PublicProfileActivity.this,false,
                    getResources().getString(R.string.waiting_message),null);
            return;
        }
        if((mUser.getRelationship().equals(UserRelationShipState.REJECTED))){
            Tools.popupGeneric(PublicProfileActivity.this,false,
                    getResources().getString(R.string.max_refused_message),null);
            return;
        }

        if((mUser.getRelationship().equals(UserRelationShipState.REJECT))){
            Tools.popupGeneric(PublicProfileActivity.this,false,
                    getResources().getString(R.string.max_refused_message),null);
            return;
        }
        if((mUser.getRelationship().equals(UserRelationShipState.PENDING))){
            Tools.popupGenericYesNo(PublicProfileActivity.this,false,
                    getResources().getString(R.string.you_have_already_received_invitation),
                    getString(R.string.popup_ok),getString(R.string.popup_cancel),new Runnable() {
                        @Override
                        public void run() {
                            goToNotifications();
                        }
                    },null);
            return;
        }

        showDirectMsg(true);
    }

    @OnClick(R.id.directMessageBoostersRealTV)
    public void directMessageBoostersClick() {
        // Spends boosters only when the balance covers the DIRECT_MESSAGE cost; otherwise it opens
        // the booster purchase screen.
        if (NdaApplication.app().getPreferences().getBoosterSpend("DIRECT_MESSAGE") != null &&
                NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() >= NdaApplication.app().getPreferences().getBoosterSpend("DIRECT_MESSAGE").getCredits())
            useDirectMessageBoosters();
        else
            startActivity(new Intent(this, BoosterBillingActivity.class));
    }

    private void useDirectMessageBoosters() {
        if (Tools.isOnline(this)) {
            showBlockProgress();
            boostersViewModel.userDirectMessageBooster(mUser.getId());
            LiveData<Resource<CallBoosters>> liveData = boostersViewModel.getBoostersLiveData();
            liveData.observe(this, response -> {
                hideBlockProgress();
                // A non-empty message always counts as an error and is shown as it is. An
                // already-spent status shows the billing-used message instead of spending again.
                if (response.message != null && !response.message.isEmpty()) {
                    Tools.popupGeneric(PublicProfileActivity.this,true, response.message,null);
                }else if(response.status.getCode() == Status.USER_ALREADY_SPEND_CREDIT.getCode()){
                    Tools.popupGeneric(getResources().getString(R.string.billing_already_used), PublicProfileActivity.this);
                }else if(response.status.getCode() == Status.BOOSTER_ALREADY_SPEND.getCode()){
                    Tools.popupGeneric(getResources().getString(R.string.billing_already_used), PublicProfileActivity.this);
                }
                else {
                    // Success stores the returned balance, then auto-validates the relationship
                    // and opens the chat.
                    setDirectMessageUserBoosters(((CallBoosters) response.data).getBoosters());
                }
            });
        }
        else {
            Tools.popupGeneric(PublicProfileActivity.this, true, getString(R.string.no_internet), null);
        }
    }

    private void autoValidateRelationship(){
        if (Tools.isOnline(this)) {
            showBlockProgress();
            relationShipViewModel.autoValidate(mUser.getId());
            relationShipViewModel.getAutoValidateLiveData().observe(this, response->{
                hideProgressBar();
                if (response.message != null && !response.message.isEmpty()) {
                    // The retry action calls this method again, which registers one more observer
                    // on the same LiveData each time.
                    Tools.popupGenericYesNo(PublicProfileActivity.this, false, response.message, getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel), () -> {
                        autoValidateRelationship();
                    },null);
                }
                else {
                    gotChat();
                }
            });
        }
        else {
            Tools.popupGeneric(PublicProfileActivity.this,true, getString(R.string.no_internet),null);
        }
    }

    private void setDirectMessageUserBoosters(int boosters){
        // Records the current user's id in BillingManager. setUserBoosters records the viewed
        // profile's id instead.
        BillingManager.getInstance().addUserId(NdaApplication.app().getPreferences().getProfile().getUser().getId());
        User user = NdaApplication.app().getPreferences().getProfile().getUser();
        Profile profile= NdaApplication.app().getPreferences().getProfile();
        user.setBoosters(boosters);
        profile.setUser(user);
        NdaApplication.app().getPreferences().setProfile(profile);
        // The chat opens only after the relationship has been auto-validated on the server.
        autoValidateRelationship();
    }

    private void gotChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        Talking talking = new Talking();
        talking.setUser(mUser);
        // Opens a new room in direct-message mode, with the viewed user attached both as the
        // talking partner and as a separate extra.
        intent.putExtra(IntentKey.NEW_ROOM.toString(), true);
        intent.putExtra(IntentKey.TALKING.toString(), talking);
        intent.putExtra(IntentKey.USER.toString(),mUser);
        intent.putExtra(IntentKey.DIRECT_MESSAGE.toString(),true);
        startActivity(intent);
    }

    /**
     * Back first closes whichever overlay is open, direct message before boosters, and leaves the
     * screen only when neither is visible.
     */
    private void backPressed(){
        if(mDirectMsgMask.getVisibility() == View.VISIBLE){
            showDirectMsg(false);
            return;
        }

        if(mBoostersMask.getVisibility() == View.VISIBLE){
            showUseBoosters(false);
            return;
        }

        // Leaving without spending or inviting reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.boostersRealTV)
    public void boostersClick() {
        // Like the direct-message click, this compares the balance with the PUSH_FORWARD cost.
        if (NdaApplication.app().getPreferences().getBoosterSpend("PUSH_FORWARD") != null &&
                NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() >= NdaApplication.app().getPreferences().getBoosterSpend("PUSH_FORWARD").getCredits())
            useBoosters();
        else
            startActivity(new Intent(PublicProfileActivity.this, BoosterBillingActivity.class));
    }

    private void useBoosters() {
        if (Tools.isOnline(this)) {
            showBlockProgress();
            boostersViewModel.userBooster(mUser.getId());
            LiveData<Resource<CallBoosters>> liveData = boostersViewModel.getBoostersLiveData();
            liveData.observe(this, getUseBoosterObserver());
            trackEvent(TrackingEvents.Events.USE_BOOSTERS);
        }
        else {
            Tools.popupGeneric(PublicProfileActivity.this,true, getString(R.string.no_internet),null);
        }
    }

    private Observer<Resource<CallBoosters>> getUseBoosterObserver(){
        return new Observer<Resource<CallBoosters>>(){
            @Override
            public void onChanged(Resource<CallBoosters> callBoostersResource) {
                hideBlockProgress();
                if (callBoostersResource.message != null && !callBoostersResource.message.isEmpty()) {
                    Tools.popupGeneric(PublicProfileActivity.this,true, callBoostersResource.message,null);
                }
                else if(callBoostersResource.status.getCode() == Status.USER_ALREADY_SPEND_CREDIT.getCode()){
                    Tools.popupGeneric(getResources().getString(R.string.billing_already_used), PublicProfileActivity.this);
                }
                else if(callBoostersResource.status.getCode() == Status.BOOSTER_ALREADY_SPEND.getCode()){
                    Tools.popupGeneric(getResources().getString(R.string.billing_already_used), PublicProfileActivity.this);
                }
                else {
                    // A successful spend stores the new balance returned by the server and closes
                    // the screen, reporting BOOSTERS_SPEND to the caller.
                    setUserBoosters(callBoostersResource.data.getBoosters());
                }
            }

        };
    }

    private void setUserBoosters(int boosters){
        BillingManager.getInstance().addUserId(mUser.getId());
        User user = NdaApplication.app().getPreferences().getProfile().getUser();
        Profile profile= NdaApplication.app().getPreferences().getProfile();
        user.setBoosters(boosters);
        profile.setUser(user);
        // The profile is written back to preferences so that later reads of the balance, including
        // setupBoostersViews, see the new count.
        NdaApplication.app().getPreferences().setProfile(profile);
        Intent intent = new Intent();
        intent.putExtra(IntentKey.BOOSTERS_SPEND.toString(), true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The direct-message overlay and the topics block are shown in turn: opening the overlay hides
     * the topics, and closing it shows them.
     */
    private void showDirectMsg(boolean show){
        mDirectMsgBtnContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mDirectMsgMask.setVisibility(show ? View.VISIBLE : View.GONE);
        mDirectMsgSubTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        mHasBoosters.setVisibility(show ? View.VISIBLE : View.GONE);
        topicsContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) setupDirectMessageBoostersViews();
    }

    /**
     * Same switch as showDirectMsg, for the booster overlay.
     */
    private void showUseBoosters(boolean show){
        mUseBoostersBtnContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mBoostersMask.setVisibility(show ? View.VISIBLE : View.GONE);
        mUseBoosterSubTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        mHasBoosters.setVisibility(show ? View.VISIBLE : View.GONE);
        topicsContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) setupBoostersViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so that booster costs and the balance are refreshed after
        // returning, for example, from the purchase screen. Each call adds another observer.
        setupBoosterSpend();
    }
}
