/*
 * Hosts a two-page profile editor, with photos at page 0 and the description at page 1, that locks
 * navigation while moderation flags are set. The flags come from ModerationManager in onCreate and
 * onNewIntent, and from bus events. They live in isModeratedUserPhoto and isModeratedUserName, and
 * selectFragment pushes them into the pager's paging switch, the tab layout and the fragments. The
 * fragments report corrections through onUserPhotoUpdated and onUserNameUpdated. When neither flag
 * remains, goToConnectedHome either loads the next moderation or opens the connected home screen
 * in a new task. Both back paths show a moderation popup instead of leaving while a flag is set.
 */
package com.synelin.nda.view.activitie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.ProfileManagementAdapter;
import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.bus.SetNotif;
import com.synelin.nda.manager.ModerationManager;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallNotifications;
import com.synelin.nda.model.Moderation;
import com.synelin.nda.model.Resource;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.CustomViewPager;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.view.customView.CustomTabLayout;
import com.synelin.nda.view.fragment.MyDescriptionFragment;
import com.synelin.nda.view.fragment.MyPicsFragment;
import com.synelin.nda.viewmodel.NotificationsViewModel;

import java.util.ArrayList;
import java.util.List;

public class ProfileManagementActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView actionBarTitle;
    @BindView(R.id.tabLayoutProfileManagement)
    CustomTabLayout tabLayout;
    @BindView(R.id.viewpagerProfileManagement)
    CustomViewPager pager;
    private ProfileManagementAdapter mPagerAdapter;
    /**
     * Name moderation takes priority over photo moderation in selectFragment, onBackPressed and
     * onBackClicked. Either flag disables paging between the two pages.
     */
    private boolean isModeratedUserName = false;
    private boolean isModeratedUserPhoto = false;
    private NotificationsViewModel notificationsViewModel;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public boolean isModeratedPhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.viewpager_profile_management);
        // Registration lets onNewModeration receive Moderation posts; onDestroy undoes it.
        NdaBus.getBus().register(this);
        initTypeFaces();
        initListeners();
        // Must run before initPager, because each fragment is built with the flag for its page.
        initModeration();
        initPager();
    }

    /**
     * Bus events only ever raise flags here; they are cleared only by the update callbacks or by
     * goToConnectedHome. Each raised flag resets the matching adapter page and its field.
     */
    @Subscribe
    public void onNewModeration(Moderation newModeration) {
        if (newModeration.isUserPhotoModerated()) {
            isModeratedUserPhoto = true;
            mPagerAdapter.resetFirst(true);
            mPagerAdapter.resetPhoto();
        }
        if (newModeration.isFirstNameModerated()) {
            isModeratedUserName = true;
            mPagerAdapter.resetSecond(true);
            mPagerAdapter.resetName();
        }
    }

    /**
     * Repeats the whole setup and builds a fresh adapter and fragment list. initPager removes the
     * earlier listeners, so they are replaced rather than stacked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initTypeFaces();
        initListeners();
        initModeration();
        initPager();
    }

    private void initModeration() {
        Moderation moderation = ModerationManager.getInstance(this).getModeration();
        if (moderation != null) {
            isModeratedUserName = moderation.isFirstNameModerated();
            isModeratedUserPhoto = moderation.isUserPhotoModerated();
            // Only set when a moderation exists; navigateToHome and onDestroy reset it.
            ModerationManager.getInstance(this).setShouldIgnoreNavigation();
        }
    }

    private void initPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MyPicsFragment.newInstance(isModeratedUserPhoto));
        fragments.add(MyDescriptionFragment.newInstance(isModeratedUserName));

        mPagerAdapter = new ProfileManagementAdapter(getSupportFragmentManager(), fragments, this, pager);
        pager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(pager);
        // Removing the old listener first keeps a second initPager call, from onNewIntent, from
        // attaching duplicates.
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = getTabListener();
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Applies the current flags: paging is locked and the flagged page is forced into view
        // with its popup.
        selectFragment(0);

        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback, so the keyboard opened on the description page
                // closes as soon as the user swipes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
            }

            @Override
            public void onPageSelected(int position) {
                trackScreen(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);

        // The tab listener was attached after the tabs were set up, so the first tab is underlined
        // here directly.
        pager.setCurrentItem(0);
        final TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            setTabSelectedItems(tab);
        }
    }

    private TabLayout.OnTabSelectedListener getTabListener() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelectedItems(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabUnSelectedItems(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    /**
     * Underlines the selected title through an HTML u tag. If the photo is still flagged,
     * selecting the info tab sends the user back to page 0 and tells the photos fragment the
     * moderation changed.
     */
    private void setTabSelectedItems(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                tab.setText(Html.fromHtml(String.format("%s%s%s", "<u>", getString(R.string.complete_profile_my_photos), "</u>")));
                break;
            case 1:
                tab.setText(Html.fromHtml(String.format("%s%s%s", "<u>", getString(R.string.complete_profile_my_infos), "</u>")));
                if (isModeratedUserPhoto) {
                    selectFragment(0);
                    ((MyPicsFragment) ((ProfileManagementAdapter) pager.getAdapter()).getFragment(0)).onModerationUpdated();
                }
                break;
        }
    }

    /**
     * Puts back the plain, non-underlined title set on selection.
     */
    private void setTabUnSelectedItems(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                tab.setText(R.string.complete_profile_my_photos);
                break;
            case 1:
                tab.setText(R.string.complete_profile_my_infos);
                break;
        }
    }

    private void initTypeFaces() {
        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        actionBarTitle.setText(getResources().getString(R.string.management_profile_text_1));
    }

    private void initListeners() {
        back.setOnClickListener(this);
    }

    /**
     * Sends no screen event for a page whose field is under moderation. For example, position 1
     * with isModeratedUserName true tracks nothing, while position 1 with it false tracks
     * MyProfile_Info.
     */
    private void trackScreen(int position) {
        if (position == 1 && !isModeratedUserName) {
            TrackingManager.getInstance(this).trackScreen(this, "MyProfile_Info");
        } else if (position == 0 && !isModeratedUserPhoto) {
            TrackingManager.getInstance(this).trackScreen(this, "MyProfile_Photo");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Always reports page 0 on resume, whichever page is showing, subject to the photo flag.
        trackScreen(0);
    }

    /**
     * Called once the name is fixed. If the photo is still flagged, the user is held on page 0
     * with paging locked. Otherwise the current moderation is finished.
     */
    public void onUserNameUpdated() {
        isModeratedUserName = false;
        tabLayout.setModeratedUserName(false);
        if (isModeratedUserPhoto) {
            Tools.moderationPopupGeneric(this, getResources().getString(R.string.modetated_user_photo_message));
            pager.setCurrentItem(0);
            pager.setPagingEnabled(false);
        } else {
            goToConnectedHome();
        }
    }

    /**
     * Mirror of onUserNameUpdated: a remaining name flag holds the user on page 1.
     */
    public void onUserPhotoUpdated() {
        isModeratedUserPhoto = false;
        tabLayout.setModeratedUserPhoto(false);
        if (isModeratedUserName) {
            Tools.moderationPopupGeneric(this, getResources().getString(R.string.modetated_user_name_message));
            pager.setCurrentItem(1);
            pager.setPagingEnabled(false);
        } else {
            goToConnectedHome();
        }
    }

    /**
     * Deletes the handled moderation, then checks for another. Example: the next moderation flags
     * only the photo, so isModeratedUserPhoto becomes true, isModeratedUserName false, both
     * adapter pages are reset, and selectFragment(0) shows page 0 with its popup. With no further
     * flagged moderation, it goes home.
     */
    private void goToConnectedHome() {
        ModerationManager.getInstance(this).delete();
        if (ModerationManager.getInstance(this).getModerations() != null) {
            Moderation moderation = ModerationManager.getInstance(this).getModeration();
            if (moderation != null && (moderation.isUserPhotoModerated() || moderation.isFirstNameModerated())) {
                isModeratedUserPhoto = moderation.isUserPhotoModerated();
                isModeratedUserName = moderation.isFirstNameModerated();
                mPagerAdapter.resetFirst(isModeratedUserPhoto);
                mPagerAdapter.resetSecond(isModeratedUserName);
                selectFragment(0);
            } else {
                navigateToHome();
            }
        } else {
            navigateToHome();
        }
    }

    /**
     * Clears the ignore-navigation flag and requests notifications. It posts SetNotif when there
     * is at least one invitation, then starts ConnectedHomeActivity with the existing task
     * cleared. The observer is bound to this activity's lifecycle and stops receiving once it is
     * destroyed.
     */
    private void navigateToHome() {
        ModerationManager.getInstance(this).resetShouldIgnoreNavigation();
        notificationsViewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
        notificationsViewModel.getNotifications();
        notificationsViewModel.getNotificationsLiveData().observe(this, (Resource<CallNotifications> callNotificationsResource) -> {
            if (callNotificationsResource != null && callNotificationsResource.data != null) {
                CallNotifications callNotifications = callNotificationsResource.data;
                if (callNotifications.getInvitations().getCount() > 0) {
                    NdaBus.getBus().post(new SetNotif());
                }
            }
        });
        final Intent intent = new Intent(ProfileManagementActivity.this, ConnectedHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Only the photo branch reads position. Both branches post their work, so the page switch, the
     * fragment change and the popup run after the current UI work finishes.
     */
    private void selectFragment(final int position) {
        if (isModeratedUserPhoto || isModeratedUserName) {
            pager.setPagingEnabled(false);
        } else {
            pager.setPagingEnabled(true);
        }

        tabLayout.setModeratedUserPhoto(isModeratedUserPhoto);
        tabLayout.setModeratedUserName(isModeratedUserName);

        if (isModeratedUserName) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(1);

                    MyDescriptionFragment fragment = (MyDescriptionFragment) ((ProfileManagementAdapter) pager.getAdapter()).getFragment(1);

                    // Puts the placeholder constant into the moderated first-name field.
                    fragment.setFirstName(Constants.FIRST_NAME_PH);

                    Tools.moderationPopupGeneric(ProfileManagementActivity.this, getResources().getString(R.string.modetated_user_name_message));
                }
            });
        } else if (isModeratedUserPhoto && position == 0 && !Tools.isShowing()) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(0);

                    MyPicsFragment fragment = (MyPicsFragment) ((ProfileManagementAdapter) pager.getAdapter()).getFragment(0);

                    fragment.setMainPhoto();

                    Tools.moderationPopupGeneric(ProfileManagementActivity.this, getResources().getString(R.string.modetated_user_photo_message));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackClicked();
        }
    }

    private void refreshModeration() {
        final Moderation moderation = ModerationManager.getInstance(this).getModeration();
        if (moderation != null) {
            isModeratedUserName = moderation.isFirstNameModerated();
            isModeratedUserPhoto = moderation.isUserPhotoModerated();
        }
    }

    /**
     * The name flag is checked first and returns early. The photo flag only shows its popup. With
     * no flags, the photos fragment gets first chance at the key, and the activity closes only
     * when onKeyDown returns false.
     */
    @Override
    public void onBackPressed() {
        final MyPicsFragment fragment = (MyPicsFragment) ((ProfileManagementAdapter) pager.getAdapter()).getFragment(0);

        if (isModeratedUserName) {
            Tools.moderationPopupGeneric(this, getResources().getString(R.string.modetated_user_name_message));
            return;
        }

        if (isModeratedUserPhoto) {
            Tools.moderationPopupGeneric(this, getResources().getString(R.string.modetated_user_photo_message));
        } else if (fragment != null) {
            if (!fragment.onKeyDown()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unlike system back, this never consults the photos fragment. With no flags it closes with
     * RESULT_OK and an empty intent.
     */
    private void onBackClicked() {
        if (isModeratedUserName) {
            Tools.moderationPopupGeneric(this, getResources().getString(R.string.modetated_user_name_message));
        } else if (isModeratedUserPhoto) {
            Tools.moderationPopupGeneric(this, getResources().getString(R.string.modetated_user_photo_message));
        } else {
            this.setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Sets a global flag on every destroy, including configuration changes. A later
        // moderation may open the editor again.
        Constants.DONE = true;
        // Releases the navigation hold taken in initModeration, even when the user never reached
        // home.
        ModerationManager.getInstance(this).resetShouldIgnoreNavigation();

        // Matches the register call in onCreate.
        NdaBus.getBus().unregister(this);

        super.onDestroy();
    }
}
