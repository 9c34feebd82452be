/*
 * Shows one story full screen from the CallStoryDetails in the launching intent. It picks an owner
 * layout (seen and liked counts) or a viewer layout (like button, author row, block icon), then
 * fills a photo pager and its tab indicator. The pager sends taps and swipes back here: a tap
 * moves to the next page, and a swipe runs close(), which slides the content down, fades the
 * background and returns the like count and story id. Like, report and block actions call the two
 * view models and react to their LiveData replies. A successful report or block clears the task
 * and opens the home screen.
 */
package com.synelin.nda.view.activitie;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.StoryDetailsPagerAdapter;
import com.synelin.nda.listener.SheetItemClickListener;
import com.synelin.nda.listener.SwipeListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.story.CallStoryDetails;
import com.synelin.nda.model.story.Story;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.BlockStoryActions;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.RelationShipState;
import com.synelin.nda.tools.enumerations.UserRelationShipState;
import com.synelin.nda.view.customView.CustomTabIndicator;
import com.synelin.nda.view.customView.StoryDetailsViewPager;
import com.synelin.nda.view.fragment.BlockStorySheetFragment;
import com.synelin.nda.viewmodel.RelationShipViewModel;
import com.synelin.nda.viewmodel.StoriesViewModel;

public class StoryDetailsActivity extends BaseActivity implements SwipeListener, ViewPager.OnPageChangeListener {


    /**
     * Log tag passed to DebugLog.
     */
    private static final String TAG = "StoryDetailsActivity";
    @BindView(R.id.photos_viewpager)
    StoryDetailsViewPager pager;
    @BindView(R.id.tab_indicator)
    CustomTabIndicator tabIndicator;

