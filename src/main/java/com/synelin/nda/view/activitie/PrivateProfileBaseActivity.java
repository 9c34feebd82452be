/*
 * Base for profile screens: it holds the bound views, the story paging state and the click,
 * permission and result handlers that subclasses share. A subclass loads a UserProfile, sets user
 * and talkingId, then calls initTypeFaces, initListeners, initPicturesViewPager and initTexts and
 * sets up its stories grid. getScrollListener watches the NestedScrollView and, near the bottom,
 * sets isPaging, shows the footer loader and calls the subclass's callGetUserProfile; the result
 * returns through onMoreStoriesLoaded and incrementPage. Clicks close the screen, open story
 * creation after camera and storage checks, or open the chat, and onActivityResult merges results
 * coming back from the chat, picture and story preview screens.
 */
package com.synelin.nda.view.activitie;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.MyStoriesListAdapter;
import com.synelin.nda.adapter.UserPicturesPagerAdapter;
import com.synelin.nda.listener.RecycleViewItemClickListener;
import com.synelin.nda.model.story.Story;
import com.synelin.nda.model.talking.Talking;
import com.synelin.nda.model.user.User;
import com.synelin.nda.model.user.UserProfile;
import com.synelin.nda.tools.PermissionsDelegate;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.customView.CircleTabIndicator;
import com.synelin.nda.viewmodel.StoriesViewModel;
import com.synelin.nda.viewmodel.UserProfileViewModel;

import java.util.ArrayList;

/**
 * This Class is used as base Activity before navigating to other users Activities
 * it denote the user Profile Attributes and listeners then can be navigated to other Activities
 */
public class PrivateProfileBaseActivity extends BaseActivity implements View.OnClickListener, RecycleViewItemClickListener {


    /*
     * UI
     */


