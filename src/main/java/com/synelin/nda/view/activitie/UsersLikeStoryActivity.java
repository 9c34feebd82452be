/*
 * Shows, page by page, the users who liked one story, whose id comes from the launching Intent.
 * Loading starts in onCreate through getData, which checks connectivity before callGetUserLikes
 * asks StoriesViewModel for a page and observes its LiveData. The first response builds the
 * adapter and scroll listener in initViews, and later responses are appended in onMoreUsersLoaded.
 * The shared fields page, isPaging and isLastPage steer this: isPaging marks a page request in
 * progress and chooses between building and appending, and isLastPage stops paging once a short
 * page arrives. Tapping a user opens a private profile for friends and a public profile otherwise.
 */
package com.synelin.nda.view.activitie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.synelin.nda.R;
import com.synelin.nda.adapter.UsersLikeListAdapter;
import com.synelin.nda.listener.RecycleViewItemClickListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallUsersLikes;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.UserRelationShipState;
import com.synelin.nda.viewmodel.StoriesViewModel;

import java.util.ArrayList;

public class UsersLikeStoryActivity extends BaseActivity implements RecycleViewItemClickListener,
        View.OnClickListener {

    /**
     * Page size sent to the view model; a page with fewer users than this is treated as the last
     * one.
     */
    private static final int COUNT_IN_PAGE = 12;

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.likes_recycler_view)
    RecyclerView userLikesRecyclerView;

    private int storyId;
    private UsersLikeListAdapter usersLikeListAdapter;
    private StoriesViewModel storiesViewModel;

    private LinearLayoutManager layoutManager;
    private int page = 1;
    private boolean isPaging;
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, 0);
        setContentView(R.layout.activity_users_like_story);

        back.setOnClickListener(this);
        // -1 is used when the Intent carries no story id.
        storyId = getIntent().getIntExtra(IntentKey.STORY_ID.toString(), -1);
        getData();
    }

    private void getData() {
        if (Tools.isOnline(this)) {
            storiesViewModel = ViewModelProviders.of(this).get(StoriesViewModel.class);
            callGetUserLikes();
        } else {
            // Offline on first load, the popup's action closes the screen, since there is nothing
            // to show.
            Tools.popupGeneric(this, false, getResources()
                            .getString(R.string.no_internet),
                    new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
        }
    }

    private void callGetUserLikes() {
        // The blocking progress appears only for the first load; later pages show a footer loader
        // in the list instead.
        if (!isPaging) {
            showBlockProgress();
        }

        storiesViewModel.getUsersLikes(storyId, page, COUNT_IN_PAGE);
        storiesViewModel.getUsersLikesLiveData().observe(this, new Observer<Resource<CallUsersLikes>>() {
            @Override
            public void onChanged(Resource<CallUsersLikes> callUsersLikesResource) {

                hideBlockProgress();
                // A non-empty message is handled as an error: the popup closes the screen and the
                // data is not read.
                if (callUsersLikesResource.message != null && !callUsersLikesResource.message.isEmpty()) {
                    Tools.popupGeneric(UsersLikeStoryActivity.this, false, callUsersLikesResource.message,
                            new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                } else {
                    // isPaging is still true during a page request, so it selects appending over
                    // rebuilding the list.
                    if (!isPaging) {
                        initViews(callUsersLikesResource.data.getUsers());
                    } else {
                        onMoreUsersLoaded(callUsersLikesResource.data.getUsers());
                    }
                }
            }
        });
    }

    private void incrementPage(ArrayList<User> users) {
        // Example: 12 users on page 1 move page to 2; 5 users, or null, set isLastPage, and no
        // further page is requested.
        if (users != null && users.size() >= COUNT_IN_PAGE) {
            page++;
        } else {
            isLastPage = true;
        }
    }

    private void onMoreUsersLoaded(final ArrayList<User> users) {
        incrementPage(users);
        // The footer removal and the append are both posted to the list view, so they run in that
        // order on the UI thread.
        removeFooterLoader();
        userLikesRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                usersLikeListAdapter.appendUser(users);
                usersLikeListAdapter.notifyDataSetChanged();
                // isPaging is cleared only after the new users are in the adapter, so scrolling
                // cannot start another request before then.
                isPaging = false;
            }
        });

    }

    private void initViews(ArrayList<User> users) {
        // page is advanced before the list is built, so a later scroll-triggered request asks for
        // the following page.
        incrementPage(users);
        usersLikeListAdapter = new UsersLikeListAdapter(this, users, this);
        layoutManager = new LinearLayoutManager(this);
        userLikesRecyclerView.setLayoutManager(layoutManager);
        userLikesRecyclerView.setAdapter(usersLikeListAdapter);

        userLikesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // Example: with 24 items and the last visible item at position 12, 24 <= 12 + 12
                // triggers a load; at position 11 it does not.
                if (!isLastPage && !isPaging) {
                    // Load the next page once the end of the list is within one page of the last visible item
                    if (itemCount <= (lastVisibleItemPosition + COUNT_IN_PAGE)) {
                        if (!Tools.isOnline(UsersLikeStoryActivity.this)) {
                            // This popup is given no action and no page is requested, so a later
                            // scroll event tries again.
                            Tools.popupGeneric(UsersLikeStoryActivity.this, true, getString(R.string.no_internet), null);
                            return;
                        } else {
                            // isPaging is set before the request, so further scroll events are
                            // ignored and the response is routed to onMoreUsersLoaded.
                            isPaging = true;
                            addFooterLoader();
                            callGetUserLikes();
                        }
                    }
                }
            }
        });
    }

    private void addFooterLoader() {
        userLikesRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                usersLikeListAdapter.enableFooter(true);
                usersLikeListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void removeFooterLoader() {
        userLikesRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                usersLikeListAdapter.enableFooter(false);
                usersLikeListAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(int position) {
        final User user = usersLikeListAdapter.getUserAtPosition(position);
        // Friends open the private profile by user id; anyone else opens the public profile with
        // the whole User and request code 406.
        if (user.getRelationship().equals(UserRelationShipState.FRIEND)) {
            startPrivateProfileActivity(position);
        } else {
            navigateToPublicProfile(user);
        }
    }

    @Override
    public void onLongClick(int position) {

    }

    private void navigateToPublicProfile(User user) {
        final Intent intent = new Intent(this, PublicProfileActivity.class);
        intent.putExtra(IntentKey.USER.toString(), user);
        // onActivityResult matches 406 and reloads the list when the public profile returns OK.
        startActivityForResult(intent, 406);
    }

    private void startPrivateProfileActivity(int position) {
        final Intent intent = new Intent(this, PrivateProfileActivity.class);
        intent.putExtra(IntentKey.USER_ID.toString(), usersLikeListAdapter.getUserAtPosition(position).getId());
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the slide-out animation whenever the screen pauses, pairing with the slide-in set
        // in onCreate.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (116 == requestCode
                && Activity.RESULT_OK == resultCode) {

            Tools.showCustomCrouton(this,
                    getResources().getString(R.string.spend_boosters_success));
        }

        if (406 == requestCode && resultCode == Activity.RESULT_OK) {
            // Resetting page and isLastPage and calling getData reloads from the first page. With
            // isPaging false, the response goes to initViews, which builds a new adapter.
            page = 1;
            isLastPage = false;
            getData();
            // Only the presence of the extra is checked; its value is not read.
            if (data != null && data.hasExtra(IntentKey.BOOSTERS_SPEND.toString())) {
                Tools.showCustomCrouton(this, getResources().getString(R.string.spend_boosters_success));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, including returns from the profile screens.
        TrackingManager.getInstance(this).trackScreen(this, "MyStory_Likes_Detail");
    }
}
