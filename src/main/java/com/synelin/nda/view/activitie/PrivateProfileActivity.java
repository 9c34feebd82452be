/*
 * Shows another user's profile, loaded by the user id passed in the intent, with their stories in
 * a two-column grid that pages as the user scrolls, and lets the viewer unfollow, report and
 * block, or block them from a bottom sheet. onCreate reads the intent extras and calls getData,
 * which checks connectivity before callGetUserProfile. The base class scroll listener calls
 * callGetUserProfile again with isPaging set, and the observer sends each result to initViews on
 * the first load or to onMoreStoriesLoaded after that. A successful relationship change clears the
 * task and opens the connected home screen, while results from story screens update like or seen
 * state in the adapter.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.synelin.nda.R;
import com.synelin.nda.adapter.MyStoriesListAdapter;
import com.synelin.nda.listener.SheetItemClickListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.user.UserProfile;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.RelationShipState;
import com.synelin.nda.view.fragment.UnfollowSheetFragment;
import com.synelin.nda.viewmodel.RelationShipViewModel;
import com.synelin.nda.viewmodel.StoriesViewModel;
import com.synelin.nda.viewmodel.UserProfileViewModel;

/**
 * This Class Is used as main Activity to show the User Private Profile Details
 * then can navigate to other users Activities.
 */
public class PrivateProfileActivity extends PrivateProfileBaseActivity implements SheetItemClickListener {

