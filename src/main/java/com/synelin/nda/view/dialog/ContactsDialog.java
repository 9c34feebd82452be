package com.synelin.nda.view.dialog;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.PictoGridAdapter;
import com.synelin.nda.listener.RelationShipListener;
import com.synelin.nda.listener.VisibleUserListener;
import com.synelin.nda.manager.BillingManager;
import com.synelin.nda.model.CallBoosters;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.talking.Talking;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.Topic;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.Gender;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.activitie.BaseActivity;
import com.synelin.nda.view.activitie.BoosterBillingActivity;
import com.synelin.nda.view.activitie.ChatActivity;
import com.synelin.nda.view.customView.CardsLayout;
import com.synelin.nda.view.customView.ExpandableHeightGridView;
import com.synelin.nda.viewmodel.BoostersViewModel;
import com.synelin.nda.viewmodel.RelationShipViewModel;

import java.util.ArrayList;

/**
 * Bottom-sheet dialog that shows suggested users as cards, one at a time, and lets the connected
 * user accept, refuse or send a direct message. Some actions spend boosters, which are credits
 * stored on the cached profile.
 */
public class ContactsDialog extends BottomSheetDialog implements RelationShipListener, VisibleUserListener {

    @BindView(R.id.block_progress)
    protected ProgressBar blockProgress;
    protected RelationShipViewModel relationShipViewModel;
    protected BoostersViewModel boostersViewModel;
    @BindView(R.id.iv_required_nbr_boosters)
    protected ImageView mRequiredBoostersImage;
    @BindView(R.id.accept)
    protected ImageButton accept;
    @BindView(R.id.interessted_by_grid)
    ExpandableHeightGridView interestedGrid;
    @BindView(R.id.boostersContainer)
    View mBoostersMask;
    @BindView(R.id.ll_has_nbr_boosters)
    View mHasBoosters;
    @BindView(R.id.ll_direct_message)
    View mDirectMsgMask;
    @BindView(R.id.rl_boosters_required)
    View mUseBoostersBtnContainer;
    @BindView(R.id.rl_direct_message_boosters_required)
    View mDirectMsgBtnContainer;
    @BindView(R.id.tv_required_nbr_boosters)
    protected TextView mRequiredNbrBoosters;
    @BindView(R.id.contactName)
    protected TextView mNAme;
    @BindView(R.id.contactAgeAddress)
    protected TextView mContactAgeAddress;
    @BindView(R.id.contactInterest)
    protected TextView mContactInterest;
    @BindView(R.id.contactDescription)
    protected TextView mContactDescription;
    @BindView(R.id.tv_direct_message_subtitle)
    TextView mDirectMsgSubTitle;
    @BindView(R.id.tv_activate_boosters_subtitle)
    TextView mUseBoosterSubTitle;
    @BindView(R.id.booster_count)
    TextView mBoosterCount;
    @BindView(R.id.contacts_card_layout)
    protected CardsLayout mCardsLayout;

    @BindView(R.id.topics_container)
    RelativeLayout topicsContainer;

    @BindView(R.id.iv_dm_required_nbr_boosters)
    protected ImageView mDMRequiredBoostersImage;
    @BindView(R.id.progress_container)
    View progressContainer;
    @BindView(R.id.tv_dm_required_nbr_boosters)
    protected TextView mDMRequiredNbrBoosters;
    private BaseActivity mBaseActivity;
    BottomSheetBehavior behavior;
    private int freeMatchValue = 0;
    private boolean isfreeBoosterSpent = false;

    /**
     * hauteurDeRoll becomes the sheet's peek height. freeBoosterSpending seeds the free-match
     * counter, and any value above zero lets a man attracted by women accept without spending
     * boosters.
     */
    public ContactsDialog(final BaseActivity activity, final ArrayList<User> mUsersAvailable, final int hauteurDeRoll, int freeBoosterSpending) {
        super(activity, R.style.AppBottomSheetDialogTheme);

        this.mBaseActivity = activity;
        this.relationShipViewModel =
                ViewModelProviders.of(activity).get(RelationShipViewModel.class);
        this.boostersViewModel =
                ViewModelProviders.of(mBaseActivity).get(BoostersViewModel.class);

        initViews(mUsersAvailable, hauteurDeRoll, freeBoosterSpending);
    }

