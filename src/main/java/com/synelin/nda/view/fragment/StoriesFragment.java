/*
 * Shows a paged two-column grid of stories, either the general feed or a feed filtered by hashtags
 * typed into a search field, and handles story taps, story creation and a contacts dialog opened
 * from a first-contact row. Every list load goes through StoriesViewModel LiveData: first-page
 * loads build a fresh adapter in onFirstPageLoaded, refreshes and validated searches replace the
 * adapter's lists in onLoadItems, and the scroll listener requests further pages that
 * onNextPageLoaded appends. The fields page, isLastPage, isLoading and isRefreshing are shared by
 * all of these paths, with incrementPage advancing or closing the paging after each response and
 * resetPage rewinding it. The static lastHashTag keeps the search text from onPause so that
 * fetchData can restore the filtered search when the view is rebuilt.
 */
package com.synelin.nda.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.StoriesListAdapter;
import com.synelin.nda.listener.HashTagValidationListener;
import com.synelin.nda.listener.StoryClickListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallRelationShip;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.story.CallStories;
import com.synelin.nda.model.story.CallStoryDetails;
import com.synelin.nda.model.story.HashTag;
import com.synelin.nda.model.story.Story;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.PermissionsDelegate;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.Gender;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.StoryType;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.CreateStoryActivity;
import com.synelin.nda.view.activitie.ProfileCriteriasActivity;
import com.synelin.nda.view.customView.HashTagSelectEditText;
import com.synelin.nda.view.dialog.ContactsDialog;
import com.synelin.nda.viewmodel.BoostersViewModel;
import com.synelin.nda.viewmodel.RelationShipViewModel;
import com.synelin.nda.viewmodel.StoriesViewModel;

import java.util.ArrayList;

/**
 * Acts as the search field's hashtag listener, the pull-to-refresh listener and the adapter's
 * story click listener, so all three kinds of callbacks land on this one instance and share its
 * paging state.
 */
public class StoriesFragment extends BaseFragment implements HashTagValidationListener, SwipeRefreshLayout.OnRefreshListener, StoryClickListener {

    private static final String TAG = StoriesFragment.class.getSimpleName();

    /**
     * Request code passed to the host activity's startActivityForResult in goToSettings and
     * matched in onActivityResult.
     */
    private static final int SETTINGS_CODE = 111;
    /**
     * Used only for story details in getStoryById; storiesViewModel below serves the list pages.
     * Both come from ViewModelProviders.of(this).get(StoriesViewModel.class), so within this
     * fragment they are the same instance.
     */
    private StoriesViewModel storyViewModel;

    private View view;

    @BindView(R.id.rv_stories)
    RecyclerView recycleViewStories;

    @BindView(R.id.search_hash_tags_recycle_view)
    RecyclerView searchByHashTagRecycleView;

