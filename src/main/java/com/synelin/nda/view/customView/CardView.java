/*
 * Shows one user's pictures in a square, screen-wide swipeable pager with a dot indicator, an
 * optional billing button and a boosters meter, and sends relationship and booster replies about
 * that user. Every constructor runs initView, which inflates the card layout and caches its child
 * views. setUpWithUser must run before any reply method, because each reply reads the stored
 * user's id. Each reply method checks connectivity, shows a blocking progress, gets a view model
 * scoped to the activity on first use, starts a request, then observes the view model's LiveData
 * and reports through RelationShipReplyListener.
 */
package com.synelin.nda.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.UserPicturesPagerAdapter;
import com.synelin.nda.listener.RelationShipReplyListener;
import com.synelin.nda.manager.BillingManager;
import com.synelin.nda.model.CallBoosters;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.RelationShipState;
import com.synelin.nda.view.activitie.BaseActivity;
import com.synelin.nda.viewmodel.BoostersViewModel;
import com.synelin.nda.viewmodel.RelationShipViewModel;

public class CardView extends LinearLayout {

    private ViewPager picturesPager;
    private CircleTabIndicator pagerIndicator;
    private UserPicturesPagerAdapter picturesPagerAdapter;
    private User user;
    /**
     * Created on the first relationship reply and reused by replyToRelationShip and addToVerdict,
     * so both share one LiveData.
     */
    private RelationShipViewModel relationShipViewModel;
    /**
     * Created on the first booster call and shared by replyFreeBooster and replyUseBooster, which
     * observe the same getBoostersLiveData stream.
     */
    private BoostersViewModel boostersViewModel;
    /**
     * Root of the inflated card_item layout; the other view fields are looked up inside it.
     */
    private View view;
    private ImageButton billingBtn;
    private CustomMeterView mMeter;

