/*
 * Shows the user's notifications in a paged, pull-to-refresh list and opens the screen each one
 * points to. Loading goes from getData to callGetNotif, which asks NotificationsViewModel for a
 * page. When its LiveData delivers, the result is routed by the isRefreshing and isPaging flags to
 * a refresh, append or first-build path. The scroll listener, the loaders and the refresh handler
 * share the paging fields, and resetPage must run before a fresh load. A tap on a row picks its
 * destination by notification type, fetching story details through StoriesViewModel when needed.
 */
package com.synelin.nda.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.NotificationsListAdapter;
import com.synelin.nda.listener.RecycleViewItemClickListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallNotif;
import com.synelin.nda.model.Notification;
import com.synelin.nda.model.NotificationRow;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.story.CallStoryDetails;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.NotificationType;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.activitie.PrivateProfileActivity;
import com.synelin.nda.view.activitie.PublicProfileActivity;
import com.synelin.nda.view.activitie.ResponseInvitaionActivity;
import com.synelin.nda.view.activitie.StoryDetailsActivity;
import com.synelin.nda.viewmodel.NotificationsViewModel;
import com.synelin.nda.viewmodel.StoriesViewModel;

import java.util.ArrayList;

public class NotificationFragment extends BaseFragment implements RecycleViewItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code used when opening private profiles and story details from here. Invitation
     * responses use 406 instead, which onActivityResult checks for.
     */
    private static final int NOTIFICATION_CODE = 8796;
    private LinearLayoutManager linearLayoutManagerVertical;
    /**
     * page is the next page to request and starts at 1. count is the page size sent with each
     * request and also the size below which a page counts as the last.
     */
    private int page = 1, count = 10;
    /**
     * isLoading blocks new page requests while one is in flight. isRefreshing and isPaging choose
     * which indicator to hide and how a response is applied; both false means a first load.
     */
    private boolean isLoading, isLastPage, isRefreshing, isPaging;
    private NotificationsListAdapter notificationsListAdapter;
    private NotificationsViewModel notificationsViewModel;
    private StoriesViewModel storyViewModel;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.notif_recycler_view)
    RecyclerView notificationsRecyclerView;
    @BindView(R.id.empty_data_txt) TextView emptyDataTxt;
    @BindView(R.id.empty_data_container) RelativeLayout emptyDataContainer;
    @BindView(R.id.notificationTitle)
    TextView mTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_fragment, container, false);
        // Keeping the instance retained keeps these paging fields across configuration changes.
        setRetainInstance(true);
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this, rootView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Starts from page 1 with the paging flags cleared, so the first response goes to
        // initNotificationList.
        resetPage();
        getData();

        mTitle.setTypeface(NdaApplication.app().getFont().getByName(3));

        return rootView;
    }

    private void getData() {
        // When offline, no request is made and only a popup is shown.
        if (Tools.isOnline(getActivity())) {
            notificationsViewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
            storyViewModel = ViewModelProviders.of(this).get(StoriesViewModel.class);
            callGetNotif();
        } else{
            Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.no_internet),null);
        }
    }

    private void callGetNotif() {
        isLoading = true;
        // Only a first load shows the full-screen progress bar. Paging shows a footer loader and
        // refresh uses the swipe spinner instead.
        if (!isPaging && !isRefreshing) {
            showProgressBar();
        }
        notificationsViewModel.getNotifications(page, count);
        // Each response arrives here. The loader is hidden before the error check so that no
        // indicator stays up after a failure.
        notificationsViewModel.getNotifsLiveData().observe(this, new Observer<Resource<CallNotif>>() {
            @Override
            public void onChanged(Resource<CallNotif> callNotifResource) {
                hideLoader();
                if (callNotifResource.message != null && !callNotifResource.message.isEmpty()){
                    Tools.popupGeneric(getActivity(), false, callNotifResource.message,null);
                    isRefreshing = false;
                    return;
                }
                // isRefreshing is tested before isPaging, so if both were set the response would
                // be handled as a refresh.
                if (isRefreshing) {
                    onRefreshNotificationLoaded(callNotifResource.data);
                } else if (isPaging) {
                    onMoreNotificationLoaded(callNotifResource.data);
                } else {
                    initNotificationList(callNotifResource.data);
                }
            }
        });
    }


    private void onRefreshNotificationLoaded(final CallNotif CallNotif) {
        // Assumes the host is ConnectedHomeActivity; any other host makes this cast throw
        // ClassCastException.
        ConnectedHomeActivity activity = (ConnectedHomeActivity) getActivity();
        if (CallNotif.getNotifications().size() > 0) {
            // Unseen notifications in the refreshed data bring back the tab icon that onPause
            // hides.
            if (CallNotif.hasNotSeenNotification())
                activity.showNotificationTabIcon();
            notificationsRecyclerView.setVisibility(View.VISIBLE);
            emptyDataContainer.setVisibility(View.GONE);
            // Adapter changes are posted to the list's queue so they run after this callback
            // returns.
            notificationsRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // With a layout manager but no adapter yet, one is created. With no layout
                    // manager, the full initialisation runs. Otherwise the existing adapter is
                    // refilled with the new first page and its server time.
                    if (notificationsRecyclerView.getAdapter() == null && linearLayoutManagerVertical != null) {
                        incrementPage(CallNotif.getNotifications());
                        notificationsListAdapter = new NotificationsListAdapter(getActivity(),
                                CallNotif.getTimestamp(), CallNotif.getNotifications(), NotificationFragment.this);
                        notificationsRecyclerView.setAdapter(notificationsListAdapter);
                    }else {
                        if (linearLayoutManagerVertical == null) {
                            initNotificationList(CallNotif);
                        } else {
                            incrementPage(CallNotif.getNotifications());
                            notificationsListAdapter.setNotifications(CallNotif.getNotifications());
                            notificationsListAdapter.setServerTime(CallNotif.getTimestamp());
                            notificationsListAdapter.buildNotificationsRowsList();
                            notificationsListAdapter.notifyDataSetChanged();
                        }
                    }
                    // isRefreshing is cleared only once this posted work runs, not when the
                    // response arrives.
                    isRefreshing = false;
                }
            });
        } else {
            notificationsRecyclerView.setVisibility(View.GONE);
            displayEmptyView();
        }
    }

    private void onMoreNotificationLoaded(final CallNotif CallNotif) {
        // The page is advanced or marked as last before rows are appended, so the next scroll
        // request asks for the following page.
        incrementPage(CallNotif.getNotifications());
        removeFooterLoader();
        notificationsRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Rows are rebuilt from the full appended notification list. isPaging is cleared
                // only once this posted work runs.
                notificationsListAdapter.appendNotifications(CallNotif.getNotifications());
                notificationsListAdapter.buildNotificationsRowsList();
                notificationsListAdapter.notifyDataSetChanged();
                isPaging = false;
            }
        });
    }

    private void initNotificationList(CallNotif callNotif) {
        // A new vertical layout manager. onRefreshNotificationLoaded uses its presence to tell
        // whether this method has already run.
        linearLayoutManagerVertical = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        notificationsRecyclerView.setLayoutManager(linearLayoutManagerVertical);
        // This scroll listener drives paging by requesting the next page once the end of the list
        // is visible.
        notificationsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManagerVertical.getChildCount();
                int totalItemCount = linearLayoutManagerVertical.getItemCount();
                int firstVisibleItemPosition = linearLayoutManagerVertical.findFirstVisibleItemPosition();
                if (!isLoading && !isLastPage) {
                    // Example with count 10: 5 visible rows from position 5 give 10, which reaches
                    // a total of 10, so a page is requested. A list shorter than a page never
                    // triggers paging. Position -1, meaning nothing is laid out, is excluded.
                    if (visibleItemCount + firstVisibleItemPosition  >= totalItemCount &&
                            (firstVisibleItemPosition >= 0) && (totalItemCount >= count)) {
                        if (!Tools.isOnline(getActivity())) {
                            Tools.popupGeneric(getActivity(), true, getString(R.string.no_internet),null);
                            return;
                        }
                        // Paging is set before the call so callGetNotif skips the full-screen
                        // loader and the response is appended.
                        isPaging = true;
                        addFooterLoader();
                        callGetNotif();
                    }
                }
            }
        });

        // An empty first page shows the empty view and leaves page at 1. Otherwise the page
        // counter advances before the adapter is created.
        if (callNotif.getNotifications().size() <= 0)
            displayEmptyView();
        else {
            notificationsRecyclerView.setVisibility(View.VISIBLE);
            incrementPage(callNotif.getNotifications());
            notificationsListAdapter = new NotificationsListAdapter(getActivity()
                    , callNotif.getTimestamp()
                    , callNotif.getNotifications(), this);
            notificationsRecyclerView.setAdapter(notificationsListAdapter);
            TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Notification_Section");
        }
    }

    private void displayEmptyView() {
        emptyDataContainer.setVisibility(View.VISIBLE);
        emptyDataTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        // Sends a separate screen name when there is nothing to show, distinct from the one
        // initNotificationList sends.
        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Notification_Section_Empty");
    }


    private void hideLoader() {
        // Cleared first so the scroll listener may request again. The indicator hidden follows the
        // same flag order as the response routing.
        isLoading = false;
        if (isPaging) {
            removeFooterLoader();
        } else if (isRefreshing)
            swipeRefreshLayout.setRefreshing(false);
        else
            hideProgressBar();
    }

    private void incrementPage(ArrayList<Notification> notifications) {
        // Example with count 10: a page of 10 moves page from 1 to 2, while a page of 7 sets
        // isLastPage and leaves page unchanged. A null list also advances the page.
        if (notifications != null && notifications.size() < count) {
            isLastPage = true;
        } else {
            page += 1;
        }
    }

    protected void addFooterLoader() {
        // Footer changes are posted to the list's queue, followed by a full notify so every row is
        // redrawn.
        notificationsRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                notificationsListAdapter.enableFooter(true);
                notificationsListAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void removeFooterLoader() {
        notificationsRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                notificationsListAdapter.enableFooter(false);
                notificationsListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(int position) {
        // position indexes the adapter's row list, whose items are cast to NotificationRow. The
        // type string then picks the destination below.
        String type = ((NotificationRow) notificationsListAdapter.getNotificationsRows().get(position)).getNotification().getType();
        final Long id = ((NotificationRow) notificationsListAdapter.getNotificationsRows().get(position)).getNotification().getId();
        ArrayList<Long> notificationId = new ArrayList<>();
        notificationId.add(id);

        // Like notifications carry a story object, while story notifications carry only a story
        // id; both lead to fetchStoryDetails.
        if (type.equals(NotificationType.LIKE.getType())){
            fetchStoryDetails(((NotificationRow) notificationsListAdapter.getNotificationsRows().get(position)).getNotification()
                    .getStory().getId());
        } else if (type.equals(NotificationType.STORY.getType())) {
            fetchStoryDetails(((NotificationRow) notificationsListAdapter.getNotificationsRows().get(position)).getNotification()
                    .getStoryId());
        } else if (type.equals(NotificationType.INVITATION.getType())) {
            // Invitation responses use request code 406, which onActivityResult answers by
            // reloading the list and showing the outcome.
            Intent intent = new Intent(getActivity(), ResponseInvitaionActivity.class);
            intent.putExtra(IntentKey.USER.toString(), ((NotificationRow) notificationsListAdapter
                    .getNotificationsRows().get(position)).getNotification().getUser());
            getActivity().startActivityForResult(intent, 406);
        } else if (type.equals(NotificationType.SUGGESTION.getType())){
            handleGoToProfile(((NotificationRow) notificationsListAdapter
                    .getNotificationsRows()
                    .get(position)).getNotification());
        } else {
            // Suggestions and every other type open a profile the same way.
            handleGoToProfile(((NotificationRow) notificationsListAdapter
                    .getNotificationsRows().get(position)).getNotification());
        }
    }

    @Override
    public void onLongClick(int position) {

    }

    private void goToPrivateProfile(int userSelectedId) {
        Intent intent = new Intent(getActivity(), PrivateProfileActivity.class)
                .putExtra(IntentKey.USER_ID.toString(), userSelectedId);
        getActivity().startActivityForResult(intent, NOTIFICATION_CODE);
    }

    private void handleGoToProfile(Notification notification){
        // Validated notifications open the private profile by user id. Others pass the whole User
        // to the public profile.
        if ( notification.isValidated())
            goToPrivateProfile(notification.getUser().getId());
        else
            goToPublicProfile(notification.getUser());
    }

    private void goToPublicProfile(User userSelected) {
        Intent intent = new Intent(getActivity(), PublicProfileActivity.class)
                .putExtra(IntentKey.USER.toString(), userSelected);
        startActivity(intent);
    }

    private void fetchStoryDetails(int storyId) {
        if (Tools.isOnline(getActivity())) {
            getStoryById(storyId);
        } else {
            Tools.popupGeneric(getActivity(), false, getString(R.string.no_internet), null);
        }
    }

    private void getStoryById(int storyId) {
        // A blocking progress bar stays up until the details response arrives.
        showBlockProgressBar();
        storyViewModel.getStoryById(storyId);
        storyViewModel.getStoryDetailsLiveData().observe(this, new Observer<Resource<CallStoryDetails>>() {
            @Override
            public void onChanged(Resource<CallStoryDetails> callStoryDetailsResource) {
                hideBlockProgressBar();
                CallStoryDetails callStoryDetails = callStoryDetailsResource.data;
                // Counts as a failure when the message is non-empty or no details came back;
                // either way no screen is opened.
                if (callStoryDetailsResource.message != null && !callStoryDetailsResource.message.isEmpty() || callStoryDetails == null) {
                    Tools.popupGeneric(getActivity(), false, callStoryDetailsResource.message,null);
                    return;
                }
                Intent intent = new Intent(getActivity(), StoryDetailsActivity.class)
                        .putExtra(IntentKey.STORY_DETAILS.toString(), callStoryDetails);
                getActivity().startActivityForResult(intent, NOTIFICATION_CODE);
            }
        });
    }


    /**
     * Leaves isRefreshing, isLoading and count untouched; callers set isRefreshing themselves when
     * needed.
     */
    private void resetPage() {
        isLastPage = false;
        isPaging = false;
        page = 1;
    }

    @Override
    public void onRefresh() {
        // When offline, the swipe spinner is stopped at once because no response will come to stop
        // it.
        if (!Tools.isOnline(getActivity())) {
            Tools.popupGeneric(getActivity(), false, getString(R.string.no_internet),null);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Refresh mode makes the response replace the list and stop the swipe spinner rather than
        // the progress bar.
        isRefreshing = true;
        resetPage();
        getData();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Whatever the result, the adapter's rows are updated once this post runs, provided the
        // list has been built.
        notificationsRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (notificationsListAdapter != null) {
                    notificationsListAdapter.updateAll();
                    notificationsListAdapter.notifyDataSetChanged();
                }
            }
        });
        // A confirmed invitation response reloads the first page as a refresh. A banner then
        // reports accepted or refused, depending on which extra the result carries.
        if (requestCode == 406 && resultCode == Activity.RESULT_OK) {
            isRefreshing = true;
            resetPage();
            getData();
            if (data != null) {
                if (data.hasExtra(IntentKey.INVITATION_ACCEPTED.toString())) {
                    Tools.showCustomCrouton(getActivity(), getString(R.string.invitation_accepted));
                }else if (data.hasExtra(IntentKey.INVITATION_REFUSED.toString())){
                    Tools.showCustomCrouton(getActivity(), getString(R.string.invitation_refused));
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen hides the notification tab icon; the cast again assumes a
        // ConnectedHomeActivity host.
        super.onPause();
        ((ConnectedHomeActivity) getActivity()).hideNotificationTabIcon();
    }

}