    private void initViews(final ArrayList<User> mUsersAvailable, final int hauteurDeRoll, final int freeBoosterSpending) {

        // The sheet cannot be dismissed by touching outside it, and onBackPressed is overridden to
        // only close overlays, so the sheet closes only through contactsClose or once the cards
        // run out.
        setCancelable(false);
        // A transparent window background lets the layout's own shape show, while FLAG_DIM_BEHIND
        // still dims the activity underneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View contentView = mBaseActivity.getLayoutInflater().inflate(R.layout.contacts_dialog, null);
        setContentView(contentView);
        // Binding must come after setContentView because the annotated views are looked up in the
        // dialog's content.
        ButterKnife.bind(this,this);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // The content's parent is the design bottom-sheet container, so it only exists after
        // setContentView.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setPeekHeight(hauteurDeRoll);

        freeMatchValue = freeBoosterSpending;
        // The cards get their own copy, so removing cards from the layout does not change the
        // caller's list.
        ArrayList usersList = new ArrayList(mUsersAvailable);
        // The listener is set before initialize, so the first visible card can already report
        // itself through onVisibleUser.
        mCardsLayout.setUserChangedListener(ContactsDialog.this);
        mCardsLayout.initialize(mBaseActivity, usersList, ContactsDialog.this, null);
        mCardsLayout.hideUserInfos(false);
        initViews();
        setupBoostersViews();

    }

    private void setUserInfos(User user) {
        mNAme.setText(user.getFirstName());
        int mAge = user.getAge();
        // This assumes every suggested user has a city. A null city would throw here.
        String city = user.getCity().getName();

        mContactAgeAddress.setText(String.format(mBaseActivity.getString(R.string.user_age_city),mAge,city));
        mContactInterest.setText(user.getAttraction(mBaseActivity));

        String description = user.getDescription();
        if (!TextUtils.isEmpty(description)) {
            mContactDescription.setText(description);
        } else {
            mContactDescription.setText(R.string.user_description);
        }
        setUpUserTopics(user);
        
        // Only men see the direct-message button, and only for users who accept direct messages.
        if (NdaApplication.app().getPreferences().getProfile().getUser().isMan() &&
            user.isDirectMessage()) {
            findViewById(R.id.directMessageBtn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.directMessageBtn).setVisibility(View.GONE);
        }
        boolean canUseAcceptBooster = true;

        // Only men attracted by women without a free match get the booster icon
        User mConnected = NdaApplication.app().getPreferences().getProfile().getUser();
        // The accept button shows the booster icon only when accepting would open the boosters
        // overlay. That means a man attracted to "woman" who has no free match left. In every
        // other case a plain accept icon is shown.
        if (isFreeMatch() ||
           mConnected.isWoman() || !mConnected.getAttraction().equals("woman")) {
            canUseAcceptBooster = false;
        }
        accept.setImageResource(canUseAcceptBooster == false ? R.drawable.accept : R.drawable.btn_booster);
    }

    /**
     * A free match only applies to men attracted to "woman", and only while the counter is
     * positive. For example, a counter of 1 allows one free accept, and decrementFreeBooster
     * brings it back to 0.
     */
    private boolean isFreeMatch() {
        return  NdaApplication.app().getPreferences().getProfile().getUser().isMan() &&
                 freeMatchValue > 0 &&
                 NdaApplication.app().getPreferences().getProfile().getUser().getAttraction().equals("woman");
    }