    public CardView(Context context) {
        super(context);
        initView();
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The user is stored before the null check, so passing null clears the card's user but leaves
     * the pager, indicator and button as they were.
     */
    public void setUpWithUser(User user) {
        this.user = user;
        if (user == null)
            return;
        picturesPagerAdapter = new UserPicturesPagerAdapter(getContext(), user);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // On a screen 1080 pixels wide this gives a 1080 by 1080 pager.
        int width = metrics.widthPixels;
        // Square pager sized to the screen width
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        picturesPager.setLayoutParams(params);
        picturesPager.setAdapter(picturesPagerAdapter);
        pagerIndicator.setUpWithPager(getContext(), picturesPager);

        // The button shows only when the signed-in profile's user is a woman and this card's user
        // has the billing flag set; in every other case it is removed from layout.
        if (NdaApplication.app().getPreferences().getProfile().getUser().isWoman() && user.isBilling())
            billingBtn.setVisibility(VISIBLE);
        else
            billingBtn.setVisibility(GONE);
    }

    private void initView() {
        // Inflating with a null parent means the layout's own root params are ignored, so addView
        // below supplies full-size params instead.
        view = inflate(getContext(), R.layout.card_item, null);
        picturesPager = view.findViewById(R.id.pictures_pager);
        pagerIndicator = view.findViewById(R.id.pager_indicator);
        billingBtn = view.findViewById(R.id.billing_ic);
        billingBtn.setOnClickListener(getBillingClickListener());
        mMeter=view.findViewById(R.id.iv_boosters_meter);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private OnClickListener getBillingClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the billing button opens the generic boosters popup.
                Tools.boostersPopupGeneric(getContext());
            }
        };
    }

    public User getUser() {
        return user;
    }




    /**
     * Sends the given action for this card's user, then reports failure for a non-empty server
     * message or for UNABLE_TO_UPDATE_RELATION, and success otherwise.
     */
    public void replyToRelationShip(final BaseActivity activity, String action,
                                    final RelationShipReplyListener relationShipReplyListener) {

        // Offline returns before the blocking progress is shown, so this branch has no progress to
        // hide.
        if (!Tools.isOnline(activity)) {
            Tools.popupGeneric(activity, false,
                    activity.getResources().getString(R.string.no_internet), null);
            relationShipReplyListener.onRelationShipFailed();
            return;
        }
        activity.showBlockProgress();

        // ViewModelProviders returns the same instance for the same activity, so the lazy field
        // and any other lookup in that activity share state.
        if (relationShipViewModel == null) {
            relationShipViewModel = ViewModelProviders.of(activity).get(RelationShipViewModel.class);
        }
        relationShipViewModel.replyToRelation(action, user.getId());
        // Each call adds a new observer to the same LiveData; a newly added active observer also
        // receives the latest value already held, which can be a previous reply's result.
        relationShipViewModel.getReplyToRelationLiveData().observe(activity, new Observer<Resource<GenericModel>>() {
            @Override
            public void onChanged(Resource<GenericModel> generiqueModelResource) {
                // A non-empty message wins over the status code, so the waiting check below runs
                // only when the message is null or empty.
                if (generiqueModelResource.message != null && !generiqueModelResource.message.isEmpty()) {
                    Tools.popupGeneric(activity, false, generiqueModelResource.message, null);
                    activity.hideBlockProgress();
                    relationShipReplyListener.onRelationShipFailed();
                    return;
                } if (generiqueModelResource.status.getCode() == Status.UNABLE_TO_UPDATE_RELATION.getCode()) {
                    activity.hideBlockProgress();
                        Tools.popupGeneric(activity, false,
                                CardView.this.getResources().getString(R.string.waiting_message), null);
                    relationShipReplyListener.onRelationShipFailed();
                        return;
                }
                relationShipReplyListener.onRelationShipReplied();
            }
        });
    }

    /**
     * Asks for a free booster for this card's user; failures are a server message,
     * USER_ALREADY_SPEND_CREDIT, or UNABLE_TO_UPDATE_RELATION, each checked in that order.
     */
    public void replyFreeBooster(final BaseActivity activity, final RelationShipReplyListener relationShipReplyListener) {
        if (!Tools.isOnline(activity)) {
            Tools.popupGeneric(activity, false,
                    activity.getResources().getString(R.string.no_internet), null);
            relationShipReplyListener.onRelationShipFailed();
            return;
        }
        activity.showBlockProgress();

        if (boostersViewModel == null) {
            boostersViewModel = ViewModelProviders.of(activity).get(BoostersViewModel.class);
        }
        boostersViewModel.userFreeBooster(user.getId());
        boostersViewModel.getBoostersLiveData().observe(activity, boostersResource -> {
            if (boostersResource.message != null && !boostersResource.message.isEmpty()) {
                Tools.popupGeneric(activity, false, boostersResource.message, null);
                activity.hideBlockProgress();
                relationShipReplyListener.onRelationShipFailed();
                return;
            } if (boostersResource.status.getCode() == Status.USER_ALREADY_SPEND_CREDIT.getCode()) {
                activity.hideBlockProgress();
                Tools.popupGeneric(activity, false, getResources().getString(R.string.billing_already_used), null);
                relationShipReplyListener.onRelationShipFailed();
                return;
            }
            if (boostersResource.status.getCode() == Status.UNABLE_TO_UPDATE_RELATION.getCode()) {
                activity.hideBlockProgress();
                Tools.popupGeneric(activity, false, getResources().getString(R.string.waiting_message), null);
                relationShipReplyListener.onRelationShipFailed();
                return;
            }
            relationShipReplyListener.onRelationShipReplied();

        });
    }

    /**
     * Spends a booster on this card's user; none of its failure branches call hideBlockProgress,
     * and the message popup passes true as its flag.
     */
    public void replyUseBooster(final BaseActivity activity, final RelationShipReplyListener relationShipReplyListener) {

        if (!Tools.isOnline(activity)) {
            Tools.popupGeneric(activity, false,
                    activity.getResources().getString(R.string.no_internet), null);
            relationShipReplyListener.onRelationShipFailed();
            return;
        }
        activity.showBlockProgress();

        if (boostersViewModel == null) {
            boostersViewModel = ViewModelProviders.of(activity).get(BoostersViewModel.class);
        }
        boostersViewModel.userBooster(user.getId());
        boostersViewModel.getBoostersLiveData().observe(activity, new Observer<Resource<CallBoosters>>() {
            @Override
            public void onChanged(Resource<CallBoosters> boostersResource) {
                if (boostersResource.message != null && !boostersResource.message.isEmpty()) {
                    Tools.popupGeneric(activity, true, boostersResource.message, null);
                    relationShipReplyListener.onRelationShipFailed();
                    return;
                } if (boostersResource.status.getCode() == Status.USER_ALREADY_SPEND_CREDIT.getCode()) {
                    Tools.popupGeneric(activity, false, activity.getString(R.string.billing_already_used), null);
                    relationShipReplyListener.onRelationShipFailed();
                    return;
                }
                // BOOSTER_ALREADY_SPEND shows the same billing_already_used text as the
                // spent-credit case.
                if (boostersResource.status.getCode() == Status.BOOSTER_ALREADY_SPEND.getCode()) {
                    Tools.popupGeneric(activity, false, activity.getString(R.string.billing_already_used), null);
                    relationShipReplyListener.onRelationShipFailed();
                    return;
                }
                // Success path: registers the signed-in user's id with BillingManager, then writes
                // the booster count from the response into the stored profile.
                BillingManager.getInstance().addUserId(NdaApplication.app().getPreferences().getProfile().getUser().getId());
                // This local user is the signed-in user from preferences, not the card's user
                // field, which it shadows here.
                User user=NdaApplication.app().getPreferences().getProfile().getUser();
                Profile profile=NdaApplication.app().getPreferences().getProfile();
                // Reads data from the response, so success is assumed to carry a CallBoosters
                // payload.
                user.setBoosters(boostersResource.data.getBoosters());
                profile.setUser(user);
                // Saving the whole profile back makes later reads of preferences see the new
                // booster count.
                NdaApplication.app().getPreferences().setProfile(profile);
                relationShipReplyListener.onRelationShipReplied();
            }
        });

    }



    /**
     * Sends the fixed VERDICT action for this card's user; only a non-empty server message counts
     * as failure here, and the listener hears only about success.
     */
    public void addToVerdict(final BaseActivity activity, final RelationShipReplyListener relationShipReplyListener) {
        if (!Tools.isOnline(activity)) {
            Tools.popupGeneric(activity, false,
                    activity.getResources().getString(R.string.no_internet), null);
            // Offline here hides the plain progress bar and does not notify the listener, unlike
            // the other reply methods.
            activity.hideProgressBar();
            return;
        }
        activity.showBlockProgress();
        String action = RelationShipState.VERDICT.getState();

        if (relationShipViewModel == null) {
            relationShipViewModel = ViewModelProviders.of(activity).get(RelationShipViewModel.class);
        }
        relationShipViewModel.replyToRelation(action, user.getId());
        relationShipViewModel.getReplyToRelationLiveData().observe(activity, new Observer<Resource<GenericModel>>() {
            @Override
            public void onChanged(Resource<GenericModel> generiqueModelResource) {
                if (generiqueModelResource.message != null && !generiqueModelResource.message.isEmpty()) {
                    Tools.popupGeneric(activity, false, generiqueModelResource.message, null);
                    activity.hideBlockProgress();
                    return;
                }

                relationShipReplyListener.onRelationShipReplied();
            }
        });
    }

    /**
     * Current pager page, which can be saved and later passed to updatePictureIndex to restore the
     * position.
     */
    public int getPictureIndex() {
        return picturesPager.getCurrentItem();
    }

    public void hideUserInfos(boolean hide) {
    }

    public void updatePictureIndex(int pictureIndex) {
        picturesPager.setCurrentItem(pictureIndex);
    }

    /**
     * The star counts are passed to the meter whether it is shown or hidden.
     */
    public void handleBoostersMeterVisibility(boolean visibility, int filledStars, int emptyStars) {
        mMeter.setVisibility(visibility ? VISIBLE : GONE);
        mMeter.setNumberStarts(filledStars, emptyStars);
    }
    public void disableBillingBtn(){
        // Hides the billing button until setUpWithUser runs again and its conditions hold.
        billingBtn.setVisibility(GONE);
    }

}
