/*
 * Shows the user's conversations as a paged list with pull-to-refresh, scroll-to-load-more,
 * swipe-to-delete and a tap that opens ChatActivity. onCreateView calls getData, which calls
 * callGetTalkings. Its LiveData observer first calls hideLoader and then passes each response to
 * initTalkingList, onRefreshTalkingLoaded or onMoreTalkingLoaded, chosen by the isRefreshing and
 * isPaging flags. Those flags, page, isLoading and isLastPage are shared state. Callers must set
 * the flags before calling callGetTalkings, because the progress indicator and the response
 * routing both read them.
 */
package com.synelin.nda.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.TalkingsListAdapter;
import com.synelin.nda.listener.TalkingListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.PushNotification;
import com.synelin.nda.model.talking.CallTalking;
import com.synelin.nda.model.talking.Talking;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.activitie.ChatActivity;
import com.synelin.nda.view.activitie.ConnectedHomeActivity;
import com.synelin.nda.view.customView.SwipeMenuLayout;
import com.synelin.nda.viewmodel.RelationShipViewModel;
import com.synelin.nda.viewmodel.TalkingsViewModel;

import java.util.ArrayList;

public class ChatFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TalkingListener {

    /**
     * Request code passed with the ChatActivity launch and matched in onActivityResult to handle
     * the updated, deleted or refreshed conversation.
     */
    private static final int CHAT_CODE = 967;
    /**
     * Page size sent to the server. A response with fewer items marks the last page. Scroll paging
     * also needs at least this many items loaded before it starts.
     */
    private static final int COUNT_IN_PAGE = 10;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.talking_recycler_view)
    RecyclerView talkingRecyclerView;
    @BindView(R.id.empty_data_txt)
    TextView emptyDataTxt;
    @BindView(R.id.empty_data_container)
    RelativeLayout emptyDataContainer;
    @BindView(R.id.footer_view)
    View footerView;
    @BindView(R.id.chatTitle)
    TextView mTitle;

    /**
     * True from the start of callGetTalkings until hideLoader runs on the response, so onScrolled
     * cannot start a second page request meanwhile.
     */
    private boolean isLoading;
    /**
     * Set by incrementPage on a short page and cleared only by resetPage. While set, onScrolled
     * stops requesting more pages.
     */
    private boolean isLastPage;
    /**
     * isPaging and isRefreshing pick which handler gets the next response and which loading
     * indicator is hidden; the plain initial load leaves both false.
     */
    private boolean isPaging;
    private boolean isRefreshing;
    /**
     * Next page number to request, starting at 1. incrementPage advances it after each full page.
     */
    private int page = 1;

    private TalkingsViewModel talkingsViewModel;
    private RelationShipViewModel relationShipViewModel;
    private LinearLayoutManager linearLayoutManagerVertical;
    private TalkingsListAdapter talkingsListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        ButterKnife.bind(this, view);
        // Keeps this fragment instance, and so the paging fields and adapter, across configuration
        // changes.
        setRetainInstance(true);

        // Starts the first request at page 1 with paging cleared.
        resetPage();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Used only when a deleted talking is a silent-warning one, to delete the relation as
        // well.
        relationShipViewModel = ViewModelProviders.of(this).get(RelationShipViewModel.class);
        getData();

        mTitle.setTypeface(NdaApplication.app().getFont().getByName(3));

        return view;
    }

    private void getData() {
        // When offline, only a popup is shown and no list is set up. A later pull-to-refresh then
        // loads with linearLayoutManagerVertical still null.
        if (Tools.isOnline(getActivity())) {
            talkingsViewModel = ViewModelProviders.of(this).get(TalkingsViewModel.class);
            callGetTalkings();
        } else {
            Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.no_internet), null);
        }
    }

    private void callGetTalkings() {
        isLoading = true;

        // The full-screen progress bar is shown only for the initial load. Paging shows the
        // adapter's footer loader and refresh shows the swipe spinner.
        if (!(isPaging || isRefreshing)) {
            showProgressBar();
        }

        // ViewModelProviders returns the same instance for this fragment scope, so repeated calls
        // reuse one view model.
        talkingsViewModel = ViewModelProviders.of(this).get(TalkingsViewModel.class);
        talkingsViewModel.getTalking(page, COUNT_IN_PAGE);

        talkingsViewModel.getTalkingLiveData().observe(this, (callTalkingResource -> {
            // hideLoader reads isPaging and isRefreshing to choose which indicator to hide, so it
            // must run before the branches below clear those flags.
            hideLoader();
            // A non-empty message means the request failed. After the popup both modes are
            // cleared, so the next response goes through the initial-load path unless a flag is
            // set again.
            if (callTalkingResource.message != null && !callTalkingResource.message.isEmpty()) {
                Tools.popupGeneric(getActivity(), false, callTalkingResource.message, null);
                isRefreshing = false;
                isPaging = false;
            } else {
                // Refresh is checked before paging. Each branch clears its own flag after its
                // handler runs and returns, so initTalkingList runs only when neither mode is set.
                if (isRefreshing) {
                    onRefreshTalkingLoaded(callTalkingResource.data);
                    isRefreshing = false;
                    return;
                }
                if (isPaging) {
                    onMoreTalkingLoaded(callTalkingResource.data);
                    isPaging = false;
                    return;
                }
                initTalkingList(callTalkingResource.data);
            }
        }));
    }

    private void initTalkingList(final CallTalking callTalking) {

        // A non-null layout manager is what onRefreshTalkingLoaded later uses to tell that the
        // list was already set up.
        linearLayoutManagerVertical = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        talkingRecyclerView.setLayoutManager(linearLayoutManagerVertical);
        talkingRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
                // Returning true would take the gesture away from the rows. onTouchViewProcess
                // with an event always returns false, so rows still receive the touch.
                return onTouchViewProcess(e);
            }

            @Override
            public void onTouchEvent(final RecyclerView rv, final MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
            }
        });

        talkingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 10 items loaded, 6 visible starting at position 4, so 6 + 4 = 10 >= 10
                // and the next page is requested once the last row is in view. A first page
                // shorter than COUNT_IN_PAGE never triggers paging.
                int visibleItemCount = linearLayoutManagerVertical.getChildCount();
                int totalItemCount = linearLayoutManagerVertical.getItemCount();
                int firstVisibleItemPosition = linearLayoutManagerVertical.findFirstVisibleItemPosition();

                if (!isLoading && !isLastPage && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= COUNT_IN_PAGE) {
                    if (Tools.isOnline(getActivity())) {
                        // isPaging is set before the call, which suppresses the full-screen
                        // progress bar and sends the response to onMoreTalkingLoaded.
                        isPaging = true;
                        addFooterLoader();
                        callGetTalkings();
                    } else {
                        Tools.popupGeneric(getActivity(), true, getString(R.string.no_internet), null);
                    }
                }
            }
        });

        footerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the footer closes any open swipe menu. Returning false lets the touch
                // continue to the footer.
                onTouchViewProcess();
                return false;
            }
        });

        if (callTalking.getTalkings().size() > 0) {
            talkingRecyclerView.setVisibility(View.VISIBLE);
            // Advances the page before the adapter is built. For example, 10 items move page from
            // 1 to 2, while 4 items set isLastPage and leave page at 1.
            incrementPage(callTalking.getTalkings());
            talkingsListAdapter = new TalkingsListAdapter(getActivity(), callTalking.getServerTime(),
                    callTalking.getTalkings(), this);
            talkingRecyclerView.setAdapter(talkingsListAdapter);

            TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Conversation_Section");
        } else {
            displayEmptyView();
        }
    }

    /**
     * Scans the visible rows for the first expanded SwipeMenuLayout and stops there. Each row root
     * is cast to RelativeLayout, so a different root type would throw. With a null event the open
     * menu is closed and true is returned. With a touch event nothing is closed and false is
     * returned.
     */
    private boolean onTouchViewProcess(MotionEvent e) {
        boolean retBool = false;
        for (int i = 0; i < talkingRecyclerView.getChildCount(); i++) {
            final RelativeLayout itemView = (RelativeLayout) talkingRecyclerView.getChildAt(i);

            SwipeMenuLayout layout = itemView.findViewById(R.id.menu_layout);
            if (null != layout && layout.isExpand()) {

                if (null != e) {
                    float x = e.getX();
                    Button btnDelete = layout.findViewById(R.id.btnDelete);
                    Rect r = new Rect();
                    btnDelete.getLocalVisibleRect(r);
                    if ((x + btnDelete.getWidth()) >= btnDelete.getLeft()) {
                        retBool = false;
                    }
                } else {
                    layout.smoothClose();
                    retBool = true;
                }
                break;
            }
        }
        return retBool;
    }

    /**
     * Event-less overload used by the footer touch listener, which always closes an open menu.
     */
    private boolean onTouchViewProcess() {
        return onTouchViewProcess(null);
    }

    private void onRefreshTalkingLoaded(CallTalking callTalking) {
        // The cast requires the host activity to be ConnectedHomeActivity. A null here would fail
        // at showChatNotifTabIcon only when an unseen talk is present.
        ConnectedHomeActivity connectedHomeActivity = (ConnectedHomeActivity) getActivity();

        // The page advances before the size check. An empty refresh marks the last page. With no
        // list set up yet, initTalkingList below advances the page and sets the adapter itself.
        if (linearLayoutManagerVertical != null) {
            incrementPage(callTalking.getTalkings());
        }
        if (callTalking.getTalkings().size() > 0) {
            talkingRecyclerView.setVisibility(View.VISIBLE);
            emptyDataContainer.setVisibility(View.GONE);

            if (callTalking.hasNotSeenTalk()) {
                // Shows the chat tab badge when a conversation is unseen. onPause hides it again.
                connectedHomeActivity.showChatNotifTabIcon();
            }

            // The adapter can be missing while the layout manager exists, when the initial load
            // returned an empty list and only the empty view was shown.
            if (talkingRecyclerView.getAdapter() == null && linearLayoutManagerVertical != null) {
                talkingsListAdapter = new TalkingsListAdapter(getActivity(), callTalking.getServerTime(), callTalking.getTalkings(), this);
                talkingRecyclerView.setAdapter(talkingsListAdapter);
            }

            // The layout manager is null when the initial load failed. In that case the full list
            // setup runs here instead of only updating the adapter.
            if (linearLayoutManagerVertical == null) {
                initTalkingList(callTalking);
            } else {
                // The whole list is replaced, since onRefresh reset page to 1 and this response is
                // the first page again.
                talkingsListAdapter.setTalkings(callTalking.getTalkings());
                talkingsListAdapter.setServerTime(callTalking.getServerTime());
                talkingsListAdapter.notifyDataSetChanged();
            }
        } else {
            talkingRecyclerView.setVisibility(View.GONE);
            displayEmptyView();
        }
    }

    private void onMoreTalkingLoaded(CallTalking callTalking) {
        // The page is advanced before the items are appended, so a short page sets isLastPage and
        // stops further scroll paging.
        incrementPage(callTalking.getTalkings());
        removeFooterLoader();
        talkingsListAdapter.appendTalkings(callTalking.getTalkings());
        talkingsListAdapter.notifyDataSetChanged();
    }

    /**
     * Paging is checked first, then refresh. Only the initial load uses the full-screen progress
     * bar.
     */
    private void hideLoader() {
        isLoading = false;
        if (isPaging) {
            removeFooterLoader();
        } else if (isRefreshing) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            hideProgressBar();
        }
    }

    /**
     * Example: a list of 10 increments page; a list of 7 sets isLastPage and keeps page; a null
     * list also increments page, because the size check needs a non-null list.
     */
    private void incrementPage(ArrayList<Talking> talkings) {
        if (talkings != null && talkings.size() < COUNT_IN_PAGE) {
            isLastPage = true;
        } else {
            page++;
        }
    }

    protected void addFooterLoader() {
        // Posted to the view's message queue, so it runs after the current onScrolled callback
        // returns rather than inside it.
        talkingRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                talkingsListAdapter.enableLoader(true);

            }
        });
    }

    protected void removeFooterLoader() {
        talkingsListAdapter.enableLoader(false);
    }

    /**
     * isRefreshing is not touched here; onRefresh sets it itself before calling this.
     */
    private void resetPage() {
        page = 1;
        isLastPage = false;
        isPaging = false;
    }

    @Override
    public void onRefresh() {
        if (!Tools.isOnline(getActivity())) {
            Tools.popupGeneric(getActivity(), false, getString(R.string.no_internet), null);
            // No request is made, so the spinner has to be stopped here; otherwise nothing would
            // hide it.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Set before resetPage and the call, so the response goes to onRefreshTalkingLoaded and
        // only the swipe spinner is used.
        isRefreshing = true;
        resetPage();
        callGetTalkings();
    }

    private void displayEmptyView() {
        talkingRecyclerView.setVisibility(View.GONE);
        emptyDataContainer.setVisibility(View.VISIBLE);

        emptyDataTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Conversation_Section_Empty");
    }

    @Override
    public void onClick(Talking talking, int position) {
        openChat(talking);
    }

    @Override
    public void onDelete(Talking talking, int position) {
        if (Tools.isOnline(getActivity())) {
            callDeleteTalking(talking, position);
        } else {
            Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.no_internet), null);
        }
    }

    /**
     * Shows a blocking progress bar while the server deletes the talking. On success the row is
     * removed from the adapter's list by object, and the adapter is notified at the position from
     * the row callback. For a silent-warning talking the relation with its user is also deleted; a
     * failure there only shows a popup and does not restore the row.
     */
    private void callDeleteTalking(final Talking talking, final int position) {
        showBlockProgressBar();
        talkingsViewModel.deleteTalking(talking.getId());
        talkingsViewModel.getDeleteTalkingLiveData().observe(this, resource -> {
            hideBlockProgressBar();
            if (resource.message != null && !resource.message.isEmpty()) {
                Tools.popupGeneric(getActivity(), false, resource.message, null);
            } else {
                if (talking.isWarningSilentTalking()) {
                    relationShipViewModel.deleteRelation(talking.getUser().getId());
                    relationShipViewModel.getDeleteRelationLiveData().observe(this, resource1 -> {
                        if (resource1.message != null && !resource1.message.isEmpty()) {
                            Tools.popupGeneric(getActivity(), false, resource1.message, null);
                        }
                    });
                }

                talkingsListAdapter.getTalkins().remove(talking);
                talkingsListAdapter.notifyItemRemoved(position);
                // The last remaining row being removed switches the screen to the empty view.
                if (talkingsListAdapter.getTalkins().isEmpty())
                    displayEmptyView();
            }
        });
    }

    private void openChat(Talking talking) {
        if (Tools.isOnline(getActivity())) {
            goToChatActivity(talking);
        } else {
            // When offline, Retry calls openChat again, which repeats the online check, and Cancel
            // does nothing.
            Tools.popupGenericYesNo(getActivity(), false, getResources().getString(R.string.no_internet),
                    getResources().getString(R.string.retry), getResources().getString(R.string.popup_cancel),
                    new Runnable() {
                        @Override
                        public void run() {
                            openChat(talking);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
        }
    }

    private void goToChatActivity(Talking talking) {
        if (talking.getUser().isCoach()) trackEvent("open_coach_conversation");

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // The whole Talking goes into the Intent, so it has to match a putExtra overload such as
        // Serializable or Parcelable.
        intent.putExtra(IntentKey.TALKING.toString(), talking);
        intent.putExtra(IntentKey.SILENT_MESSAGE.toString(), talking.isWarningSilentTalking());
        // Started through the host activity with CHAT_CODE, and onActivityResult below matches
        // that code.
        getActivity().startActivityForResult(intent, CHAT_CODE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ConnectedHomeActivity) getActivity()).hideChatNotifTabIcon();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK: data is read without a null check, so ChatActivity must return an Intent. The
        // talking is refreshed by id, and an empty last message is passed as null; a missing id or
        // user id arrives as -1.
        if (requestCode == CHAT_CODE && resultCode == Activity.RESULT_OK) {
            int talkingId = data.getIntExtra(IntentKey.TALKING_ID.toString(), -1);
            if(talkingId != -1 && talkingsListAdapter != null) {
                talkingsListAdapter.updateTalkingById(talkingId);
            }
            if(data.hasExtra(IntentKey.LAST_MESSAGE_CONTENT.toString())
                    && talkingsListAdapter != null) {
                String lastMessageContent = data.getStringExtra(IntentKey.LAST_MESSAGE_CONTENT.toString());
                int userId = data.getIntExtra(IntentKey.USER_ID.toString(), -1);
                talkingsListAdapter.setLastMessage(talkingId, TextUtils.isEmpty(lastMessageContent) ? null : lastMessageContent, userId);
            }
        }
        // RESULT_CANCELED with data: the talking named by id is removed, the empty view appears
        // when no items remain, and SHOULD_REFRESH triggers a full reload through onRefresh.
        if (requestCode == CHAT_CODE && resultCode == Activity.RESULT_CANCELED && data != null) {
            int talkingId = data.getIntExtra(IntentKey.TALKING_ID.toString(), -1);
            if(talkingId != -1 && talkingsListAdapter != null) {
                talkingsListAdapter.deleteTalkingById(talkingId);
                if (talkingsListAdapter.getItemCount() == 0) displayEmptyView();
            }
            boolean shouldRefresh = data.getBooleanExtra(IntentKey.SHOULD_REFRESH.toString(), false);
            if (shouldRefresh) {
                onRefresh();
            }
        }
    }

    /**
     * Builds a Talking holding only the id and the user, which is enough for goToChatActivity: it
     * reads the user's coach flag and passes the talking as an extra.
     */
    public void openChat(PushNotification pushNotification) {
        Talking talking = new Talking();
        talking.setId(pushNotification.getTalkingId());
        talking.setUser(pushNotification.getUser());
        openChat(talking);
    }
}
