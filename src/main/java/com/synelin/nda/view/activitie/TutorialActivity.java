/*
 * Runs a two-page onboarding pager whose pages advance only through one button, since touch swipes
 * are consumed. On the first page the button fetches the user's profile, deletes any existing
 * profile photo, resets the tutorial and quiz flags in the stored profile and then moves to the
 * second page. On the last page the button stays disabled until a Tuto event arrives on the bus
 * and sets tutoFinished. After that, a click marks the tutorial as seen, settles the pending first
 * story and opens QuizActivity. The bus subscription lives only between onStart and onStop, so
 * events posted while the activity is stopped are not received.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.TutorialAdapter;
import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.bus.Tuto;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.Tutorial;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.CustomViewPager;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;
import com.synelin.nda.view.fragment.TutorialHomeFragment;
import com.synelin.nda.view.fragment.TutorialStep4Fragment;
import com.synelin.nda.viewmodel.TutorialStep4ViewModel;
import com.synelin.nda.viewmodel.UserProfileViewModel;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends BaseActivity {

    /**
     * Paging is enabled at start and switched off once the last page is selected.
     */
    CustomViewPager pager;
    private PagerAdapter mPagerAdapter;
    @BindView(R.id.buttonNextTutorial)
    protected Button buttonNextTutorial;
    /**
     * Set to true by every Tuto event, whatever its photo flag; once true, a click on the last
     * page opens QuizActivity instead of trying to advance.
     */
    Boolean tutoFinished = false;
    /**
     * Holds SEXUAL_ATTRACTION, which picks the button colour: any value other than "0" or "1"
     * gives the orange palette, and a missing key is read as "0", which gives blue.
     */
    SharedPreferences pref;
    private TutorialStep4ViewModel tutorialStep4ViewModel;
    private UserProfileViewModel userProfileViewModel;
    /**
     * Copied from the last Tuto event; when false, setupFirstStory deletes the stored first woman
     * story before clearing its id, and the initial true means nothing is deleted if no event
     * arrived.
     */
    private Boolean hasFirstStory = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_tutorial);

        // Preferences
        pref = getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), MODE_PRIVATE);
        tutorialStep4ViewModel = ViewModelProviders.of(this).get(TutorialStep4ViewModel.class);
        setColorButton();
        // Create page adapter
        List<Fragment> fragments = new ArrayList<>();
        // Page order matters: index 0 is handled by getUserProfile on click, and index 1, the last
        // one, is the step gated by Tuto events.
        fragments.add(Fragment.instantiate(this, TutorialHomeFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, TutorialStep4Fragment.class.getName()));

        mPagerAdapter = new TutorialAdapter(super.getSupportFragmentManager(), fragments, this);

        //Init viewPager
        pager = super.findViewById(R.id.viewpagerTutorial);
        pager.setAdapter(mPagerAdapter);
        pager.setCurrentItem(0);
        pager.setPagingEnabled(true);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Nothing to do
            }

            @Override
            public void onPageSelected(int position) {

                //Si derniere page alors finish is Disable
                if (position == mPagerAdapter.getCount() - 1) {
                    pager.setPagingEnabled(false);
                    buttonNextTutorial.setText(getString(R.string.tuto_validation_finish));
                    setTrensButton();
                } else if (position > 0) {
                    buttonNextTutorial.setText(getString(R.string.tutorial_next));
                } else if (position == 0) {
                    buttonNextTutorial.setText(getString(R.string.tutorial_next_step1));
                }

                // Only position 1 records a screen; position 0 is tracked by its click event
                // instead.
                trackScreen(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Nothing to do
            }
        });

        // The pager sits on page 0 here, so this holds only when the adapter has a single page.
        if ((pager.getCurrentItem() + 1) == pager.getAdapter().getCount()) {
            setTrensButton();

        }

        // Init button
        buttonNextTutorial.setOnClickListener(view -> {
            // On the first page the move to the next page happens later, inside the profile
            // observer, and only once the profile is stored.
            if (pager.getCurrentItem() == 0) {
                trackEvent(TrackingEvents.Events.CLICK_DISCOVER);
                getUserProfile();
            } else {
                // These calls run on every click on the last page, whether or not tutoFinished is
                // set, so seenTutorial and the tracking can repeat.
                if (pager.getCurrentItem() == mPagerAdapter.getCount() - 1) {
                    seenTutorial();
                    setupFirstStory();
                    TrackingManager.getInstance(TutorialActivity.this).trackScreen(this, "Create_Profile_Step2_Picture_Save");
                    TrackingManager.getInstance(TutorialActivity.this).trackScreen(this, "sign_up");
                }
                // Before any Tuto event the index cannot grow on the last page, so this only
                // re-applies the disabled look through setTrensButton.
                if (!tutoFinished) {
                    if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                    if ((pager.getCurrentItem() + 1) == pager.getAdapter().getCount()) {
                        setTrensButton();
                    }
                } else {
                    trackEvent(TrackingEvents.Events.SING_UP_ADD_PROFILE_PIC);
                    Intent intent = new Intent(this, QuizActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Swiping is handled by the button only
        pager.setOnTouchListener((v, event) -> true);
        // Clears any first story id left in preferences at launch, passing it to deleteStory,
        // before the user starts the tutorial.
        checkFirstStory();
    }

    /**
     * Called on the final click: deleteStory runs only when the last Tuto event reported no first
     * story and a stored id other than -1 exists; the id is removed in every case.
     */
    private void setupFirstStory() {
        if(!hasFirstStory && NdaApplication.app().getPreferences().getFirstWomanStoryId() != -1) {
            tutorialStep4ViewModel.deleteStory(NdaApplication.app().getPreferences().getFirstWomanStoryId());
        }
        NdaApplication.app().getPreferences().removeFirstWomanStoryId();
    }

    /**
     * Unlike setupFirstStory, this ignores hasFirstStory: any stored id other than -1 is passed to
     * deleteStory and then removed.
     */
    private void checkFirstStory() {
        int firstWomanStory = NdaApplication.app().getPreferences().getFirstWomanStoryId();
        if(firstWomanStory != -1) {
            tutorialStep4ViewModel.deleteStory(firstWomanStory);
            NdaApplication.app().getPreferences().removeFirstWomanStoryId();
        }
    }

    /**
     * Disabled look, using the translucent colour for the attraction value: for example "2" gives
     * orange1Trans, while "1" or a missing key gives blue4Trans.
     */
    public void setTrensButton() {
        buttonNextTutorial.setEnabled(false);
        if (!pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") && !pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1"))
            buttonNextTutorial.setBackgroundColor(ContextCompat.getColor(this, R.color.orange1Trans));
        else
            buttonNextTutorial.setBackgroundColor(ContextCompat.getColor(this, R.color.blue4Trans));
    }

    /**
     * Opaque colours by the same rule as setTrensButton; the enabled state is left as it is.
     */
    public void setColorButton() {
        if (!pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0")  && !pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1"))
            buttonNextTutorial.setBackgroundColor(ContextCompat.getColor(this, R.color.orange1));
        else
            buttonNextTutorial.setBackgroundColor(ContextCompat.getColor(this, R.color.blue4));
    }

    private void trackScreen(int position) {
        switch (position) {
            case 1:
                TrackingManager.getInstance(TutorialActivity.this).trackScreen(this, "Create_Profile_Step2_Upload_Picture");
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so that refresh receives Tuto events only while the
        // activity is started.
        NdaBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NdaBus.getBus().unregister(this);
    }

    @Subscribe
    public void refresh(Tuto event) {
        // A loaded photo re-enables the finish button at full opacity with the opaque colour.
        if (event.isLoadPhoto()) {
            buttonNextTutorial.setEnabled(true);
            buttonNextTutorial.setText(getResources().getString(R.string.tuto_validation_finish));
            buttonNextTutorial.setAlpha(1f);
            if (!pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") && !pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1"))
                buttonNextTutorial.setBackgroundColor(ContextCompat.getColor(this, R.color.orange1));
            else
                buttonNextTutorial.setBackgroundColor(ContextCompat.getColor(this, R.color.blue4));
            tutoFinished = true;
        } else {
            // Without a photo the button stays disabled, dimmed to 0.4 alpha only for attraction
            // "0" or "1"; tutoFinished still becomes true.
            buttonNextTutorial.setEnabled(false);
            buttonNextTutorial.setText(getResources().getString(R.string.tuto_validation_finish));
            if (pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") || pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1"))
                buttonNextTutorial.setAlpha(0.4f);
            tutoFinished = true;
        }
        // Read by setupFirstStory on the final click.
        hasFirstStory = event.isSetFirstStory();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity: on the last page it is ignored, and elsewhere it steps
        // back one page (never below 0) and restores the enabled button.
        if ((pager.getCurrentItem() + 1) != pager.getAdapter().getCount()) {
            if (pager.getCurrentItem() > 0) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
            buttonNextTutorial.setEnabled(true);
            setColorButton();
        }
    }

    /**
     * When offline, the popup's retry calls this method again; when online, it loads the profile
     * for the stored user id and reacts to each LiveData value.
     */
    final void getUserProfile() {
        if (!Tools.isOnline(this)) {
            Tools.popupGenericYesNo(this, false, getResources().getString(R.string.no_internet),
                    getResources().getString(R.string.retry),
                    getResources().getString(R.string.popup_cancel),
                    this::getUserProfile, null);
        } else {
            userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
            userProfileViewModel.getUserProfile(NdaApplication.app().getPreferences().getProfile().getUser().getId());
            userProfileViewModel.getPublicProfileLiveData().observe(this, userProfileResource -> {
                // A non-empty message counts as an error: a retry popup is shown and the cached
                // profile is left untouched.
                if (userProfileResource.message != null && !userProfileResource.message.isEmpty()) {
                    Tools.popupGenericYesNo(this, false, userProfileResource.message,
                            getResources().getString(R.string.retry),
                            getResources().getString(R.string.popup_cancel),
                            this::getUserProfile, null);
                    return;
                }
                // An existing photo is passed to deletePhoto together with the user id and the
                // photo id.
                if (userProfileResource != null && userProfileResource.data != null &&
                        userProfileResource.data.getUser().getUserPhoto() != null) {
                    tutorialStep4ViewModel = ViewModelProviders.of(this).get(TutorialStep4ViewModel.class);
                    Tutorial tuto = new Tutorial();
                    tuto.setUserId(userProfileResource.data.getUser().getId());
                    tuto.setIdPhotoProfile(userProfileResource.data.getUser().getUserPhoto().getId());
                    tutorialStep4ViewModel.deletePhoto(tuto);
                }
                // Stores the fetched user in the cached profile with the tutorial and quiz flags
                // set to false, then advances; without user data the pager stays on page 0.
                if (userProfileResource != null && userProfileResource.data != null && userProfileResource.data.getUser() != null) {
                    Profile profile = NdaApplication.app().getPreferences().getProfile();
                    User user = userProfileResource.data.getUser();
                    user.setTutorialFinished(false);
                    user.setQuizzFinished(false);
                    user.setAttraction(userProfileResource.data.getUser().getAttraction());
                    profile.setUser(user);
                    NdaApplication.app().getPreferences().setProfile(profile);
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            });
        }
    }

    /**
     * Sends Tutorial(userId, 1) through the view model, creating it if needed; this does nothing
     * without a stored profile and user, and the observer ignores the result.
     */
    public void seenTutorial() {
        if (NdaApplication.app().getPreferences().getProfile() != null &&
                NdaApplication.app().getPreferences().getProfile().getUser() != null) {
            if (tutorialStep4ViewModel == null) {
                tutorialStep4ViewModel = ViewModelProviders.of(this).get(TutorialStep4ViewModel.class);
            }
            Tutorial tutorial = new Tutorial(NdaApplication.app().getPreferences().getProfile().getUser().getId(),
                    1);
            tutorialStep4ViewModel.seenTutorial(tutorial);

            tutorialStep4ViewModel.getTutorialLiveData().observe(this, tutorialResource -> {
            });
        }
    }
}
