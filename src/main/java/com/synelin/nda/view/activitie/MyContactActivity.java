/*
 * Shows the signed-in user's contacts as a three-column grid, loaded from RelationShipViewModel
 * twelve at a time and extended by infinite scroll. onCreate wires the back button and title, then
 * getData checks connectivity and calls callGetContacts. Its observer sends the first page to
 * initContactList and later pages to onMoreContactLoaded. The fields page, isLoading, isLastPage
 * and isPaging are shared by the observer, the scroll listener and incrementPage, and they decide
 * when the next request may start. Tapping the invitations entry opens the invitation screen, and
 * a successful return resets all paging state and reloads from page one.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.MyContactListAdapter;
import com.synelin.nda.listener.RecycleViewItemClickListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallContacts;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.ContactType;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.viewmodel.RelationShipViewModel;

import java.util.ArrayList;

public class MyContactActivity extends BaseActivity implements View.OnClickListener, RecycleViewItemClickListener {
    @BindView(R.id.my_contacts_recycler_view)
    RecyclerView contactsRecyclerView;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView actionBarTitle;
    @BindView(R.id.empty_data_container)
    RelativeLayout emptyDataContainer;
    @BindView(R.id.empty_data_txt)
    TextView emptyDataTxt;
    /**
     * Column count of the grid; rows that span the full width return 3 in the span lookup, which
     * matches this value.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Page size sent with each request. A page that returns fewer users than this marks the last
     * page, and the scroll listener only pages once the list holds at least this many items.
     */
    private static final int COUNT_IN_PAGE = 12;

    private RelationShipViewModel relationShipViewModel;
    private MyContactListAdapter contactListAdapter;
    /**
     * Number of the next page to request; it starts at 1 and incrementPage advances it after each
     * full page.
     */
    private int page = 1;
    /**
     * True from the moment a request starts until hideLoader runs on its response, so scrolling
     * cannot launch a second request in the meantime.
     */
    private boolean isLoading;
    /**
     * Set once a page comes back short; it stops the scroll listener from requesting more until
     * onActivityResult clears it.
     */
    private boolean isLastPage;
    /**
     * True while a follow-up page is being fetched. It selects the footer loader instead of the
     * full progress bar and makes the observer append rather than rebuild. It is cleared only
     * after the appended rows are in the adapter.
     */
    private boolean isPaging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contact);
        // Listener and title setup use the view fields from the layout, so they follow
        // setContentView.
        initListener();
        initTypeFaces();
        getData();
    }


    /**
     * get the current conatct list
     */
    private void getData() {
        if (Tools.isOnline(this)){
            relationShipViewModel = ViewModelProviders.of(this).get(RelationShipViewModel.class);
            callGetContacts();
        }else {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), new Runnable() {
                @Override
                public void run() {
                    onFailProcess();
                }
            });
        }
    }

    /**
     * finish the activity after a failure popup
     */
    private void onFailProcess() {
        // RESULT_CANCELED tells the caller the list could not be shown, unlike the back button,
        // which returns RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }


    private void initListener() {
        back.setOnClickListener(this);
    }

    private void initTypeFaces() {

        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        actionBarTitle.setText(getResources().getString(R.string.my_contacts));
    }


    private void callGetContacts() {
        // Marks a request in flight and requests page number page with COUNT_IN_PAGE items. Only a
        // first load shows the full progress bar; during paging the footer added by the scroll
        // listener shows progress instead.
        isLoading = true;
        if (!isPaging)
            showProgressBar();
        relationShipViewModel.getContacts(page, COUNT_IN_PAGE);
        relationShipViewModel.getContactsLiveData().observe(this, new Observer<Resource<CallContacts>>() {
            @Override
            public void onChanged(Resource<CallContacts> callContactsResource) {
                hideLoader();
                // A null or empty message counts as success; any other message is shown in a popup
                // that ends the screen with RESULT_CANCELED.
                if (callContactsResource.message == null || callContactsResource.message.isEmpty()) {
                    if (isPaging) {
                        onMoreContactLoaded(callContactsResource.data);
                    } else {
                        if (callContactsResource.data.getUsers().size() > 0)
                            initContactList(callContactsResource.data);
                        else {
                            // With no users but a positive invitation-notification count, an empty
                            // user list carrying the server counters is still passed to
                            // initContactList. The list with its invitation count then appears
                            // instead of the empty view.
                            if (NdaApplication.app().getPreferences().getInvitationNotification() > 0) {
                                CallContacts contacts = new CallContacts();
                                contacts.setUsers(new ArrayList<>());
                                contacts.setCounters(callContactsResource.data.getCounters());
                                initContactList(contacts);
                            } else
                                displayEmptyView();
                        }
                    }

                } else {
                    Tools.popupGeneric(MyContactActivity.this, false, callContactsResource.message, new Runnable() {
                        @Override
                        public void run() {
                            onFailProcess();
                        }
                    });
                }
            }
        });
    }

    /**
     * hide progress indicator
     */
    private void hideLoader() {
        // Clearing isLoading re-enables the scroll listener. isPaging still holds its value here,
        // so a paging response removes the footer and a first load hides the progress bar.
        isLoading = false;
        if (isPaging) removeFooterLoader();
        else hideProgressBar();
    }

    /**
     * display more of the contact list
     *
     * @param callContacts to add to the current list
     */
    private void onMoreContactLoaded(final CallContacts callContacts) {
        // Page bookkeeping runs before the append. For example, on page 2 a response of 12 users
        // advances page to 3, while 7 users set isLastPage and leave page at 2.
        incrementPage(callContacts.getUsers());
        removeFooterLoader();

        // The adapter changes are posted to the RecyclerView so they run after the current layout
        // or scroll pass, not inside it. isPaging is reset only once the rows are appended, which
        // keeps the observer in append mode until then.
        contactsRecyclerView.post(new Runnable() {
            public void run() {
                contactListAdapter.appendUsers(callContacts.getUsers());
                contactListAdapter.buildContactsRowsList();
                contactListAdapter.notifyDataSetChanged();
                isPaging = false;
            }
        });
    }

    /**
     * display the contact list
     *
     * @param callContacts contacts and counters to display
     */
    private void initContactList(CallContacts callContacts) {
        // Made visible again because onActivityResult hides the list before reloading.
        contactsRecyclerView.setVisibility(View.VISIBLE);
        incrementPage(callContacts.getUsers());

        // The adapter is built from the users, the invitation count from the counters and this
        // activity as the click listener, so getCounters must not return null here.
        contactListAdapter = new MyContactListAdapter(MyContactActivity.this, callContacts.getUsers(), callContacts.getCounters().getInvitationsCount(), this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);

        // Header, loader and empty-header rows take all 3 columns; every other row takes one cell,
        // which gives three contacts per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (contactListAdapter.getItemViewType(position) == ContactType.HEADER.getType() || contactListAdapter.getItemViewType(position) == ContactType.LOADER.getType() || contactListAdapter.getItemViewType(position) == ContactType.EMPTY_HEADER.getType()) ? 3 : 1;
            }
        });

        contactsRecyclerView.setLayoutManager(gridLayoutManager);
        contactsRecyclerView.setAdapter(contactListAdapter);

        contactsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

                // Paging starts only when no request is in flight, more pages exist, the last item
                // is visible and the list holds at least COUNT_IN_PAGE items. Example: 9 visible
                // children starting at position 6 with 15 items in total give 15 >= 15 and 15 >=
                // 12, so the next page loads.
                if (!isLoading && !isLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= COUNT_IN_PAGE) {
                        // Offline while scrolling, only a popup appears; isPaging stays false, so
                        // a later scroll can try again.
                        if (!Tools.isOnline(MyContactActivity.this)) {
                            Tools.popupGeneric(MyContactActivity.this, true, getString(R.string.no_internet), null);
                        } else {
                            // isPaging must be set before callGetContacts so that it skips the
                            // full progress bar and the observer appends the result.
                            isPaging = true;
                            addFooterLoader();
                            callGetContacts();
                        }
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(int position) {
        // position indexes the adapter's row list, not the user list. The invitations row opens
        // the invitation response screen with request code 406, and a RESULT_OK from it triggers
        // the reload in onActivityResult.
        if (contactListAdapter.getContacts().get(position).getType() == ContactType.INVITATIONS) {
            Intent intent = new Intent(MyContactActivity.this, ResponseInvitaionActivity.class);
            startActivityForResult(intent, 406);
        } else {
            // Contact rows open the selected user's private profile by id; that screen is started
            // without a result, so returning from it never reloads the list.
            Intent intent = new Intent(MyContactActivity.this, PrivateProfileActivity.class);
            intent.putExtra(IntentKey.USER_ID.toString(), contactListAdapter.getContacts().get(position).getUser().getId());
            startActivity(intent);
        }
    }


    @Override
    public void onLongClick(int position) {

    }

    private void incrementPage(ArrayList<User> users) {
        // A list shorter than COUNT_IN_PAGE, including an empty one, marks the end and leaves page
        // unchanged; a full list or null advances page.
        if (users != null && users.size() < COUNT_IN_PAGE) isLastPage = true;
        else
            page++;
    }

    protected void addFooterLoader() {
        // Posting defers the footer change until the RecyclerView's current pass ends, then the
        // whole list is refreshed.
        contactsRecyclerView.post(new Runnable() {
            public void run() {
                contactListAdapter.enableFooter(true);
                contactListAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void removeFooterLoader() {
        contactsRecyclerView.post(new Runnable() {
            public void run() {
                contactListAdapter.enableFooter(false);
                contactListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The last-contact-seen date is stored only when the adapter holds at least one row, so
        // leaving an empty or never-loaded list does not update it.
        if (contactListAdapter != null && contactListAdapter.getContacts().size() > 0)
            NdaApplication.app().getPreferences().putLastContactSeenDate();

    }

    private void displayEmptyView() {
        // The empty message is shown only while still on the first page.
        if (page > 1)
            return;
        emptyDataContainer.setVisibility(View.VISIBLE);
        emptyDataTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        emptyDataTxt.setText(getResources().getString(R.string.no_contact));

    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "My_Contacts");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result, whatever the request code, resets paging to page one, installs an
        // empty adapter and hides the list before getData fetches afresh.
        if (resultCode == RESULT_OK) {
            page = 1;
            isPaging = false;
            isLastPage = false;
            contactListAdapter = new MyContactListAdapter(MyContactActivity.this, new ArrayList<>(), 0, this);
            contactsRecyclerView.setAdapter(contactListAdapter);
            contactsRecyclerView.setVisibility(View.GONE);
            getData();
        }
    }
}