    private void initViews() {
        mNAme.setTypeface(NdaApplication.app().getFont().getByName(3));
        mContactAgeAddress.setTypeface(NdaApplication.app().getFont().getByName(1));
        mContactInterest.setTypeface(NdaApplication.app().getFont().getByName(1));
        mContactDescription.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    /**
     * When a user has no topics, the container's visibility is left as it was, so a topics grid
     * from an earlier card can still be showing.
     */
    private void setUpUserTopics(User user) {
        ArrayList<Topic> topics = user.getTopics();

        if (topics != null && !topics.isEmpty()) {
            topicsContainer.setVisibility(View.VISIBLE);

            PictoGridAdapter adapter = new PictoGridAdapter(mBaseActivity, topics);

            interestedGrid.setAdapter(adapter);
            // Expanded mode and the disabled state make the grid show every topic as static pictos
            // inside the scrolling sheet.
            interestedGrid.setExpanded(true);
            interestedGrid.setEnabled(false);
        }
    }

    @OnClick(R.id.contactsBack)
    void onBack() {
        // Back closes whichever overlay is open and restores the topics and close button. Both
        // checks run in case the two overlays were opened one after the other.
        if (mDirectMsgMask.getVisibility() == View.VISIBLE)
            showDirectMsg(false);

        if (mBoostersMask.getVisibility() == View.VISIBLE)
            showUseBoosters(false);
    }

    @OnClick(R.id.contactsClose)
    void close() {
        dismiss();
    }

    @OnClick(R.id.accept)
    void onAccept() {
        // isfreeBoosterSpent marks that a free accept is pending. The counter only drops once the
        // cards layout confirms through onAcceptUser or onNoMoreRelation.
        if (isFreeMatch ()) {
            mCardsLayout.acceptFreeSpending();
            isfreeBoosterSpent = true;
        } else {
            // This compares against Gender.WOMAN's string, while isFreeMatch and setUserInfos
            // compare against the literal "woman". All three agree only if that enum's toString is
            // "woman".
            boolean mIsConnectedUserGender = NdaApplication.app().getPreferences().getProfile().getUser().isMan() &&
                    Gender.WOMAN.toString().equals(NdaApplication.app().getPreferences().getProfile().getUser().getAttraction());
            if (mIsConnectedUserGender) {
                showUseBoosters(true);
            } else {
                mCardsLayout.acceptSuggestion();
            }
        }
    }

    @OnClick(R.id.refuse)
    void onRefuse() {
        mCardsLayout.refuseSuggestion();
    }

    @OnClick(R.id.directMessageBtn)
    void onDirectMsg() {
        showDirectMsg(true);
    }

    @OnClick(R.id.rl_direct_message_boosters_required)
    public void directMessageBoostersClick() {
        int available = NdaApplication.app().getPreferences().getProfile().getUser().getBoosters();
        int required = NdaApplication.app().getPreferences().getBoosterSpend("DIRECT_MESSAGE").getCredits();

        // The balance check uses the cached profile. If it is too low, the billing screen opens
        // with request code 525, and the host is expected to call onActivityResult() so the counts
        // get refreshed.
        if (available >= required) {
            useDirectMessageBoosters();
        } else {
            Intent intent = new Intent(mBaseActivity, BoosterBillingActivity.class);
            mBaseActivity.startActivityForResult(intent, 525);
        }
    }

    private void useDirectMessageBoosters() {

        if (Tools.isOnline(mBaseActivity)) {
            showBlockProgress();
            boostersViewModel.userDirectMessageBooster(mCardsLayout.getCurrentUser().getId());
            // A new observer is added on every tap, and each one stays tied to the activity's
            // lifecycle. Earlier observers also get later results, so the progress hiding and
            // popups can run more than once.
            boostersViewModel.getBoostersLiveData().observe(mBaseActivity, llResource -> {
                hideBlockProgress();
                // A non-empty message is treated as an error and takes priority over the status
                // code. Any other result is taken as success with non-null data.
                if (llResource.message != null && !llResource.message.isEmpty()) {
                    Tools.popupGeneric(mBaseActivity, true, llResource.message, null);
                } else if (llResource.status.getCode() == Status.USER_ALREADY_SPEND_CREDIT.getCode()) {
                    Tools.popupGeneric(mBaseActivity.getString(R.string.billing_already_used), mBaseActivity);
                } else if (llResource.status.getCode() == Status.BOOSTER_ALREADY_SPEND.getCode()) {
                    Tools.popupGeneric(mBaseActivity.getString(R.string.billing_already_used), mBaseActivity);
                } else {
                    CallBoosters boosters = llResource.data;

                    // A direct-message spend goes on to auto-validate the relationship and then
                    // open a chat.
                    setUserBoosters(boosters.getBoosters() , true);
                }
            });
        } else {
            Tools.popupGeneric(mBaseActivity, true, mBaseActivity.getString(R.string.no_internet), null);
        }
    }

    /**
     * The new balance from the server replaces the cached one and is saved back, so every later
     * balance check reads it.
     */
    private void setUserBoosters(int boosters, boolean autoValidate) {

        BillingManager.getInstance().addUserId( NdaApplication.app().getPreferences().getProfile().getUser().getId());
        User user = NdaApplication.app().getPreferences().getProfile().getUser();
        Profile profile = NdaApplication.app().getPreferences().getProfile();

        user.setBoosters(boosters);
        profile.setUser(user);
        NdaApplication.app().getPreferences().setProfile(profile);
        if (autoValidate) {
            autoValidateRelationship();
        }
    }

    private void autoValidateRelationship() {
        if (Tools.isOnline( mBaseActivity)) {

            showBlockProgress();
            relationShipViewModel.autoValidate(mCardsLayout.getCurrentUser().getId());
            // As with the boosters call, an observer is added on each attempt, and this includes
            // retries started from the error popup.
            relationShipViewModel.getAutoValidateLiveData().observe(mBaseActivity, resource -> {
                hideBlockProgress();
                if (resource.message != null && !resource.message.isEmpty()) {
                    Tools.popupGenericYesNo(mBaseActivity,
                            false, resource.message,
                            mBaseActivity.getString(R.string.retry),
                            mBaseActivity.getString(R.string.popup_cancel),
                            () -> autoValidateRelationship(),
                            null);
                } else {

                    gotChat();
                }
            });
        } else {
            Tools.popupGeneric(mBaseActivity, true, mBaseActivity.getString(R.string.no_internet), null);
        }
    }

    /**
     * The chat opens a new room with the user on the visible card. The dialog is dismissed after
     * the chat starts so it does not reappear on return.
     */
    private void gotChat() {
        Intent intent = new Intent(mBaseActivity, ChatActivity.class);
        Talking talking = new Talking();
        User mConnectedUser = mCardsLayout.getCurrentUser();
        intent.putExtra(IntentKey.NEW_ROOM.toString(),true);
        talking.setUser(mConnectedUser);
        intent.putExtra(IntentKey.TALKING.toString(), talking);
        intent.putExtra( IntentKey.USER.toString(), mConnectedUser);
        intent.putExtra(IntentKey.DIRECT_MESSAGE.toString(), true);
        mBaseActivity.startActivity(intent);
            dismiss();
    }

    @OnClick(R.id.useBoostersBtn)
    public void boostersClick() {
        int available = NdaApplication.app().getPreferences().getProfile().getUser().getBoosters();
        int required = NdaApplication.app().getPreferences()
                .getBoosterSpend("PUSH_FORWARD").getCredits();
        // When enough boosters are cached, the cards layout performs the spend. Otherwise the
        // billing screen opens with the same request code 525 as for direct messages.
        if (available >= required) {
            mCardsLayout.acceptUseSpending();
        } else {
            Intent intent = new Intent(mBaseActivity, BoosterBillingActivity.class);
            mBaseActivity.startActivityForResult(intent, 525);
        }
    }

    /**
     * The last card is gone, so a pending free accept is counted and the sheet closes.
     */
    @Override
    public void onNoMoreRelation() {
        decrementFreeBooster();
        dismiss();
    }

    @Override
    public void onRefuseUser() {

    }

    @Override
    public void onAcceptUser() {
        // After an accept, the overlay closes and the booster views are redrawn, since the balance
        // may have changed.
        showUseBoosters(false);
        setupBoostersViews();
        decrementFreeBooster();
    }

    @Override
    public void onVerdict() {

    }

    @Override
    public void onVisibleUser(User user) {
        setUserInfos(user);
    }

    private void showDirectMsg(boolean show) {
        findViewById(R.id.contactsBack).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.contactsClose).setVisibility(show ? View.GONE : View.VISIBLE);
        mDirectMsgBtnContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mDirectMsgMask.setVisibility(show ? View.VISIBLE : View.GONE);
        mDirectMsgSubTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        // mHasBoosters is shared by both overlays, so its alpha reflects whichever setup method
        // ran last.
        mHasBoosters.setVisibility(show ? View.VISIBLE : View.GONE);
        topicsContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            // Overlays open fully expanded so their buttons are visible even when the peek height
            // is small.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void showUseBoosters(boolean show) {
        findViewById(R.id.contactsBack).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.contactsClose).setVisibility(show ? View.GONE : View.VISIBLE);
        mUseBoostersBtnContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mBoostersMask.setVisibility(show ? View.VISIBLE : View.GONE);
        mUseBoosterSubTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        mHasBoosters.setVisibility(show ? View.VISIBLE : View.GONE);
        topicsContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void setupBoostersViews() {
        mUseBoosterSubTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        String title = mBaseActivity.getString(R.string.activate_boosters_has_no_boosters);
        // The subtitle only checks that the balance is above zero. Whether it covers the cost is
        // decided below.
        if (NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() > 0) {
            title = mBaseActivity.getString(R.string.activate_boosters_has_boosters);
        }

        mUseBoosterSubTitle.setText(title);

        mBoosterCount.setText(String.valueOf(NdaApplication.app().getPreferences().getProfile().getUser().getBoosters()));

        // A missing PUSH_FORWARD price is shown like an empty balance instead of throwing here.
        // boostersClick does not guard against it.
        if (NdaApplication.app().getPreferences().getBoosterSpend("PUSH_FORWARD") != null &&
            NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() >=
          NdaApplication.app().getPreferences().getBoosterSpend("PUSH_FORWARD").getCredits()) {
            mHasBoosters.setAlpha(1.0f);
            mRequiredNbrBoosters.setText(String.valueOf(NdaApplication.app().getPreferences().getBoosterSpend("PUSH_FORWARD").getCredits()));
            mRequiredBoostersImage.setImageResource(R.drawable.btn_nbr_boosters);
        } else {
            mHasBoosters.setAlpha(0.5f);
            // The required count is blanked when the balance is short. For example, 2 boosters
            // against a price of 3 shows the empty image at half alpha.
            mRequiredNbrBoosters.setText("");
            mRequiredBoostersImage.setImageResource(R.drawable.btn_empty_boosters);
        }
        // This runs last and sets mHasBoosters' alpha again, so the direct-message affordability
        // wins over the push-forward one.
        setupDirectMessageBoostersViews();
    }