    /**
     * Set to -1 when the USER_ID extra is missing, and passed as-is to the profile fetch and to
     * every relationship call.
     */
    private int userId;
    /**
     * When true, initViews hides the do-not-forget container, so the unfollow and block sheet
     * cannot be opened for this profile.
     */
    private boolean isCoach;
    private RelationShipViewModel relationShipViewModel;
    /**
     * Kept so that showBlockPopup can refuse to open a second sheet while one is still visible.
     */
    private UnfollowSheetFragment sheetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_profile);
        userId = getIntent().getIntExtra(IntentKey.USER_ID.toString(), -1);
        isCoach = getIntent().getBooleanExtra(IntentKey.IS_COACH.toString(), false);
        relationShipViewModel = ViewModelProviders.of(this).get(RelationShipViewModel.class);
        // Read before getData so the base class gotChat knows to finish back into an existing chat
        // instead of opening a new one.
        isComingFromChat = getIntent().getBooleanExtra(IntentKey.FROM_CHAT.toString(), false);
        getData();
    }

    private void getData() {
        if (Tools.isOnline(this)) {
            callGetUserProfile();
        } else {
            // With no connection there is nothing to show, so the popup's action closes the
            // activity.
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * This method used to show the Profile Of User
     */
    @Override
    public void callGetUserProfile() {
        // Only the first load shows the full-screen progress; during paging the scroll listener
        // has already shown the list footer loader instead.
        if (!isPaging) showProgressBar();
        // ViewModelProviders.of(this) hands back the same ViewModel for this activity on every
        // call, so paging calls reuse it and keep its LiveData.
        userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
        storyViewModel = ViewModelProviders.of(this).get(StoriesViewModel.class);
        userProfileViewModel.getPrivateProfileById(userId, page, COUNT_IN_PAGE);
        // The isPaging flag is read when a result arrives, not when the request is made, to choose
        // between a first render and appending a page.
        userProfileViewModel.getPrivateProfileLiveData().observe(this, resource -> {
            hideProgressBar();
            // A non-empty message means the request failed; the popup closes the activity, even
            // when the failure happened while paging.
            if (resource.message != null && !resource.message.isEmpty()) {
                Tools.popupGeneric(this, false, resource.message, () -> finish());
                return;
            }
            UserProfile userProfile = resource.data;
            // A result without a user is dropped silently; the progress bar has already been
            // hidden above.
            if (userProfile != null && userProfile.getUser() != null) {
                if (isPaging)
                    onMoreStoriesLoaded(userProfile);
                else
                    initViews(userProfile);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The base class handles back, create story and send message first; only the do-not-forget
        // container is handled here.
        if (view.getId() == R.id.do_not_forget_container)
            showBlockPopup();
    }

    private void showBlockPopup() {
        // Guards against a double tap stacking two sheets.
        if (sheetFragment != null && sheetFragment.isVisible()) return;
        sheetFragment = new UnfollowSheetFragment();
        sheetFragment.setOnItemClickListener(this);
        sheetFragment.show(getSupportFragmentManager(), sheetFragment.getTag());
    }

    @Override
    public void onItemClicked(View view) {
        // The sheet's unfollow item deletes the relation, report sends BLOCK_WITH_REPORT, and
        // block sends BLOCKED; any other id does nothing.
        switch (view.getId()) {
            case R.id.unfollow:
                deleleRelation();
                break;
            case R.id.report:
                replayToRelation(RelationShipState.BLOCK_WITH_REPORT);
                break;
            case R.id.block:
                replayToRelation(RelationShipState.BLOCKED);
                break;
        }
    }

    private void deleleRelation() {
        if (Tools.isOnline(this)) {
            showBlockProgress();
            relationShipViewModel.deleteRelation(userId);
            // On an empty message the relation is gone, so the user is sent to the home screen
            // rather than left on this profile.
            relationShipViewModel.getDeleteRelationLiveData().observe(this, new Observer<Resource<GenericModel>>() {
                @Override
                public void onChanged(Resource<GenericModel> generiqueModelResource) {
                    hideBlockProgress();
                    if (generiqueModelResource.message != null && !generiqueModelResource.message.isEmpty()) {
                        // The null action keeps the user on the profile after an error, so they
                        // can retry from the sheet.
                        Tools.popupGeneric(PrivateProfileActivity.this, false, generiqueModelResource.message, null);
                        return;
                    }
                    navigateToHome();
                }
            });
        } else {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);
        }
    }


    private void navigateToHome() {
        Intent intent = new Intent(this, ConnectedHomeActivity.class);
        // Together these flags clear the whole task, so home becomes the only screen and back
        // cannot return to this profile.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void replayToRelation(RelationShipState state) {
        if (Tools.isOnline(this)) {
            showBlockProgress();
            // The enum's getState value is sent along with the viewed user's id; success and
            // failure are handled just as for a delete.
            relationShipViewModel.replyToRelation(state.getState(), userId);
            relationShipViewModel.getReplyToRelationLiveData().observe(this, new Observer<Resource<GenericModel>>() {
                @Override
                public void onChanged(Resource<GenericModel> generiqueModelResource) {
                    hideBlockProgress();
                    if (generiqueModelResource.message != null && !generiqueModelResource.message.isEmpty()) {
                        Tools.popupGeneric(PrivateProfileActivity.this, false, generiqueModelResource.message, null);
                        return;
                    }
                    navigateToHome();
                }
            });
        } else {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);
        }
    }


    /**
     * This method is used to initialize the UI
     */
    protected void initViews(UserProfile userProfile) {
        // user and talkingId are base class fields that must be set before initPicturesViewPager
        // and initTexts, which read user.
        user = userProfile.getUser();
        talkingId = userProfile.getTalkingId();
        initTypeFaces();
        initListeners();
        initPicturesViewPager();
        initTexts(getResources().getString(R.string.user_description));
        // An absent or empty story list shows the empty container, and the grid is never set up in
        // that case.
        if (user.getStories() != null && !user.getStories().isEmpty())
            initStoriesList();
        else
            emptyStoriesContainer.setVisibility(View.VISIBLE);
        // Coach profiles hide the entry point to the unfollow and block sheet.
        findViewById(R.id.do_not_forget_container).setVisibility((isCoach) ? View.GONE : View.VISIBLE);
    }

    /**
     * This method is used to initialize the user stories list
     */
    protected void initStoriesList() {
        myStoriesContainer.setVisibility(View.VISIBLE);
        // Counts the first page: for example, 10 stories move page from 1 to 2, while 7 stories
        // set isLastPage.
        incrementPage(user.getStories());
        // The grid does not scroll by itself, so scrolling and paging are driven by the
        // NestedScrollView listener set below.
        recycleViewStories.setNestedScrollingEnabled(false);
        storiesListAdapter = new MyStoriesListAdapter(this, this.user, this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // A null entry in the adapter's list takes both columns and so fills a whole row; every
        // other entry takes one column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (storiesListAdapter.getStories().get(position) == null) {
                    return 2;
                }
                return 1;
            }
        });
        recycleViewStories.setLayoutManager(manager);
        recycleViewStories.setAdapter(storiesListAdapter);
        nestedScrollView.setNestedScrollingEnabled(true);
        nestedScrollView.setOnScrollChangeListener(getScrollListener(manager));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 112 with LIKED_STORY carries the story's new like count, which the adapter
        // applies to the matching story id.
        if (requestCode == 112 && resultCode == RESULT_OK) {
            if (data.hasExtra(IntentKey.LIKED_STORY.toString()) && storiesListAdapter != null) {
                int storyId = data.getIntExtra(IntentKey.STORY_ID.toString(), -1);
                int likesCount = data.getIntExtra(IntentKey.LIKED_STORY.toString(), -1);
                storiesListAdapter.updateStoryById(storyId, likesCount);
            }
        }

        // This is checked separately from the block above, so one result can carry both a like
        // count and a seen flag and update both.
        if (requestCode == 112 && resultCode == RESULT_OK) {
            if (data.hasExtra(IntentKey.SEEN_STORY.toString()) && storiesListAdapter != null) {
                int storyId = data.getIntExtra(IntentKey.STORY_ID.toString(), -1);
                storiesListAdapter.updateStoryById(storyId);
            }

        }

        // Reloads whatever the result code is; getData shows the closing no-internet popup if the
        // device is offline.
        if (requestCode == UPDATE_USER_REQUEST) {
            getData();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the screen name to tracking on each resume, not just on first creation.
        TrackingManager.getInstance(this).trackScreen(this, "Private_Profile");
    }
}