    @BindView(R.id.search_stories) HashTagSelectEditText mEditTextSearch;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.storiesHeader) View mHeader;
    @BindView(R.id.storiesTitleCriteria) View mCritria;
    @BindView(R.id.storiesTitleClear) ImageView mImageViewTitleClear;
    @BindView(R.id.storiesTitleSearch) ImageView mImageViewTitleSearch;
    @BindView(R.id.storiesTitle) TextView mTitle;
    @BindView(R.id.search_container) protected View mSearchContainer;
    @BindView(R.id.storiesSearch) ImageView imageViewSearch;

    private StoriesViewModel storiesViewModel;

    private StoriesListAdapter storiesListAdapter;

    private ArrayList<HashTag> currentHashTagList;

    /**
     * Next page number to request, starting at 1; incrementPage moves it forward after each
     * response and resetPage sets it back to 1.
     */
    private int page = 1;
    /**
     * Page size sent with each request; also the threshold that incrementPage and the scroll
     * listener use to decide whether more pages can exist.
     */
    private int limit = 10;

    /**
     * Set by incrementPage once a response has both lists shorter than limit; while true the
     * scroll listener requests nothing, until resetPage clears it.
     */
    private boolean isLastPage = false;

    /**
     * True from the moment a list request is sent until its observer fires, so the scroll listener
     * cannot start a second request for the same page.
     */
    private boolean isLoading = false;

    /**
     * True between onPause and the next onResume or fetchData; while set, onHashTagCleared only
     * hides the search UI and does not reload the feed.
     */
    private boolean cancelHashatgListener = false;
    private BoostersViewModel boostersViewModel;

    /**
     * Set by onRefresh and scrollToTop. It makes fetchFirstPage hand its result to onLoadItems,
     * which keeps the existing adapter, and stops getStoriesByHashTag from showing the progress
     * bar; onLoadItems and onPause clear it.
     */
    private boolean isRefreshing = false;
    protected RelationShipViewModel relationShipViewModel;

    /**
     * Suggestions from the last getContacts response, empty when none came back; handed to
     * ContactsDialog together with mFreeMatchValue.
     */
    private ArrayList<User> mContacts;
    /**
     * Non-null only while a dialog opened by openContacts has not been dismissed; onActivityResult
     * forwards results to it during that time.
     */
    private ContactsDialog mContactsDialog;

    /**
     * First suggested user, or null when suggestions failed or were empty; given to each new
     * adapter and to enableFirstContacts.
     */
    private User mFirstContact;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.stories_fragment, container, false);

        // Keeps this fragment instance across configuration changes, so fields such as the paging
        // state survive while the view is inflated again.
        setRetainInstance(true);

        // Binding has to happen before initViews, which configures the bound views.
        ButterKnife.bind(this, view);

        initViews();

        // Runs after initViews because it relies on the search field being initialized.
        fetchData();

        // The suggestions request runs alongside the first stories request; whichever finishes
        // first, the adapter ends up with the contact row, either through the constructor argument
        // or through the null-checked adapter calls in getContacts.
        getContacts();

        return view;
    }

    /**
     * Asks for the booster spend value for "PUSH_FORWARD" under a blocking progress bar and opens
     * the contacts dialog only once that value arrives; a null value shows the server error popup
     * instead.
     */
    private void openContacts() {
        boostersViewModel.getBoosterSpend("PUSH_FORWARD");
        showBlockProgressBar();
        boostersViewModel.getBoosterSpendLiveData().observe(this, spend -> {
            hideBlockProgressBar();
            if (spend == null) {
                Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.server_error), null);
            } else {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int height = size.y;
                // The dialog gets the screen height minus the header height, so for example a 1920
                // pixel screen with a 200 pixel header gives a dialog height of 1720.
                mContactsDialog = new ContactsDialog((ConnectedHomeActivity) getActivity(), mContacts, height - mHeader.getHeight(), mFreeMatchValue);
                // On dismissal the suggestions are requested again and the reference is cleared,
                // so onActivityResult stops forwarding results to a closed dialog.
                mContactsDialog.setOnDismissListener(di -> {
                    getContacts();
                    mContactsDialog = null;
                });
                mContactsDialog.show();
            }
        });
    }

    /**
     * Chooses between restoring the hashtag search saved in onPause and loading the general feed,
     * and re-enables the reaction to cleared hashtags.
     */
    private void fetchData() {
        cancelHashatgListener = false;

        // Only text longer than one character is restored, so "#a" brings the filtered search back
        // while a lone "#" falls through to the general feed.
        if (!TextUtils.isEmpty(lastHashTag) && lastHashTag.length() > 1) {
            // Posted to the view's queue so that it runs once the hierarchy returned from
            // onCreateView is attached.
            mEditTextSearch.post(()->{
                mEditTextSearch.setText(Tools.formatHashTagInput(lastHashTag));
                updateIcons();
                updateTitle();
                mEditTextSearch.onValidate();
                // fetchFirstPageByHashTag builds its query from currentHashTagList, which in this
                // class is assigned only in onValidateHashTags.
                fetchFirstPageByHashTag();
            });
        } else {
            mEditTextSearch.clear();
            getDataFromWs();
        }
    }

    private int mFreeMatchValue;

    /**
     * Requests the first 10 suggestions and tells any existing adapter to show a loader in the
     * first-contact row until the response arrives. seekingWoman is true only for a man whose
     * attraction equals Gender.WOMAN.
     */
    private void getContacts() {
        mFirstContact = null;
        if (storiesListAdapter != null) {
            storiesListAdapter.enableFirstContactsLoader();
        }
        relationShipViewModel = ViewModelProviders.of(this).get(RelationShipViewModel.class);
        boolean seekingWoman = NdaApplication.app().getPreferences().getProfile().getUser().isMan()
                && Gender.WOMAN.toString().equals(NdaApplication.app().getPreferences().getProfile().getUser().getAttraction());
        relationShipViewModel.getSuggestionsHF(seekingWoman, 1, 10);
        // Three outcomes: a non-empty message hides the contact row; a NO_RELATION status or an
        // empty or missing user list hides it, empties mContacts and zeroes mFreeMatchValue;
        // otherwise the users, the free match value and the first user are stored and shown.
        relationShipViewModel.getSuggestionsLiveData().observe(this, (Resource<CallRelationShip> resource) -> {
            if (resource != null && resource.message != null && !resource.message.isEmpty()) {
                mFirstContact = null;
                if (storiesListAdapter != null) {
                    storiesListAdapter.disableFirstContacts();
                }
            } else {
                CallRelationShip data = resource != null ? resource.data : null;
                // Since && binds tighter than ||, this reads as a NO_RELATION status, or no data,
                // or a null or empty user list.
                if (resource != null && resource.status != null && resource.status.getCode() == Status.NO_RELATION.getCode()
                        || data == null || data.getUsers() == null || data.getUsers().isEmpty()) {
                    mFirstContact = null;
                    if (storiesListAdapter != null) {
                        storiesListAdapter.disableFirstContacts();
                    }
                    mContacts = new ArrayList<>();
                    mFreeMatchValue = 0;
                } else {
                    mContacts = resource.data.getUsers();
                    mFreeMatchValue = resource.data.getFreeMatch();
                    mFirstContact = data.getUsers().get(0);
                    if (storiesListAdapter != null) {
                        storiesListAdapter.enableFirstContacts(mFirstContact);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        searchByHashTagRecycleView.setLayoutManager(manager);
        mEditTextSearch.setHashTagValidationListener(this);
        // The home search mask is null when the host is not a ConnectedHomeActivity.
        mEditTextSearch.initialize(getHomeSearchMask(), mSearchContainer, searchByHashTagRecycleView, imageViewSearch);

        refreshLayout.setOnRefreshListener(this);

        storyViewModel = ViewModelProviders.of(this).get(StoriesViewModel.class);
        boostersViewModel = ViewModelProviders.of(this).get(BoostersViewModel.class);

        mTitle.setOnClickListener(StoriesFragment.this::onHashTagsClicked);
        mCritria.setOnClickListener(StoriesFragment.this::onCriteriaClicked);
        // Clearing resets the title and icons to their empty-search state first; onHashTagCleared
        // then reloads the general feed unless the fragment is paused.
        mImageViewTitleClear.setOnClickListener(view -> {
            mEditTextSearch.clear();
            updateIcons();
            updateTitle();
            onHashTagCleared();
        });
    }

    /**
     * Loads page 1 of the general feed. During a refresh the result replaces the current adapter's
     * lists through onLoadItems; otherwise onFirstPageLoaded builds a new adapter.
     */
    private void fetchFirstPage() {
        StoriesFragment.this.page = 1;

        StoriesFragment.this.isLoading = true;
        storiesViewModel = ViewModelProviders.of(StoriesFragment.this).get(StoriesViewModel.class);
        storiesViewModel.getStories(page, limit);
        storiesViewModel.getStoriesLiveData().observe(StoriesFragment.this, new Observer<Resource<CallStories>>() {

            @Override
            public void onChanged(Resource<CallStories> callStoriesResource) {
                StoriesFragment.this.isLoading = false;
                StoriesFragment.this.hideProgressBar();

                StoriesFragment.this.refreshLayout.setRefreshing(false);

                CallStories data = callStoriesResource.data;
                // A non-empty message or missing data counts as an error and shows the popup;
                // success needs both an empty or null message and data.
                if (callStoriesResource.message != null && !callStoriesResource.message.isEmpty() || data == null) {
                    Tools.popupGeneric(StoriesFragment.this.getActivity(), false, callStoriesResource.message, null);
                } else {
                    if (isRefreshing) {
                        onLoadItems(data);
                    } else {
                        onFirstPageLoaded(data);
                    }
                }
            }
        });
    }

    /**
     * Loads page 1 of the filtered feed for the restore path in fetchData; unlike
     * getStoriesByHashTag it always builds a new adapter through onFirstPageLoaded.
     */
    private void fetchFirstPageByHashTag() {
        StoriesFragment.this.page = 1;

        String hashTags = Tools.buildSelectedHashTagsString(currentHashTagList);
        StoriesFragment.this.isLoading = true;

        storiesViewModel = ViewModelProviders.of(StoriesFragment.this).get(StoriesViewModel.class);
        storiesViewModel.getStoriesByHashTag(page, limit, hashTags);
        storiesViewModel.getStoriesLiveData().observe(StoriesFragment.this, new Observer<Resource<CallStories>>() {

            @Override
            public void onChanged(Resource<CallStories> callStoriesResource) {
                StoriesFragment.this.isLoading = false;
                StoriesFragment.this.hideProgressBar();

                StoriesFragment.this.refreshLayout.setRefreshing(false);

                CallStories data = callStoriesResource.data;
                if (callStoriesResource.message != null && !callStoriesResource.message.isEmpty() || data == null) {
                    Tools.popupGeneric(StoriesFragment.this.getActivity(), false, callStoriesResource.message, null);
                } else {
                    onFirstPageLoaded(data);
                }
            }
        });
    }

    /**
     * Loads page 1 of the filtered feed after a validated search, a refresh or scrollToTop, and
     * does nothing while the fragment is not visible. The result goes to onLoadItems, which falls
     * back to building an adapter when none exists.
     */
    private void getStoriesByHashTag() {
        if (!isVisible()) { return; }

        if (!isRefreshing) {
            showProgressBar();
        }

        String hashTags = Tools.buildSelectedHashTagsString(currentHashTagList);
        // Besides rewinding the paging, resetPage also requests the suggestions again.
        resetPage();
        isLoading = true;

        storiesViewModel = ViewModelProviders.of(StoriesFragment.this).get(StoriesViewModel.class);
        storiesViewModel.getStoriesByHashTag(page, limit, hashTags);
        storiesViewModel.getStoriesLiveData().observe(StoriesFragment.this, new Observer<Resource<CallStories>>() {

            @Override
            public void onChanged(Resource<CallStories> callStoriesResource) {
                StoriesFragment.this.isLoading = false;
                StoriesFragment.this.refreshLayout.setRefreshing(false);
                StoriesFragment.this.hideProgressBar();

                CallStories data = callStoriesResource.data;
                if (callStoriesResource.message != null && !callStoriesResource.message.isEmpty() || data == null) {
                    Tools.popupGeneric(StoriesFragment.this.getActivity(), false, callStoriesResource.message, null);
                } else {
                    onLoadItems(data);
                }
            }
        });
    }

    /**
     * Requests the current page of the filtered feed; the footer loader it removes on response is
     * added by the scroll listener before calling it.
     */
    private void fetchNextPageByHashTag() {
        isLoading = true;

        storiesViewModel.getStoriesByHashTag(page, limit, Tools.buildSelectedHashTagsString(currentHashTagList));
        storiesViewModel.getStoriesLiveData().observe(StoriesFragment.this, new Observer<Resource<CallStories>>() {

            @Override
            public void onChanged(Resource<CallStories> callStoriesResource) {

                StoriesFragment.this.isLoading = false;
                StoriesFragment.this.removeFooterLoader();

                CallStories data = callStoriesResource.data;
                if (callStoriesResource.message != null && !callStoriesResource.message.isEmpty() || data == null) {
                    Tools.popupGeneric(StoriesFragment.this.getActivity(), false, callStoriesResource.message, null);
                } else {
                    onNextPageLoaded(data);
                }
            }
        });
    }

    /**
     * Requests the current page of the general feed, showing the footer loader itself until the
     * response arrives.
     */
    private void fetchNextPage() {
        isLoading = true;
        addFooterLoader();

        storiesViewModel.getStories(page, limit);
        storiesViewModel.getStoriesLiveData().observe(StoriesFragment.this, new Observer<Resource<CallStories>>() {

            @Override
            public void onChanged(Resource<CallStories> callStoriesResource) {

                StoriesFragment.this.isLoading = false;
                StoriesFragment.this.removeFooterLoader();

                CallStories data = callStoriesResource.data;
                if (callStoriesResource.message != null && !callStoriesResource.message.isEmpty() || data == null) {
                    Tools.popupGeneric(StoriesFragment.this.getActivity(), false, callStoriesResource.message, null);
                } else {
                    onNextPageLoaded(data);
                }
            }
        });
    }

    /**
     * Both footer helpers rebind the whole list and need an adapter, which exists only after a
     * first page has loaded.
     */
    private void addFooterLoader() {
        storiesListAdapter.enableFooter(true);
        storiesListAdapter.notifyDataSetChanged();
    }

    private void removeFooterLoader() {
        storiesListAdapter.enableFooter(false);
        storiesListAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a further page to the adapter's existing lists rather than replacing them, then
     * rebuilds the row list.
     */
    private void onNextPageLoaded(CallStories callStories) {
        // This is for both list, recents and filtered
        ArrayList<Story> lastStories = callStories.getLastStories();
        ArrayList<Story> filteredStories = callStories.getFilteredStories();

        // Also marks the last page when both lists come back shorter than the limit
        incrementPage(lastStories, filteredStories);

        storiesListAdapter.appendRecentStories(lastStories);
        storiesListAdapter.appendFilteredStories(filteredStories);
        storiesListAdapter.buildStoriesRowsList();

        recycleViewStories.post(() -> {
            storiesListAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Replaces the adapter's lists with a fresh page 1 and closes any running pull-to-refresh.
     */
    private void onLoadItems(CallStories callStories) {
        if (isRefreshing) {
            isRefreshing = false;
            refreshLayout.setRefreshing(false);
        }

        // This is for both list, recents and filtered
        ArrayList<Story> lastStories = callStories.getLastStories();
        ArrayList<Story> filteredStories = callStories.getFilteredStories();

        if (storiesListAdapter != null) {
            // This is critical to control the condition for next page call, if there're no more entries
            incrementPage(lastStories, filteredStories);

            storiesListAdapter.setRecentStoriesList(lastStories);
            storiesListAdapter.setFilteredStoriesList(filteredStories);
            storiesListAdapter.buildStoriesRowsList();
            storiesListAdapter.notifyDataSetChanged();
        } else {
            // With no adapter yet, such as a filtered search finishing before any feed has loaded,
            // the page builds the adapter instead.
            onFirstPageLoaded(callStories);
        }
    }

    /**
     * Builds the adapter and grid for a page 1 response and advances the paging through
     * incrementPage.
     */
    private void onFirstPageLoaded(CallStories callStories) {
        ArrayList<Story> lastStories = callStories.getLastStories();
        ArrayList<Story> filteredStories = callStories.getFilteredStories();

        incrementPage(lastStories, filteredStories);

        // A new adapter, layout manager and scroll listener are attached on each first-page load,
        // and a repeat call replaces the earlier scroll listener on the RecyclerView.
        storiesListAdapter = new StoriesListAdapter(getActivity(), lastStories, filteredStories, mFirstContact);

        storiesListAdapter.setStoryClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // DATA and ADD_STORY rows take one of the two columns; every other row, and any position
        // past the adapter's story list such as the footer, spans both columns.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < storiesListAdapter.getStories().size() && (storiesListAdapter.getStories().get(position).getStoryType() == StoryType.DATA || storiesListAdapter.getStories().get(position).getStoryType() == StoryType.ADD_STORY)) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        recycleViewStories.setLayoutManager(manager);
        recycleViewStories.setAdapter(storiesListAdapter);
        // Clearing first ensures only the listener bound to the new layout manager reacts to
        // scrolling.
        recycleViewStories.clearOnScrollListeners();
        recycleViewStories.addOnScrollListener(getScrollListener(manager));
    }

    /**
     * Triggers the next page when the user scrolls down past the last story, provided nothing is
     * loading, more pages may exist and at least one list has reached a full page.
     */
    private RecyclerView.OnScrollListener getScrollListener(  GridLayoutManager gridLayoutManager) {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = recyclerView.getChildCount();
                int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();

                int filteredCount = storiesListAdapter.getFilteredListRealCount();
                int recentCount = storiesListAdapter.getRecentListRealCount();

                // Total of real stories in both lists, compared below with the last visible
                // position to detect the end of the list.
                int count = filteredCount + recentCount;

                // Non-story rows at the top of the list, subtracted from the visible count
                int roundCount = filteredCount > limit ? 1 : 2;

                if (recentCount > 0) {
                    roundCount++;
                }

                // Worked example with limit 10: 15 filtered and 3 recent stories give roundCount 1
                // + 1 = 2; with the first visible position 0 and 8 children visible, 8 - 2 = 6 is
                // compared with 18.
                int effectiveVisibleItemCount = firstVisiblePosition < roundCount
                        ? visibleItemCount - (roundCount - firstVisiblePosition)
                        : visibleItemCount;

                if (!isLoading && !isLastPage) {
                    // dy > 0 limits this to downward scrolling, and the sum reaching count means
                    // the last story is on screen.
                    if (dy > 0 && (effectiveVisibleItemCount + firstVisiblePosition) >= count) {
                        if (firstVisiblePosition >= 0) {
                            // With limit 10, 7 filtered and 4 recent stories never trigger a
                            // request, since neither list filled a page.
                            if (filteredCount >= limit || recentCount >= limit) {
                                if (!Tools.isOnline(getActivity())) {
                                    Tools.popupGeneric(getActivity(), true, getString(R.string.no_internet), null);
                                } else {
                                    // The filtered path adds the footer here because
                                    // fetchNextPageByHashTag does not add it itself.
                                    if (mEditTextSearch.isValidHashTagText() ) {
                                        addFooterLoader();
                                        fetchNextPageByHashTag();
                                    } else {
                                        fetchNextPage();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Stores the validated tags, loads their first page and closes the search overlay and home
     * mask.
     */
    @Override
    public void onValidateHashTags(ArrayList<HashTag> validatedHashTags) {
        currentHashTagList = validatedHashTags;
        getStoriesByHashTag();
        mSearchContainer.setVisibility(View.GONE);
        updateTitle();
        updateIcons();
        setHomeMaskVisibility(false);
    }

    /**
     * A non-empty search shows its text in black as the title; an empty one shows the default
     * stories title in white.
     */
    private void updateTitle() {
        if (!TextUtils.isEmpty(mEditTextSearch.getText().toString())) {
            mTitle.setText(mEditTextSearch.getText().toString());
            mTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
        } else {
            mTitle.setText(R.string.stories_title);
            mTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        }
    }

    /**
     * Shows the clear icon while there is search text and the search icon otherwise.
     */
    private void updateIcons() {
        if (!TextUtils.isEmpty(mEditTextSearch.getText().toString())) {
            mImageViewTitleClear.setVisibility(View.VISIBLE);
            mImageViewTitleSearch.setVisibility(View.GONE);
        } else {
            mImageViewTitleClear.setVisibility(View.GONE);
            mImageViewTitleSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always hides the search UI. When not paused it rewinds the paging and loads the general
     * feed; when offline the popup's action finishes the host activity.
     */
    @Override
    public void onHashTagCleared() {
        mSearchContainer.setVisibility(View.GONE);
        setHomeMaskVisibility(false);

        if (cancelHashatgListener) {
            return;
        }

        resetPage();

        if (Tools.isOnline(getActivity())) {
            showProgressBar();
            fetchFirstPage();
        } else {
            Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.no_internet), new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onHide() {
        mSearchContainer.setVisibility(View.GONE);
        setHomeMaskVisibility(false);
    }

    /**
     * Offline, the spinner is stopped at once and nothing reloads. Online, page 1 of whichever
     * feed is active is loaded with isRefreshing set, so the current adapter is kept.
     */
    @Override
    public void onRefresh() {
        if (!Tools.isOnline(getActivity())) {
            Tools.popupGeneric(getActivity(), false, getString(R.string.no_internet), null);
            refreshLayout.setRefreshing(false);
            return;
        }

        isRefreshing = true;
        resetPage();

        if (mEditTextSearch.isValidHashTagText()) {
            getStoriesByHashTag();
        } else {
            fetchFirstPage();
        }
    }

    /**
     * Filled in by createStory on API 23 and above and read again in onRequestPermissionsResult.
     */
    PermissionsDelegate permissionsDelegate;
    boolean hasCameraPermissionCamera;
    boolean hasStoragePermission;

    /**
     * On API 23 and above the camera permission is checked first and then storage, asking for the
     * missing one with request code 10 for camera or 100 for storage. Below API 23 it goes
     * straight to the create screen.
     */
    private void createStory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsDelegate = new PermissionsDelegate(getActivity());
            hasCameraPermissionCamera = permissionsDelegate.hasCameraPermission();

            if (hasCameraPermissionCamera) {
                hasStoragePermission = permissionsDelegate.hasStoragePermission();
                if (hasStoragePermission) {
                    gotToCreateStoryView();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
            }
        } else {
            gotToCreateStoryView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array leaves everything unchanged. Each request asks for a single
        // permission, so only the first result is checked.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 10:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // After the camera is granted, storage is checked next, so the same
                        // two-step chain as in createStory is followed.
                        hasStoragePermission = permissionsDelegate.hasStoragePermission();
                        if (hasStoragePermission) {
                            gotToCreateStoryView();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                        }
                    } else {
                        // A denial discards any selected story, so a later attempt starts without
                        // it.
                        mSelectedUserStory = null;
                    }
                    break;
                case 100:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        gotToCreateStoryView();
                    } else {
                        mSelectedUserStory = null;
                    }
                    break;
            }
        }
    }

    /**
     * Passes the selected story as an extra when one is set, then clears it so the next launch
     * starts without it.
     */
    private void gotToCreateStoryView() {
        Intent intent = new Intent(getActivity(), CreateStoryActivity.class);
        if (mSelectedUserStory != null) {
            intent.putExtra(IntentKey.STORY.toString(), mSelectedUserStory);
        }
        startActivity(intent);
        mSelectedUserStory = null;
    }

    private void goToSettings() {
        // Tracks the screen before launching the criteria screen through the host activity with
        // SETTINGS_CODE.
        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Settings_Display_Story");
        Intent intent = new Intent(getActivity(), ProfileCriteriasActivity.class);
        intent.putExtra(IntentKey.FROM_STORIES.toString(), true);
        getActivity().startActivityForResult(intent, SETTINGS_CODE);
    }

    /**
     * Opens the search overlay and home mask, then focuses the field and shows the keyboard.
     */
    public void onHashTagsClicked(View view) {
        trackEvent(TrackingEvents.Events.GO_TO_SEARCH_HASHTAG);
        mSearchContainer.setVisibility(View.VISIBLE);
        setHomeMaskVisibility(true);
        mEditTextSearch.requestFocus();
        Tools.showKeyboard(mEditTextSearch, getContext());
    }

    public void onCriteriaClicked(View view) {
        goToSettings();
    }

    /**
     * Offline, the popup's action does nothing, unlike onHashTagCleared, whose popup finishes the
     * host activity.
     */
    private void getDataFromWs() {
        if (Tools.isOnline(getActivity())) {

            showProgressBar();
            fetchFirstPage();
        } else {
            Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.no_internet), new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Reacts to the codes 116, SETTINGS_CODE, 112 and 406, but only with RESULT_OK. One 112 result
     * can carry several extras, and each one present adds its own reaction. Results of any code
     * are passed on to an open contacts dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 116 && resultCode == Activity.RESULT_OK) {
            onSpendBoostersResult(data);
        }

        if (requestCode == SETTINGS_CODE && resultCode == Activity.RESULT_OK) {
            onSettingsResult();
        }

        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra(IntentKey.INVITATION_SENT.toString())) {
                onInvitationSent();
            }

            if (data.hasExtra(IntentKey.BOOSTERS_SPEND.toString())) {
                // Spent boosters reload the feed from page 1 and then show the success message.
                resetPage();
                getDataFromWs();
                onSpendBoostersResult(data);
            }

            if (data.hasExtra(IntentKey.USER_UPDATED.toString())) {
                resetPage();
                getDataFromWs();
            }

            // The like update is applied only when an adapter exists to hold the story.
            if (data.hasExtra(IntentKey.LIKED_STORY.toString()) && storiesListAdapter != null) {
                onStoryDetailsResult(data);
            }
        }

        // This code reloads the feed unconditionally and only then looks at the optional extras.
        if (requestCode == 406 && resultCode == Activity.RESULT_OK) {
            resetPage();
            getDataFromWs();
            if (data != null) {
                if (data.hasExtra(IntentKey.BOOSTERS_SPEND.toString())) {
                    onSpendBoostersResult(data);
                }

                if (data.hasExtra(IntentKey.INVITATION_SENT.toString())) {
                    onInvitationSent();
                }
            }
        }
        if (mContactsDialog != null && mContactsDialog.isShowing()) {
            mContactsDialog.onActivityResult();
        }
    }

    private void onSettingsResult() {
        resetPage();
        getDataFromWs();
    }

    private void onInvitationSent() {

        Tools.showCustomCrouton(getActivity(), getString(R.string.invitation_sent));
    }

    private void onSpendBoostersResult(Intent data) {

        Tools.showCustomCrouton(getActivity(), getResources().getString(R.string.spend_boosters_success));
    }

    /**
     * A missing story id or like value arrives as -1. The adapter is updated through two
     * overloads, one with the like value and one with the id alone.
     */
    private void onStoryDetailsResult(Intent data) {

        int storyId = data.getIntExtra(IntentKey.STORY_ID.toString(), -1);
        int likedStory = data.getIntExtra(IntentKey.LIKED_STORY.toString(), -1);
        storiesListAdapter.updateStoryById(storyId, likedStory);
        storiesListAdapter.updateStoryById(storyId);
    }

    /**
     * With limit 10, 4 recent and 7 filtered stories close the paging and leave page unchanged,
     * while 10 recent and 3 filtered move page from 1 to 2. If either list is null, page advances.
     */
    private void incrementPage(ArrayList<Story> recents, ArrayList<Story> filtered) {
        if (recents != null && recents.size() < limit &&
                filtered != null && filtered.size() < limit) {
            isLastPage = true;
        } else {
            page++;
        }
    }

    /**
     * Also requests the suggestions again, so every reload from page 1 refreshes the first-contact
     * row as well.
     */
    private void resetPage() {
        isLastPage = false;
        page = 1;
        getContacts();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets clearing the hashtag reload the feed again after the pause.
        cancelHashatgListener = false;
        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Story_Section");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Blocks the reload in onHashTagCleared while paused and drops any pending refresh state.
        cancelHashatgListener = true;
        isRefreshing = false;

        // Text such as "#b" is saved for fetchData to restore, while empty text, a lone "#" or any
        // other single character is dropped.
        if (mEditTextSearch.getText().toString().equals("#") || mEditTextSearch.getText().toString().length() < 2) {
            lastHashTag = ""; // Nothing typed beyond the hash sign, so nothing to remember
            mEditTextSearch.clear();
        } else {
            lastHashTag = mEditTextSearch.getText().toString();
        }
    }

    /**
     * Scrolls back to the top and, when online, reloads page 1 of the active feed as a refresh so
     * that the adapter is kept.
     */
    public void scrollToTop() {
        if (recycleViewStories != null) {
            recycleViewStories.smoothScrollToPosition(0);

            if (!Tools.isOnline(getActivity())) return;

            isRefreshing = true;
            resetPage();
            if (mEditTextSearch.isValidHashTagText()) {
                // Validation runs before the load so that the search field's hashtags are
                // confirmed before getStoriesByHashTag builds its query.
                mEditTextSearch.onValidate();
                getStoriesByHashTag();
            } else {
                showProgressBar();
                fetchFirstPage();
            }
        }
    }

    @Override
    public void onStoryClicked(Story story) {
        fetchStoryDetails(story.getId());
    }

    /**
     * Story handed to the create screen as an extra; cleared after each launch and on a denied
     * permission.
     */
    private Story mSelectedUserStory;
    @Override
    public void onAddStoryClicked() {
        createStory();
    }

    @Override
    public void onFirstContactClicked() {
        openContacts();
    }

    /**
     * Offline, only a popup is shown and no request is made.
     */
    private void fetchStoryDetails(int id) {
        if (Tools.isOnline(getActivity())) {
            getStoryById(id);
        } else {
            Tools.popupGeneric(getActivity(), false, getString(R.string.no_internet), null);
        }
    }

    /**
     * Loads one story's details under a blocking progress bar; an error message or missing data
     * shows a popup, and otherwise the details go to onStoryDetailsLoaded.
     */
    private void getStoryById(int id) {
        showBlockProgressBar();
        storyViewModel.getStoryById(id);
        storyViewModel.getStoryDetailsLiveData().observe(StoriesFragment.this, new Observer<Resource<CallStoryDetails>>() {

            @Override
            public void onChanged(Resource<CallStoryDetails> callStoryDetailsResource) {

                hideBlockProgressBar();

                CallStoryDetails data = callStoryDetailsResource.data;
                if (callStoryDetailsResource.message != null && !callStoryDetailsResource.message.isEmpty() || data == null) {
                    Tools.popupGeneric(StoriesFragment.this.getActivity(), false, callStoryDetailsResource.message, null);
                } else {
                    onStoryDetailsLoaded(data);
                }
            }
        });
    }

    /**
     * Static, so the saved search text outlives this instance and is shared by every instance in
     * the process.
     */
    private static String lastHashTag;

    /**
     * Returns null when there is no host activity or the host is not a ConnectedHomeActivity.
     */
    private View getHomeSearchMask() {
        if (getActivity() != null && getActivity() instanceof ConnectedHomeActivity) {
            return ((ConnectedHomeActivity) getActivity()).getSearchMask();
        }
        return null;
    }

    /**
     * Shows or hides the home activity's search mask along with the search overlay.
     */
    private void setHomeMaskVisibility(boolean visible) {
        getHomeSearchMask().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
