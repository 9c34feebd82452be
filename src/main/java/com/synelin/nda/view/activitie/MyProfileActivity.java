/*
 * Shows the signed-in user's own profile on the private-profile screen from
 * PrivateProfileBaseActivity, with a two-column grid of their stories. getData checks connectivity
 * and calls callGetUserProfile, which requests ten stories per page. The response goes to
 * initViews on the first load or to onMoreStoriesLoaded while paging. Further pages are triggered
 * by the listener from getScrollListener on the nested scroll view. Returning from profile
 * management resets the page and reloads everything.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.synelin.nda.R;
import com.synelin.nda.adapter.MyStoriesListAdapter;
import com.synelin.nda.listener.RecycleViewItemClickListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.user.UserProfile;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.viewmodel.StoriesViewModel;
import com.synelin.nda.viewmodel.UserProfileViewModel;

public class MyProfileActivity extends PrivateProfileBaseActivity implements RecycleViewItemClickListener, View.OnClickListener  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        getData();
    }


    private void getData(){
        if (Tools.isOnline(this)) {
            callGetUserProfile();
        } else {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), () -> finish());
        }
    }

    @Override
    public void callGetUserProfile() {
        // The full progress bar is shown only for a first load, not while paging.
        if(!isPaging)
            showProgressBar();
        userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
        storyViewModel = ViewModelProviders.of(this).get(StoriesViewModel.class);
        userProfileViewModel.getMyProfile(page, 10);
        userProfileViewModel.getMyProfileLiveData().observe(this, resource -> {
            hideProgressBar();
            // Success is a null or empty message. A response without data or user changes nothing
            // beyond hiding the progress bar. Any other message shows a popup whose action closes
            // the screen.
            if(resource.message == null || resource.message.isEmpty()) {
                if (resource.data != null && resource.data.getUser() != null) {
                    if(isPaging)
                        onMoreStoriesLoaded(resource.data);
                    else
                        initViews(resource.data);
                }
            } else
                Tools.popupGeneric(this, false, resource.message, () -> finish());
        });
    }


    protected void initViews(UserProfile userProfile){
        // user is stored before the rest of the setup, which reads it to choose between the
        // stories grid and the empty-stories placeholder.
        this.user = userProfile.getUser();
        initTypeFaces();
        initListeners();
        initPicturesViewPager();
        initTexts(getResources().getString(R.string.my_profile_description));
        if(user.getStories() != null && !user.getStories().isEmpty())
            initStoriesList();
        else emptyStoriesContainer.setVisibility(View.VISIBLE);
    }

    protected void initStoriesList() {
        myStoriesContainer.setVisibility(View.VISIBLE);
        incrementPage(user.getStories());
        // The RecyclerView's own nested scrolling is turned off and left to the enclosing
        // NestedScrollView, whose scroll listener drives paging.
        recycleViewStories.setNestedScrollingEnabled(false);
        storiesListAdapter = new MyStoriesListAdapter(MyProfileActivity.this, user, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MyProfileActivity.this, 2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A null entry in the adapter's stories spans both columns; each real story takes
                // one of the two cells.
                return storiesListAdapter.getStories().get(position) == null ? 2 : 1;
            }
        });

        recycleViewStories.setLayoutManager(gridLayoutManager);
        recycleViewStories.setAdapter(storiesListAdapter);
        nestedScrollView.setNestedScrollingEnabled(true);
        nestedScrollView.setOnScrollChangeListener(getScrollListener(gridLayoutManager));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.update_profile_btn:
                goToUpdateProfile();
                break;
        }
    }

    /**
     * go to update profile
     */
    private void goToUpdateProfile() {
        Intent intent = new Intent(MyProfileActivity.this, ProfileManagementActivity.class);
        startActivityForResult(intent, 777);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 777 from profile management triggers the reload, whatever the result
        // code; page and the last-page flag are reset so stories restart from page one.
        if(requestCode == 777) {
            page = 1;
            isLastPage = false;
            getData();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "MyProfile");
    }
}