    @BindView(R.id.like_btn)
    ImageView like;
    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.hash_tag_txt)
    TextView hashTag;

    @BindView(R.id.user_picture)
    ImageView userPicture;
    @BindView(R.id.user_name_txt)
    TextView userName;

    @BindView(R.id.group_user_details)
    Group groupUserDetails;

    @BindView(R.id.base_container)
    ConstraintLayout baseContainer;

    @BindView(R.id.seen_like_container)
    Group seenLikeContainer;

    @BindView(R.id.seen_txt)
    TextView seenText;

    @BindView(R.id.liked_txt)
    TextView likeTxt;

    @BindView(R.id.iv_block)
    View mBlock;

    /**
     * Rebuilt in onConfigurationChanged, so it is not a fixed instance for the activity's
     * lifetime.
     */
    private StoryDetailsPagerAdapter adapter;
    /**
     * Set by onStoryLoaded from the intent extra; stays null if there is no extra or the
     * CallStoryDetails carries no story.
     */
    private Story story;
    /**
     * Index of the previously selected page; -1 means no page has been selected yet, so the first
     * onPageSelected never unselects a tab.
     */
    private int lastPage = -1;
    private StoriesViewModel storyViewModel;
    /**
     * Set once a bottom swipe or a tap on the last page starts closing, so taps during the exit
     * animation no longer move pages or start another close.
     */
    private boolean isBottomSwipe = false;
    private RelationShipViewModel relationShipViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_details);

        // Hides the status bar so the photos fill the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The story can only come from this extra; without it the activity starts closing at once.
        if (getIntent().hasExtra(IntentKey.STORY_DETAILS.toString())) {

            onStoryLoaded((CallStoryDetails) getIntent().getParcelableExtra(IntentKey.STORY_DETAILS.toString()));
        } else {
            close();
        }
        // Runs after onStoryLoaded because the view models are first used by click handlers, which
        // cannot fire during onCreate.
        init();

    }

    public void init() {
        // ViewModelProviders scopes both view models to this activity, so they survive
        // configuration changes.
        storyViewModel = ViewModelProviders.of(this).get(StoriesViewModel.class);
        relationShipViewModel = ViewModelProviders.of(this).get(RelationShipViewModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen();
    }

    private void trackScreen() {

        User me = NdaApplication.app().getPreferences().getProfile().getUser();
        // The owner's own story is tracked under a separate screen name; a null story falls back
        // to "Story_Details".
        if (story != null && me.getId() == story.getUser().getId())
            TrackingManager.getInstance(this).trackScreen(this, "MyStory_Detail");
        else
            TrackingManager.getInstance(this).trackScreen(this, "Story_Details");
    }

    private void onStoryLoaded(CallStoryDetails story) {

        this.story = story.getStory();
        User me = NdaApplication.app().getPreferences().getProfile().getUser();
        if (this.story == null) {
            return;
        }
        // A story whose author id is 0 is treated like the current user's own story. For example,
        // author id 0 and my id 57 still give the owner layout.
        if (this.story.getUser().getId() == 0 || me.getId() == this.story.getUser().getId())
            setUpMyStoryView();
        else {
            mBlock.setVisibility(View.VISIBLE);
            like.setVisibility(View.VISIBLE);
            seenLikeContainer.setVisibility(View.GONE);
            initLikeButton();
            initUserLayout();
        }


        // These three steps run for both layouts.
        initTabsIndicator();
        initHashTagButton();
        initPagerView();

    }

    private void setUpMyStoryView() {
        mBlock.setVisibility(View.GONE);
        like.setVisibility(View.GONE);
        groupUserDetails.setVisibility(View.GONE);
        seenLikeContainer.setVisibility(View.VISIBLE);

        likeTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        seenText.setTypeface(NdaApplication.app().getFont().getByName(1));
        // The likers list opens only when there is at least one like; with 0 likes the label is
        // dimmed to half opacity and is not clickable.
        if (story.getLikedNbr() > 0)
            likeTxt.setOnClickListener(v -> {

                Intent intent = new Intent(this, UsersLikeStoryActivity.class);
                intent.putExtra(IntentKey.STORY_ID.toString(), story.getId());
                startActivity(intent);
            });

        else {
            likeTxt.setClickable(false);
            likeTxt.setAlpha(0.5f);
        }
        // The seen count both chooses the plural form and fills its placeholder, e.g. 1 gives the
        // singular string and 5 the plural.
        String seenStr = getResources().getQuantityString(R.plurals.seen, story.getSeenNbr(), story.getSeenNbr());
        seenText.setText(seenStr);

        String likesStr = String.format(getResources().getString(R.string.liked), story.getLikedNbr());
        likeTxt.setText(likesStr);
    }

    private void initPagerView() {
        // The activity is passed as the SwipeListener, so the adapter's pages can report gestures
        // back here.
        adapter = new StoryDetailsPagerAdapter(this, story, this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pager.setSwipeListener(this);
    }

    private void initTabsIndicator() {
        // Waits for the first layout pass so the indicator is measured before it is set up. The
        // listener removes itself on its first call, so init runs only once, with one tab per
        // photo.
        tabIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tabIndicator.init(StoryDetailsActivity.this, story.getPhotos().size(), StoryDetailsActivity.this);
            }
        });
    }


    private void initLikeButton() {

        like.setOnClickListener(v -> {
            // The button stays disabled until the observer below gets a reply (or the device is
            // found offline), which blocks double submits while a request is running.
            like.setClickable(false);
            if (story.isLiked()) {
                dislikeStory();
            } else
                likeStory();
        });
        // Only the liked state changes the icon here; otherwise the layout's default image is
        // kept.
        if (story.isLiked())
            like.setImageResource(R.drawable.ic_like_red);
    }

    private void dislikeStory() {

        // When offline, only a popup is shown, the button is enabled again and no request is sent.
        if (!Tools.isOnline(this)) {
            like.setClickable(true);
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);


        } else {
            showProgressBar();
            storyViewModel.dislikeStory(story.getId());
            // Like and dislike share one LiveData. A non-empty message means the server refused;
            // otherwise the icon and the local like count are updated, and close() later returns
            // that count.
            storyViewModel.getLikeStoryLiveData().observe(this, genericModel -> {

                hideProgressBar();
                like.setClickable(true);

                if (genericModel.message != null && !genericModel.message.isEmpty()) {
                    Tools.popupGeneric(this, false, genericModel.message, null);

                } else {
                    like.setImageResource(R.drawable.ic_like_empty);
                    story.setLiked(false);
                    story.decreaseLikeNbr();
                }
            });
        }
    }

    private void likeStory() {
        if (!Tools.isOnline(this)) {
            like.setClickable(true);
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);


        } else {
            showProgressBar();
            storyViewModel.likeStory(story.getId());
            // Same reply handling as dislikeStory, but it sets the liked state and raises the
            // count by one.
            storyViewModel.getLikeStoryLiveData().observe(this, genericModel -> {
                hideProgressBar();
                like.setClickable(true);

                if (genericModel.message != null && !genericModel.message.isEmpty()) {
                    Tools.popupGeneric(this, false, genericModel.message, null);

                } else {

                    like.setImageResource(R.drawable.ic_like_red);
                    story.setLiked(true);
                    story.increaseLikedNbr();
                }
            });
        }

    }


    private void initHashTagButton() {

        hashTag.setTypeface(NdaApplication.app().getFont().getByName(1));
        // With no hashtags the text view keeps its layout visibility and text.
        if (story.getHashTags() == null || story.getHashTags().isEmpty())
            return;

        String hashTagsStr = "";
        for (int i = 0; i < story.getHashTags().size(); i++) {
            // Each tag gets a leading '#' and a trailing space, e.g. ["sun", "beach"] becomes
            // "#sun #beach ".
            hashTagsStr = hashTagsStr.concat("#").concat(story.getHashTags().get(i)).concat(" ");
        }
        DebugLog.d(TAG, "hashtags : " + hashTagsStr);
        hashTag.setText(hashTagsStr);
        hashTag.setVisibility(View.VISIBLE);


    }

    private void initUserLayout() {

        String picturePath = story.getUser().getProfilePhoto();
        if (picturePath != null && !picturePath.isEmpty()) {
            Picasso picasso = NdaApplication.app().getPicasso();
            // Loads the author picture as a 30dp square, showing the user's placeholder while it
            // loads; with no path the view keeps its layout image.
            picasso.with(this).load(picturePath)
                    .resize(PixelUtil.dpToPx(this, 30),
                            PixelUtil.dpToPx(this, 30))
                    .noFade()
                    .placeholder(story.getUser().getPlaceHolder())
                    .into(userPicture);
        }

        userName.setText(story.getUser().getFirstName());
        userName.setTypeface(NdaApplication.app().getFont().getByName(1));

        userPicture.setOnClickListener(view -> {
            User user = story.getUser();
            // Friends open the private profile and log a tracking event. Everyone else opens the
            // public profile, whose result comes back to onActivityResult.
            if (user.getRelationship().equals(UserRelationShipState.FRIEND)) {
                trackUserProfileEvent();
                openUserProfile(user);
            } else
                navigateToPublicProfile(user);
        });
    }

    private void navigateToPublicProfile(User user) {
        Intent intent = new Intent(this, PublicProfileActivity.class);
        intent.putExtra(IntentKey.USER.toString(), user);
        // Request code 406 is matched in onActivityResult to pass that profile's changes back up.
        startActivityForResult(intent, 406);
    }

    private void openUserProfile(User user) {
        Intent intent = new Intent(StoryDetailsActivity.this, PrivateProfileActivity.class);
        intent.putExtra(IntentKey.USER_ID.toString(), user.getId());
        startActivity(intent);
    }

    @Override
    public void onSwipeToLeft() {
        close();
    }

    @Override
    public void onSwipeBottom() {
        isBottomSwipe = true;
        close();
    }

    @Override
    public void onTap() {
        // Once a bottom swipe has started closing, taps are ignored.
        if (isBottomSwipe)
            return;

        // A tap on the last page closes the viewer; on any other page it moves to the next page.
        if (pager.getCurrentItem() == adapter.getCount() - 1) {
            isBottomSwipe = true;
            close();
            return;
        }
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Tabs act as a progress bar. Moving forward only selects the new tab, while moving back
        // unselects the tab that was left. For example, going from 2 to 1 unselects tab 2 and
        // selects tab 1.
        if (lastPage > position) {
            tabIndicator.unSelectTab(lastPage);
        }
        tabIndicator.selectTab(position);
        lastPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The position is saved before the new adapter is set so the same photo can be shown again
        // afterwards.
        int currentItem = pager.getCurrentItem();
        DebugLog.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        tabIndicator.upadateSate(pager.getCurrentItem());
        // The adapter is rebuilt so its pages are recreated for the new configuration.
        adapter = new StoryDetailsPagerAdapter(this, story, this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentItem);

    }

    @Override
    public void onClose() {

    }

    private void close() {
        Intent intent = new Intent();
        // The like count and story id let the caller update its copy of this story, including
        // likes changed here.
        if (story != null) {
            intent.putExtra(IntentKey.LIKED_STORY.toString(), story.getLikedNbr());
            intent.putExtra(IntentKey.STORY_ID.toString(), story.getId());
        }
        setResult(RESULT_OK, intent);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
        // Fades the window background from black to transparent (0) over the same time as the
        // slide, so the screen behind shows through as the content leaves.
        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.black), 0);
        colorAnimation.addUpdateListener(animator -> getWindow().getDecorView()
                .setBackgroundColor((Integer) animator.getAnimatedValue()));

        colorAnimation.setDuration(animation.getDuration());
        // Keeps the container at its slid-out position until finish() runs, so it does not flash
        // back.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Starting the fade together with the slide keeps the two in step.
                colorAnimation.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {


                StoryDetailsActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        baseContainer.startAnimation(animation);
    }


    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 116 && resultCode == RESULT_OK) {
            Tools.showCustomCrouton(this, getResources().getString(R.string.spend_boosters_success));
        }
        // A public profile that reports a user update, spent boosters or a sent invitation passes
        // its data on to this activity's caller, and this viewer finishes instead of showing the
        // old state.
        if (requestCode == 406 && resultCode == RESULT_OK
                && data != null && (data.hasExtra(IntentKey.USER_UPDATED.toString())
                || data.hasExtra(IntentKey.BOOSTERS_SPEND.toString())
                || data.hasExtra(IntentKey.INVITATION_SENT.toString()))) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void trackUserProfileEvent() {
        TrackingManager.getInstance(this).trackEvent(TrackingEvents.Events.ACCESS_PROFILE_STORY, null);
    }


    @OnClick(R.id.iv_block)
    public void onBlockClick() {

        // The sheet gets the story as an argument, and clicks on its items come back through
        // getBlockItemClickListener.
        BlockStorySheetFragment storySheetFragment = new BlockStorySheetFragment();
        storySheetFragment.setOnItemClickListener(getBlockItemClickListener());
        Bundle extras = new Bundle();
        extras.putParcelable(IntentKey.STORY_DETAILS.toString(), story);
        storySheetFragment.setArguments(extras);
        storySheetFragment.show(getSupportFragmentManager(), storySheetFragment.getTag());
    }

    private SheetItemClickListener getBlockItemClickListener() {
        return view -> {
            // Each sheet item carries its BlockStoryActions value as the view tag; this cast
            // depends on that.
            BlockStoryActions blockStoryAction = (BlockStoryActions) view.getTag();
            switch (blockStoryAction) {
                case REPORT_CONTENT:
                    reportStory();
                    break;
                case REPORT_USER:
                    reportUser();
                    break;
                case BLOCK_USER:
                    blockUser();
                    break;
            }
        };
    }

    private void reportUser() {
        if (Tools.isOnline(this)) {
            showProgressBar();
            storyViewModel.reportUser(story.getUser().getId());


            storyViewModel.getReportUserLiveData().observe(this, getReportObserver());
        } else {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);
        }
    }

    private Observer<Resource<GenericModel>> getReportObserver() {
        // Shared by both report types. A non-empty message is shown as an error; otherwise the app
        // returns home with the reported flag set.
        return genericModelResource -> {
            hideProgressBar();

            if (genericModelResource.message != null && !genericModelResource.message.isEmpty()) {
                Tools.popupGeneric(this, false, genericModelResource.message, null);
            } else {
                navigateToHome(true);
            }
        };
    }

    private void reportStory() {

        if (Tools.isOnline(this)) {
            showProgressBar();
            storyViewModel.reportStory(story.getId());

            storyViewModel.getReportStoryLiveData().observe(this, getReportObserver());
        } else {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);

        }

    }

    private void blockUser() {

        if (!Tools.isOnline(this)) {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);


        } else {
            showProgressBar();
            // Blocking sets the relation with the story's author to the BLOCKED state.
            relationShipViewModel.replyToRelation(RelationShipState.BLOCKED.getState(), story.getUser().getId());
            relationShipViewModel.getReplyToRelationLiveData().observe(this, new Observer<Resource<GenericModel>>() {
                @Override
                public void onChanged(Resource<GenericModel> genericModelResource) {

                    hideProgressBar();

                    if (genericModelResource.message != null && !genericModelResource.message.isEmpty()) {
                        Tools.popupGeneric(StoryDetailsActivity.this, false, genericModelResource.message, null);


                    } else {
                        // A successful block goes home with the reported flag false, so home can
                        // tell a block from a report.
                        navigateToHome(false);

                    }
                }
            });


        }
    }

    private void navigateToHome(boolean isReport) {
        Intent intent = new Intent(this, ConnectedHomeActivity.class);
        // Clearing the task makes the home screen the only activity left, so back cannot return to
        // the blocked or reported story.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(IntentKey.CONTENT_REPORTED.toString(), isReport);
        startActivity(intent);
        finish();
    }
}