    @BindView(R.id.pictures_pager)
    ViewPager picturesPager;
    @BindView(R.id.pager_indicator)
    CircleTabIndicator pagerIndicator;
    @BindView(R.id.send_msg_container)
    View sendMsgContainer;
    @BindView(R.id.do_not_forget_container)
    View doNotForgetContainer;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.my_stories_container)
    RelativeLayout myStoriesContainer;
    @BindView(R.id.rv_stories)
    RecyclerView recycleViewStories;
    @BindView(R.id.user_desc_txt)
    TextView userDescriptiontxt;
    @BindView(R.id.age_city_txt)
    TextView userAgeTxt;
    @BindView(R.id.user_name_txt)
    TextView userNameTxt;
    @BindView(R.id.interested_by_txt)
    TextView userInterestedByTxt;
    @BindView(R.id.empty_stories_container)
    RelativeLayout emptyStoriesContainer;
    @BindView(R.id.no_stories_at_moment)
    TextView emptyStoriesTxt;
    @BindView(R.id.create_story_container)
    LinearLayout createStoryContainer;
    @BindView(R.id.create_story_txt)
    TextView createStoryTxt;
    @BindView(R.id.nested_scroll)
    NestedScrollView nestedScrollView;
    @BindView(R.id.update_profile_btn)
    View updateProfileBtn;



    /*
     * Variables
     */


    protected boolean isPaging = false;
    /**
     * Number of the next page to request; it starts at 1 and only incrementPage advances it.
     */
    protected int page = 1;
    /**
     * Set once a page comes back with fewer than COUNT_IN_PAGE stories; after that the scroll
     * listener stops loading.
     */
    protected boolean isLastPage = false;
    /**
     * The chat result for this code may carry a talking id, which is stored in talkingId.
     */
    private static final int CHAT_CODE = 397;
    protected static final int COUNT_IN_PAGE = 10;
    protected User user;
    /**
     * A pending story to reopen in the creation screen, or null to start a new story; it is
     * cleared after each launch.
     */
    private Story mSelectedUserStory;
    protected StoriesViewModel storyViewModel;
    protected PermissionsDelegate permissionsDelegate;
    protected boolean hasCameraPermissionCamera;
    protected boolean hasStoragePermission;
    protected UserProfileViewModel userProfileViewModel;
    protected MyStoriesListAdapter storiesListAdapter;
    /**
     * Null means no conversation exists yet, in which case gotChat asks the chat screen to create
     * a new room.
     */
    protected Integer talkingId;
    protected boolean isComingFromChat;
    /**
     * Subclasses compare result codes with this value to decide whether to reload the profile.
     */
    protected static final int UPDATE_USER_REQUEST = 777;



    /**
     * This method is used to initialize the user pictures
     */
    protected void initPicturesViewPager() {
        UserPicturesPagerAdapter pagerAdapter = new UserPicturesPagerAdapter(this, user);
        picturesPager.setAdapter(pagerAdapter);
        pagerIndicator.setUpWithPager(this, picturesPager);
    }

    /**
     * This method show the progress during the loading of the pagination
     * */
    protected void addFooterLoader() {
        // Posted to the RecyclerView so the change runs on a later UI pass; storiesListAdapter
        // must already exist when it runs.
        recycleViewStories.post(() -> {
            storiesListAdapter.enableFooter(true);
            storiesListAdapter.notifyDataSetChanged();
        });
    }

    /**
     * This method hide the progress of pagination when finishing the calls
     * */
    protected void removeFooterLoader() {
        recycleViewStories.post(() -> {
            storiesListAdapter.enableFooter(false);
            storiesListAdapter.notifyDataSetChanged();

        });
    }

    /**
     * This method is used to initialize the profile user resource like (age, name, city ...)
     *
     * @param defaultUserDescription contains the default user description
     */
    protected void initTexts(String defaultUserDescription) {
        // A null or empty first name leaves whatever text the view already had.
        String name = user.getFirstName();
        if (name != null && !name.isEmpty()) userNameTxt.setText(name);
        String interestedBy = user.getAttraction(this);
        userInterestedByTxt.setText(interestedBy);

        int age = user.getAge();
        // user.getCity() must not be null here, or this line throws before any of the text below
        // is set.
        String city = user.getCity().getName();
        // The format string receives the age as an int and the city name as a string, in that
        // order.
        userAgeTxt.setText(String.format(getResources().getString(R.string.user_age_city), age, city));
        String description = user.getDescription();
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the default
        // description.
        if (!TextUtils.isEmpty(description))
            userDescriptiontxt.setText(description);
        else
            userDescriptiontxt.setText(defaultUserDescription);
    }

    /**
     * This method is used to append the next page of user stories to the list
     *
     * @param userProfile contains the user instance
     */
    protected void onMoreStoriesLoaded(UserProfile userProfile) {
        // The page counter is advanced from the new batch first: for example, with page at 2 a
        // full batch of 10 moves it to 3, while 4 stories mark the last page.
        incrementPage(userProfile.getUser().getStories());
        removeFooterLoader();
        // This post runs after the footer-removal post queued just above, and isPaging is cleared
        // only after the append, so the scroll listener cannot start another load mid-append.
        recycleViewStories.post(() -> {
            storiesListAdapter.appendStories(userProfile.getUser().getStories());
            storiesListAdapter.notifyDataSetChanged();
            isPaging = false;
        });
    }

    /**
     * This method is used to advance to the next page, or mark the last page when the result is not full
     *
     * @param data contains the list result
     */
    protected void incrementPage(ArrayList<Story> data) {
        // With COUNT_IN_PAGE at 10, a batch of 10 or more advances page, while 9 stories or a null
        // list set isLastPage and leave page unchanged.
        boolean isValidPage = data != null && data.size() >= COUNT_IN_PAGE;
        if (isValidPage)
            page++;
        else
            isLastPage = true;
    }

    /**
     * This method is used to initialize the UI Listeners
     */
    protected void initListeners() {
        // The back view is used without a null check; the other views are checked because they may
        // be absent from a given layout.
        back.setOnClickListener(this);
        if (updateProfileBtn!=null)updateProfileBtn.setOnClickListener(this);
        if (sendMsgContainer != null) sendMsgContainer.setOnClickListener(this);
        if (doNotForgetContainer != null) doNotForgetContainer.setOnClickListener(this);
        if (createStoryContainer != null) createStoryContainer.setOnClickListener(this);
    }

    /**
     * This method is used to initialize the UI Resources
     */
    protected void initTypeFaces() {
        userNameTxt.setTypeface(NdaApplication.app().getFont().getByName(3));
        userAgeTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        userInterestedByTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        userDescriptiontxt.setTypeface(NdaApplication.app().getFont().getByName(2));

        if (emptyStoriesTxt != null) {
            emptyStoriesTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        }
        if (createStoryTxt != null) {
            createStoryTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        }
    }

    @Override
    public void onClick(View view) {
        // Clearing the selected story makes the creation screen open empty instead of with a
        // leftover pending story.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.create_story_container:
                mSelectedUserStory = null;
                checkCameraPermission();
                break;
            case R.id.send_msg_container:
                gotChat();
                break;
        }
    }

    private void checkCameraPermission() {
        // Below Android M, permissions are granted at install, so story creation opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsDelegate = new PermissionsDelegate(this);
            // Camera is checked first and storage second, with request codes 10 and 100 so that
            // onRequestPermissionsResult can continue the chain.
            hasCameraPermissionCamera = permissionsDelegate.hasCameraPermission();
            if (hasCameraPermissionCamera) {
                hasStoragePermission = permissionsDelegate.hasStoragePermission();
                if (hasStoragePermission) {
                    gotToCreateStoryView();
                } else {
                    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(perms, 100);
                }
            } else {
                String[] perms = {Manifest.permission.CAMERA};
                requestPermissions(perms, 10);
            }
        } else {
            gotToCreateStoryView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 10 is the camera answer: if granted, it moves on to the storage check; if denied,
        // nothing happens.
        switch (requestCode) {
            case 10: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        hasStoragePermission = permissionsDelegate.hasStoragePermission();
                        if (hasStoragePermission) {
                            gotToCreateStoryView();
                        } else {
                            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(this, perms, 100);
                        }
                    }
                    // This return sits inside the length check, so an empty result array falls
                    // through to case 100, whose own length check then does nothing.
                    return;
                }
            }
            case 100: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        gotToCreateStoryView();
                    }
                }
                return;
            }
        }
    }

    private void gotToCreateStoryView() {
        Intent intent = new Intent(this, CreateStoryActivity.class);
        // Only a pending story chosen from the grid is passed; a null value starts a new story.
        if (mSelectedUserStory != null)
            intent.putExtra(IntentKey.STORY.toString(), mSelectedUserStory);
        startActivity(intent);
        // Cleared so that the next create-story tap does not reuse this story.
        mSelectedUserStory = null;
    }

    private void gotChat() {
        // When the profile was opened from a chat, finishing returns to that chat instead of
        // stacking a second one.
        if (isComingFromChat) {
            finish();
            return;
        }
        Intent chatIntent = new Intent(this, ChatActivity.class);
        Talking talking = new Talking();

        // A known talking id reopens the existing conversation; without one, NEW_ROOM asks the
        // chat screen to create a new room.
        if (talkingId != null)
            talking.setId(talkingId);
        else
            chatIntent.putExtra(IntentKey.NEW_ROOM.toString(), true);

        talking.setUser(user);

        chatIntent.putExtra(IntentKey.TALKING.toString(), talking);
        chatIntent.putExtra(IntentKey.FROM_PRIVATE_PROFILE.toString(), true);
        chatIntent.putExtra(IntentKey.USER.toString(), user);
        // Started for a result so that a newly created conversation's id can come back through
        // CHAT_CODE into talkingId.
        startActivityForResult(chatIntent, CHAT_CODE);

    }

    @Override
    public void onClick(int position) {
        // Null entries in the story list are ignored when tapped.
        if (storiesListAdapter.getStories().get(position) != null) {
            Story story = (Story) storiesListAdapter.getStories().get(position);
            // A pending story goes back to the creation screen through the permission chain; any
            // other story is fetched by id with storyViewModel through getCurrentUserStoryById.
            if (story.isPending()) {
                trackEvent("consult_my_story_pending_via_story");
                mSelectedUserStory = story;
                checkCameraPermission();
            } else {
                trackEvent("consult_my_story_via_profil");
                getCurrentUserStoryById(((Story) storiesListAdapter.getStories().get(position)).getId(), storyViewModel, this, false);
            }
        }

    }

    @Override
    public void onLongClick(int position) {
        // Long-press preview only works on MyProfileActivity; its result comes back under request
        // code 202.
        if (this instanceof MyProfileActivity) if (storiesListAdapter.getStories().get(position) != null) {
            Intent intent = new Intent(this, PreviewStoryActivity.class);
            intent.putExtra(IntentKey.STORY.toString(), (Parcelable) storiesListAdapter.getStories().get(position));
            intent.putExtra(IntentKey.USER.toString(), user);
            startActivityForResult(intent, 202);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHAT_CODE && resultCode == RESULT_OK) {
            if (data.hasExtra(IntentKey.TALKING_ID.toString()))
                talkingId = data.getIntExtra(IntentKey.TALKING_ID.toString(), -1);
        }
        // Code 115 returns a picture index; setCurrentItem is posted so it runs after the pager
        // has laid out, and -1 leaves the pager where it is.
        if (requestCode == 115 && resultCode == RESULT_OK) {
            int index = data.getIntExtra(IntentKey.PICTURE_INDEX.toString(), -1);
            if (index != -1) {picturesPager.post(() -> {
                picturesPager.setCurrentItem(index);
            });
            }
        }
        // Code 202 returns the id of a deleted story; if the list becomes empty, the grid is
        // hidden and the empty container is shown.
        if (requestCode == 202 && resultCode == RESULT_OK) {
            int storyId = data.getIntExtra(IntentKey.STORY_ID.toString(), -1);
            if (storyId != -1 && storiesListAdapter != null) {
                storiesListAdapter.deleteStoryById(storyId);
                if (storiesListAdapter.getItemCount() == 0) {
                    recycleViewStories.setVisibility(View.GONE);
                    emptyStoriesContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected NestedScrollView.OnScrollChangeListener getScrollListener(GridLayoutManager layoutManager) {
        return (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The last child is the scroll view's content, so diff is the largest scroll offset:
            // for example, content 3000 tall in an 1800 viewport gives 1200, and the check below
            // passes once scrollY reaches 1200.
            View view = v.getChildAt(v.getChildCount() - 1);
            if (view != null) {
                int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                if (scrollY >= diff) {
                    // Only a downward scroll that reaches the bottom can start a load.
                    if (scrollY > oldScrollY) {
                        int total = layoutManager.getItemCount();
                        int lastItem = layoutManager.findLastVisibleItemPosition();
                        // For example, with total at 20 and the last visible position at 12, 20 <=
                        // 22, so a load starts unless one is already running or the last page has
                        // been reached.
                        if (!isLastPage && !isPaging && total <= lastItem + COUNT_IN_PAGE) {
                            if (Tools.isOnline(this)) {
                                isPaging = true;
                                addFooterLoader();
                                callGetUserProfile();
                            } else {
                                // No paging state changes while offline, so a later scroll to the
                                // bottom tries the load again.
                                Tools.popupGeneric(this, true, getString(R.string.no_internet), null);
                            }
                        }
                    }
                }
            }
        };
    }
    /**
     * Does nothing here; subclasses override it to fetch the next profile page, and the scroll
     * listener calls it.
     */
    public void callGetUserProfile(){}

}