    private void setupDirectMessageBoostersViews() {
        mDirectMsgSubTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        String title = mBaseActivity.getString(R.string.direct_message_no_boosters);

        if (NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() > 0) {
            title = mBaseActivity.getString(R.string.direct_message_has_boosters);
        }

        mBoosterCount.setText(String.valueOf(NdaApplication.app().getPreferences().getProfile().getUser().getBoosters()));
        mDirectMsgSubTitle.setText(title);

        // Same rule for the DIRECT_MESSAGE price: a missing price counts as unaffordable.
        if (NdaApplication.app().getPreferences().getBoosterSpend("DIRECT_MESSAGE") != null &&
           NdaApplication.app().getPreferences().getProfile().getUser().getBoosters() >=
           NdaApplication.app().getPreferences().getBoosterSpend("DIRECT_MESSAGE").getCredits()) {
            mHasBoosters.setAlpha(1.0f);
            mDMRequiredNbrBoosters.setText(String.valueOf(NdaApplication.app().getPreferences().getBoosterSpend("DIRECT_MESSAGE").getCredits()));
            mDMRequiredBoostersImage.setImageResource(R.drawable.direct_message_btn_nbr_boosters);
        } else {
            mHasBoosters.setAlpha(0.5f);
            mDMRequiredNbrBoosters.setText("");
            mDMRequiredBoostersImage.setImageResource(R.drawable.direct_message_btn_empty_boosters);
        }
    }

