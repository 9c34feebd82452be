/*
 * Hosts the signed-in home screen: a four-tab bar (stories, notifications, chat, menu) whose
 * selection swaps one cached fragment into a shared container and swaps each tab's icon between a
 * normal and a pressed drawable. onCreate builds the view models, adds the tabs, then reads the
 * launch intent to choose the first fragment, show banners or open a chat from a push. Every icon
 * selection and every resume re-requests notifications so the unread badges follow the stored
 * counters. A plain launch also refreshes the stored profile, which either adopts a higher server
 * booster count or starts in-app billing setup, and it may queue a one-step help overlay.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.bus.SetNotif;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.PushNotification;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.billing.IabHelper;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.PushNotificationType;
import com.synelin.nda.view.fragment.BaseFragment;
import com.synelin.nda.view.fragment.ChatFragment;
import com.synelin.nda.view.fragment.MenuFragment;
import com.synelin.nda.view.fragment.NotificationFragment;
import com.synelin.nda.view.fragment.StoriesFragment;
import com.synelin.nda.viewmodel.DeleteStoryViewModel;
import com.synelin.nda.viewmodel.NotificationsViewModel;
import com.synelin.nda.viewmodel.UserProfileViewModel;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;

/**
 * Activity that holds Tabs after user is connected.
 */