    /**
     * The super call is never made, so system back only closes overlays and never dismisses the
     * sheet.
     */
    @Override
    public void onBackPressed() {
        if (mDirectMsgMask.getVisibility() == View.VISIBLE)
            showDirectMsg(false);

        if (mBoostersMask.getVisibility() == View.VISIBLE)
            showUseBoosters(false);
    }

    /**
     * The counter drops only once per confirmed free accept, and never because of paid accepts.
     */
    private void decrementFreeBooster() {
        if (isfreeBoosterSpent == true) {
            isfreeBoosterSpent = false;
            freeMatchValue--;
        }
    }
    /**
     * The host calls this after the billing screen returns, so counts and affordability reflect a
     * new balance.
     */
    public void onActivityResult() {
        setupBoostersViews();
    }

    public void showBlockProgress() {
        final int color = ContextCompat.getColor(mBaseActivity, R.color.orange1);

        // Before Lollipop the indeterminate drawable is tinted through a compat wrapper. From
        // Lollipop on, a color filter is applied directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawableProgress = DrawableCompat.wrap(blockProgress.getIndeterminateDrawable());

            DrawableCompat.setTint(drawableProgress, color);
            blockProgress.setIndeterminateDrawable(DrawableCompat.unwrap(drawableProgress));
        } else {
            //noinspection deprecation
            blockProgress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        // The progress container covers the sheet while a request runs. The result observers hide
        // it.
        progressContainer.setVisibility(View.VISIBLE);
    }

    public void hideBlockProgress() {
        progressContainer.setVisibility(View.GONE);
    }

}