public class ConnectedHomeActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private static final String TAG = ConnectedHomeActivity.class.getSimpleName();
    public static final String SHOW_HELP_KEY = "show_help_key";

    /**
     * Inflated tab views, which live for the whole activity. They are passed back into the icon
     * helpers, so they must exist before handleIntent runs.
     */
    public View storiesTab;
    public View menuTab;
    public View notificationTab;
    public View chatTab;
    @BindView(R.id.home_tabs)
    TabLayout tabLayout;
    private StoriesFragment listingFragment;
    private MenuFragment menuFragment;
    private NotificationFragment notificationFragment;
    private ChatFragment chatFragment;
    /**
     * Position of the fragment last passed to showFragment. It can differ from TabLayout's own
     * selected tab when the code switches fragments without selecting a tab.
     */
    private int fragmentIndex;
    /**
     * Both arrays are indexed by tab position, so their order must match the order in which
     * initTabs adds the tabs: 0 stories, 1 notifications, 2 chat, 3 menu.
     */
    private int[] pressedIcons = new int[]{R.drawable.stories_pressed, R.drawable.notif_pressed, R.drawable.msg_pressed, R.drawable.list_pressed};
    private int[] normalIcons = new int[]{R.drawable.stories, R.drawable.notif, R.drawable.msg, R.drawable.ic_profile};
    private DeleteStoryViewModel deleteStoryViewModel;
    private NotificationsViewModel notificationsViewModel;
    @BindView(R.id.home_search_mask)
    public View mSearchMask;
    private ImageView tabIconNotificationImageView;
    private ImageView tabChatNotificationImageView;
    private FancyShowCaseView mFancyShowCaseViewStories;
    private User selectedUser;
    private int selectedUserId = -1;
    private int selectedTab;
    private boolean fromVerdict;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_home);
        // Both view models must exist before handleIntent, because setSelectedTabIcon calls
        // callGetNotification. initTabs must run before handleIntent, because handleIntent touches
        // the tab views and tab 0.
        deleteStoryViewModel = ViewModelProviders.of(this).get(DeleteStoryViewModel.class);
        Intent intent = getIntent();

        notificationsViewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
        callGetNotification();
        initTabs();
        handleIntent(intent);
        NdaApplication.app().registerToken();
    }

    private void handleIntent(Intent intent) {
        // A push launch returns early, so it skips the profile refresh, the socket connection and
        // the help overlay.
        if (intent.hasExtra(IntentKey.NOTIFICATION.toString())) {
           onPushReceived(intent);
           return;
        } else if (intent.getIntExtra(IntentKey.STORY_PUBLISHED.toString(), 0) != 0) {
            if (intent.getIntExtra(IntentKey.STORY_PUBLISHED.toString(), 0) == 1) {
                Tools.showCroutonWithTextAndIcon(this, getString(R.string.upload_story_succes), R.drawable.ok_icon);
            } else if (intent.getIntExtra(IntentKey.STORY_PUBLISHED.toString(), 0) == 2) {
                Tools.showCroutonWithTextAndIcon(this, getString(R.string.pending_story_succes), R.drawable.ok_icon);
            }
        }
        if (intent.hasExtra(IntentKey.CONTENT_REPORTED.toString())
                && intent.getBooleanExtra(IntentKey.CONTENT_REPORTED.toString(), false)) {
            Tools.showCustomCrouton(this, getString(R.string.report_done));
        }
        if (intent.hasExtra(IntentKey.FRAGMENT_INDEX.toString())) {
            // This local shadows the field. It picks the fragment to show, while the field read
            // from SELECTED_TAB only picks the highlighted icon: 2 highlights chat and anything
            // else highlights notifications.
            int selectedTab = intent.getIntExtra(IntentKey.FRAGMENT_INDEX.toString(), -1);
            selectedUserId = intent.getIntExtra(IntentKey.USER_ID.toString(),-1);
            this.selectedTab = intent.getIntExtra(IntentKey.SELECTED_TAB.toString(), 0);
            fromVerdict = intent.getBooleanExtra(IntentKey.FROM_VERDICT.toString(),false);
            if (intent.hasExtra(IntentKey.USER.toString())){
                selectedUser = intent.getParcelableExtra(IntentKey.USER.toString());
            }
            showFragment(selectedTab);
            // Only icons change here and TabLayout still reports tab 0 as selected.
            // onTabReselected covers a later tap on tab 0 by comparing against fragmentIndex.
            unSelectedTabIcon(0, storiesTab);
            if (this.selectedTab == 2){
                setSelectedTabIcon(2,chatTab);
            }else {
                setSelectedTabIcon(1,notificationTab);
            }

        } else {
            getUserProfile();
            connectUserToSocket();
            showFragment(0);
        }

        // The overlay appears on a first visit, or whenever the launcher sets SHOW_HELP_KEY to
        // true. Each showing also records the first-visit event.
        if (NdaApplication.app().getPreferences().isFirstVisit() ||
                (intent.hasExtra(SHOW_HELP_KEY) && intent.getBooleanExtra(SHOW_HELP_KEY, false))) {
            showHelpPopup();
        }
    }

    private void showHelpPopup() {
        // The work is posted to the tab bar's queue so the tab's custom view, which the overlay
        // focuses on, is attached before the overlay reads it.
        tabLayout.post(() -> {
            FancyShowCaseQueue queue = new FancyShowCaseQueue();
            mFancyShowCaseViewStories = getStoriesFancyView();
            queue.add(mFancyShowCaseViewStories);
            queue.show();
            trackFirstVisit();
        });
    }

    private void trackFirstVisit() {
        TrackingManager.getInstance(this).trackEvent("first_visite",null);
    }

    /**
     * Builds an overlay over a dimmed background that highlights the icon of tab 0. Its custom
     * layout gets the stories help icon, its title and text, and the app font at index 1.
     */
    private FancyShowCaseView getStoriesFancyView() {
        return new FancyShowCaseView.Builder(this)
                .customView(R.layout.help_stories_layout, view -> {
                    TextView helpTitle = view.findViewById(R.id.tv_help_title);
                    TextView helpDescription = view.findViewById(R.id.tv_help_content);
                    ImageView helpIcon = view.findViewById(R.id.iv_help);
                    NdaApplication.app().getPicasso().load(R.drawable.ic_help_stories).into(helpIcon);
                    helpTitle.setText(R.string.stories_help_title);
                    helpDescription.setText(R.string.help_stories_description);
                    helpTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
                    helpDescription.setTypeface(NdaApplication.app().getFont().getByName(1));
                })
                .backgroundColor(ContextCompat.getColor(this, R.color.black_80))
                .disableFocusAnimation()
                .focusOn(tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_icon))
                .build();
    }

    private void onPushReceived(Intent intent) {
        PushNotification notification = intent.getParcelableExtra(IntentKey.NOTIFICATION.toString());
        // Quiz and new-message pushes open the chat tab and then the specific chat. Every other
        // push type lands on the notifications tab.
        if (notification.getType().equals(PushNotificationType.QUIZ)
                || notification.getType().equals(PushNotificationType.NEW_MESSAGE)) {
            showFragment(2);
            unSelectedTabIcon(0, storiesTab);
            setSelectedTabIcon(2, chatTab);
            openChatScreen(notification);
        } else {
            showFragment(1);
            unSelectedTabIcon(0, storiesTab);
            setSelectedTabIcon(1, notificationTab);
        }
    }

    private void openChatScreen(final PushNotification pushNotification) {
        // showFragment(2) has just created chatFragment and committed a transaction that has not
        // run yet. Posting defers openChat until after that queued commit has run.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                chatFragment.openChat(pushNotification);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bus events arrive only between onStart and onStop.
        NdaBus.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NdaBus.getBus().unregister(this);
    }

    @Subscribe
    public void refresh(SetNotif event) {
    }

    private void initTabs() {
        // Inflated with a null parent because TabLayout attaches the view through setCustomView.
        // The first tab added becomes the selected one.
        storiesTab = LayoutInflater.from(this).inflate(R.layout.stories_tab_item, null);
        tabLayout.addTab(tabLayout.newTab().setCustomView(storiesTab));

        notificationTab = LayoutInflater.from(this).inflate(R.layout.notif_tab_item, null);
        tabIconNotificationImageView = notificationTab.findViewById(R.id.icon_notif);
        tabLayout.addTab(tabLayout.newTab().setCustomView(notificationTab));

        chatTab = LayoutInflater.from(this).inflate(R.layout.chat_tab_item, null);
        tabChatNotificationImageView = chatTab.findViewById(R.id.icon_notif);
        tabLayout.addTab(tabLayout.newTab().setCustomView(chatTab));

        menuTab = LayoutInflater.from(this).inflate(R.layout.menu_tab_item, null);
        tabLayout.addTab(tabLayout.newTab().setCustomView(menuTab));

        // The listener is added after the tabs, so the first tab's automatic selection does not
        // fire onTabSelected.
        tabLayout.addOnTabSelectedListener(this);
        setNotificationIcon();
    }

    private void setNotificationIcon() {
        // Badges come from counters kept in preferences. A count above zero shows the badge and
        // zero or less hides it.
        if (NdaApplication.app().getPreferences().getNewsNotification() > 0) {
            showNotificationTabIcon();
        } else hideNotificationTabIcon();
        if (NdaApplication.app().getPreferences().getMessagesNotification() > 0) {
            showChatNotifTabIcon();
        } else hideChatNotifTabIcon();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        final int position = tab.getPosition();
        // Any loading indicators from the previous tab are cleared before all icons reset, the
        // fragment changes and the new icon is marked.
        hideProgressBar();
        hideBlockProgress();
        unSelectAll();
        showFragment(position);
        setSelectedTabIcon(position, tab.getCustomView());
    }

    private void setSelectedTabIcon(int position, View customView) {
        ImageView tabIcon = customView.findViewById(R.id.tab_icon);
        tabIcon.setImageResource(pressedIcons[position]);
        // Every icon highlight also triggers a notification fetch, so badges refresh on each tab
        // change.
        callGetNotification();
    }

    /**
     * Starts a fetch, then observes the view model's LiveData for this activity's lifecycle. Any
     * non-null payload triggers setNotificationIcon, which reads the stored counters rather than
     * the response.
     */
    private void callGetNotification() {
        notificationsViewModel.getNotifications();
        notificationsViewModel.getNotificationsLiveData().observe(this, callNotificationsResource -> {
            if (callNotificationsResource!=null && callNotificationsResource.data!=null)
            {
                setNotificationIcon();
            }
        });
    }

    private void showFragment(int position) {
        try {

            // A position outside 0..3 falls through to a new StoriesFragment. Each known position
            // lazily creates one fragment and reuses it on later switches.
            BaseFragment fragment = new StoriesFragment();
            fragmentIndex = position;
            switch (position) {
                case 0:
                    if (listingFragment == null)
                        listingFragment = new StoriesFragment();
                    fragment = listingFragment;
                    // Every tab switch retries the pending story deletions.
                    deleteStories();
                    break;
                case 1:
                    if (notificationFragment == null)
                        notificationFragment = new NotificationFragment();
                    fragment = notificationFragment;
                    deleteStories();
                    break;
                case 2:
                    if (chatFragment == null) {
                        chatFragment = new ChatFragment();
                    }
                    fragment = chatFragment;
                    deleteStories();
                    break;

                case 3:
                    if (this.menuFragment == null)
                        menuFragment = new MenuFragment();
                    fragment = menuFragment;
                    deleteStories();
                    break;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            try {
                transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
                // The replace is tagged with the fragment's class name. It is committed allowing
                // state loss, so a switch after the state has been saved does not throw.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            DebugLog.e(TAG, "Error:" + e.toString());
        }
    }

    /**
     * Stored story ids are kept as strings. For each one a delete request is sent and an observer
     * removes that id from preferences once the status code falls in the range from SUCCESS up to,
     * but not including, SUCCESS_LIMIT. Failed ids stay stored and are retried on the next switch.
     */
    private void deleteStories() {
        for (final String s : NdaApplication.app().getPreferences().getStoryId()) {
            deleteStoryViewModel.deleteStory(Integer.parseInt(s));
            deleteStoryViewModel.getDeleteStoryLiveData().observe(this, resource -> {
                if (resource != null && resource.status != null) {
                    if (resource.status.getCode() >= Status.SUCCESS.getCode() &&
                            resource.status.getCode() < Status.SUCCESS_LIMIT.getCode()) {
                        NdaApplication.app().getPreferences().removeStoryId(Integer.valueOf(s));
                    }
                }
            });

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        unSelectedTabIcon(position, tab.getCustomView());
    }

    private void unSelectedTabIcon(int position, View customView) {
        ImageView tabIcon = customView.findViewById(R.id.tab_icon);
        tabIcon.setImageResource(normalIcons[position]);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // A tap on TabLayout's already-selected tab still switches when a push or intent launch
        // moved the shown fragment elsewhere. For example, after opening notifications from a
        // push, tapping stories (still tab 0 in TabLayout) returns to stories.
        if (position != (fragmentIndex)) {
            showFragment(position);
            unSelectAll();
            setSelectedTabIcon(position, tab.getCustomView());
        } else {
            // A second tap on the visible stories tab scrolls its list back to the top.
            if (position == 0) {
                if (listingFragment != null && listingFragment.isVisible()) listingFragment.scrollToTop();
            }
        }
    }

    /**
     * Uses the stored tab views, so it resets every icon whatever TabLayout currently reports as
     * selected.
     */
    private void unSelectAll() {
        unSelectedTabIcon(0, storiesTab);
        unSelectedTabIcon(1, notificationTab);
        unSelectedTabIcon(2, chatTab);
        unSelectedTabIcon(3, menuTab);
    }


    public void navigateToPublicProfile(User user) {
        Intent detailsIntent = new Intent(this, PublicProfileActivity.class);
        detailsIntent.putExtra(IntentKey.USER.toString(), user);
        // The profile screen's result returns with request code 406.
        startActivityForResult(detailsIntent, 406);
    }

    public void hideNotificationTabIcon() {
        // INVISIBLE rather than GONE keeps the badge's space, so the tab layout does not shift.
        tabIconNotificationImageView.setVisibility(View.INVISIBLE);
    }

    public void showNotificationTabIcon() {
        tabIconNotificationImageView.setVisibility(View.VISIBLE);
    }

    public void hideChatNotifTabIcon() {
        tabChatNotificationImageView.setVisibility(View.INVISIBLE);
    }

    public void showChatNotifTabIcon() {
        tabChatNotificationImageView.setVisibility(View.VISIBLE);
    }


    private void prepareHelper() {
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Setup reports asynchronously. On success only the owned items are checked.
        mHelper.startSetup(result -> {
            if (!result.isSuccess()) {
                // Oh noes, there was a problem.

                DebugLog.e(TAG, "Problem setting up In-app Billing: " + result);
                Profile profile = NdaApplication.app().getPreferences().getProfile();
                // When setup fails and no profile is stored, the session is cleared and login
                // starts as a fresh task. NEW_TASK is needed because it is launched from the
                // application context.
                if (profile == null) {
                    NdaApplication.app().getPreferences().logOut();
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    NdaApplication.app().startActivity(loginIntent);
                } else {
                    User user = profile.getUser();
                    // When setup fails but a profile exists, the stored purchase draft is still
                    // sent and the subscriptions checked.
                    sendPurchaseDraftToSwipiApi(profile, user);
                    verifySubscriptions(profile, user);
                }

            } else {
                DebugLog.d(TAG, "setting up In-app Billing: " + result);

                // Hooray, IAB is fully set up!
                verifyOwnedItems();
            }

        });
    }


    /**
     * Runs only when a stored profile has a user, and it fetches that user's own profile from the
     * server.
     */
    private void getUserProfile(){
        Profile profile = NdaApplication.app().getPreferences().getProfile();

        if (profile != null && profile.getUser() != null){
            User user = profile.getUser();
            UserProfileViewModel mUserProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
            mUserProfileViewModel.getMyProfile(1,10);
            mUserProfileViewModel.getMyProfileLiveData().observe(this, resource -> {
                // A non-empty message marks a failed call and leaves everything unchanged.
                if (resource.message != null && !resource.message.isEmpty()) {

                } else {

                    // A higher booster count on the server wins: the local purchase draft is
                    // dropped and the stored profile takes the server user. For example, local 3
                    // and server 5 adopts 5. Equal or lower counts, such as 5 and 5, start billing
                    // setup instead.
                    if (resource.data.getUser().getBoosters()>user.getBoosters()){
                        DebugLog.d(TAG,"server value is bigger ");
                        NdaApplication.app().getPreferences().clearPurchaseDraft(user.getId());
                        profile.setUser(resource.data.getUser());
                        NdaApplication.app().getPreferences().setProfile(profile);
                    }else {
                        prepareHelper();
                    }

                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badges on every return to the foreground.
        callGetNotification();
    }

    public View getSearchMask() {
        return mSearchMask;
    }
}
