/*
 * Runs the splash screen. While an animation plays, it checks connectivity and fetches the
 * country, the app version and the remote config through SplashScreenViewModel. It stores the
 * country, then the analytics id and social links for that country, in the SWIPI shared
 * preferences. The config is only requested after the version check passes. Three events call
 * navigateToNextView: the config being stored, the animation ending and the socket connecting. It
 * acts only once all of its conditions hold, then opens the connected home, tutorial, quiz or
 * logged-out home page.
 */
package com.synelin.nda.view.activitie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.bus.SetNotif;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.Config;
import com.synelin.nda.model.Country;
import com.synelin.nda.model.PushNotification;
import com.synelin.nda.model.Resource;
import com.synelin.nda.services.OnAppKilledService;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;
import com.synelin.nda.viewmodel.NotificationsViewModel;
import com.synelin.nda.viewmodel.SplashScreenViewModel;

public class SplashScreenActivity extends BaseActivity {

    private SplashScreenViewModel splashScreenViewModel;
    /**
     * Editor and preferences are reassigned on each write by saveCountry and saveConfig rather
     * than held open.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    /**
     * Becomes true only after a config with data has been written, and is reset to false when the
     * config call returns an error message.
     */
    private boolean isConfLoaded = false;
    /**
     * Set when the animation ends (or in onDestroy); navigateToNextView does nothing until it is
     * true.
     */
    private boolean isAnimFinished = false;

    @BindView(R.id.animation_splashscreen)
    LottieAnimationView animation_splashscreen;

    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    private NotificationsViewModel notificationsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        splashScreenViewModel = ViewModelProviders.of(this).get(SplashScreenViewModel.class);
        // init runs before the animation starts, so network requests and the animation proceed at
        // the same time.
        init();
        //ANIMATION
        startAnimation();
    }

    private void init() {
        // When offline, nothing is requested; the dialog's retry action calls init again and its
        // leave action finishes the activity.
        if (Tools.isOnline(this)) {
            splashScreenViewModel.initCountry();
            // Country and version are requested side by side; only the config waits on the version
            // result.
            splashScreenViewModel.getCountry().observe(this, this::saveCountry);
            getVersion();
            connectUserToSocket();
            try {
                // Any exception from starting the service is swallowed so the splash flow still
                // continues.
                startService(new Intent(this, OnAppKilledService.class));
            } catch (Exception ignored) {
            }
        } else {
            Tools.popupGenericYesNo(SplashScreenActivity.this, false, getResources().getString(R.string.no_internet), getResources().getString(R.string.retry), getResources().getString(R.string.leave_app), () -> SplashScreenActivity.this.init(), this::finish);
        }
    }

    private void getConfig() {
        splashScreenViewModel.initConfig();
        splashScreenViewModel.getConfigLiveData().observe(this, this::saveConfig);
    }

    private void getVersion() {
        splashScreenViewModel.initVersion();
        splashScreenViewModel.getVersionLiveData().observe(this, resource -> {
            // A non-empty message marks a failed request; retry re-runs getVersion, which
            // registers a fresh request.
            if (resource.message != null && !resource.message.isEmpty()) {
                Tools.popupGenericYesNo(SplashScreenActivity.this, false, resource.message, getResources().getString(R.string.retry), getResources().getString(R.string.leave_app), () -> SplashScreenActivity.this.getVersion(), () -> finish());
            } else {
                // Continues to the update dialog only when Tools.compareVersionNames gives a
                // positive result for the built-in name 1.8 against the server version and the
                // server flags the update as forced; otherwise the config is fetched directly.
                if (Tools.compareVersionNames("1.8", resource.data.getVersion()) > 0 && resource.data.isForce()) {
                    Tools.popupGenericYesNo(SplashScreenActivity.this, false, getString(R.string.update_version_dialog_text), getResources().getString(R.string.ok), getResources().getString(R.string.popup_cancel), () -> {
                        Tools.navigateToStore(this);
                        finish();
                    }, () -> getConfig());
                } else
                    getConfig();
            }
        });
    }

    void saveCountry(Country country) {
        // A response without data leaves any previously stored country untouched.
        if (country != null && country.getData() != null) {
            pref = getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), 0);
            editor = pref.edit();
            editor.putString(SharedPreferenceKey.COUNTRY.toString(), country.getData().getSuccess());
            editor.apply();
        }
    }

    void saveConfig(Resource<Config> resourceConfig) {
        // A non-empty message is handled as an error and offers retry (getConfig again) or leaving
        // the app.
        if (resourceConfig.message != null && !resourceConfig.message.isEmpty()) {
            Tools.popupGenericYesNo(SplashScreenActivity.this, false, resourceConfig.message, getResources().getString(R.string.retry), getResources().getString(R.string.leave_app), () -> SplashScreenActivity.this.getConfig(), () -> finish());
            isConfLoaded = false;
        } else {
            Config config = resourceConfig.data;
            // With no config data, nothing is written, isConfLoaded keeps its value and navigation
            // is not attempted.
            if (config.getData() != null) {
                pref = getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), 0);
                editor = pref.edit();
                // Falls back to FR when no country has been saved.
                String country = pref.getString(SharedPreferenceKey.COUNTRY.toString(), "FR");
                // Only the exact code US selects the US block; FR and any other code use the FR
                // values.
                switch (country) {
                    case "US": {
                        editor.putString(SharedPreferenceKey.ANALYTICS_ID.toString(), config.getData().getUS().getAnalytics_id());
                        editor.putString(SharedPreferenceKey.URL_LINK_FACEBOOK.toString(), config.getData().getUS().getUrl_facebook());
                        editor.putString(SharedPreferenceKey.URL_LINK_TWITTER.toString(), config.getData().getUS().getUrl_twitter());
                        editor.putString(SharedPreferenceKey.URL_LINK_INSTAGRAM.toString(), config.getData().getUS().getUrl_instagram());
                        break;
                    }
                    default: {
                        editor.putString(SharedPreferenceKey.ANALYTICS_ID.toString(), config.getData().getFR().getAnalytics_id());
                        editor.putString(SharedPreferenceKey.URL_LINK_FACEBOOK.toString(), config.getData().getFR().getUrl_facebook());
                        editor.putString(SharedPreferenceKey.URL_LINK_TWITTER.toString(), config.getData().getFR().getUrl_twitter());
                        editor.putString(SharedPreferenceKey.URL_LINK_INSTAGRAM.toString(), config.getData().getFR().getUrl_instagram());
                    }
                }
                editor.apply();
                isConfLoaded = true;
                // This is one of the three triggers; it only navigates if the animation has also
                // finished.
                navigateToNextView();
            }
        }
    }

    void startAnimation() {
        // The animation progress is driven from 0 to 0.9 over 1500 ms, so it always stops before
        // the animation's last frame.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 0.9f).setDuration(1500);
        anim.addUpdateListener(updatedAnimator -> animation_splashscreen.setProgress((Float) updatedAnimator.getAnimatedValue()));
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimFinished = true;
                // Second trigger; if the config is not loaded yet, saveConfig's own call will
                // navigate later.
                SplashScreenActivity.this.navigateToNextView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on the splash screen
    }

    private void navigateToNextView() {
        // Requires the config to be loaded and the animation to be finished, plus either a
        // non-null socket authentication result or no stored profile.
        if (((mSocketManager.isUserAuthenticated() != null || (NdaApplication.app().getPreferences().getProfile() == null)) && isConfLoaded) && isAnimFinished) {
            // A launch carrying a push notification goes straight to the connected home and passes
            // the notification on, skipping the checks below.
            if (getIntent().hasExtra(IntentKey.NOTIFICATION.toString())) {
                Intent intent = new Intent(SplashScreenActivity.this, ConnectedHomeActivity.class);
                intent.putExtra(IntentKey.NOTIFICATION.toString(), (PushNotification) getIntent().getParcelableExtra(IntentKey.NOTIFICATION.toString()));
                startActivity(intent);
                finish();
            } else if (!NdaApplication.app().getPreferences().getToken().isEmpty() && NdaApplication.app().getPreferences().getProfile() != null) {
                notificationsViewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
                notificationsViewModel.getNotifications();
                notificationsViewModel.getNotificationsLiveData().observe(this, callNotificationsResource -> {
                    // Invitation counts are stored and SetNotif posted only for a response with
                    // data and a count above zero; routing below happens either way.
                    if (callNotificationsResource != null && callNotificationsResource.data != null) {
                        if (callNotificationsResource.data.getInvitations().getCount() > 0) {
                            NdaApplication.app().getPreferences().putInvitationNotification(callNotificationsResource.data.getInvitations().getCount());
                            NdaBus.getBus().post(new SetNotif());
                        }
                    }
                    // The profile is read again here and a missing one leads to logout.
                    if (NdaApplication.app().getPreferences().getProfile() == null) {
                        NdaApplication.app().getPreferences().logOut();
                        startActivity(new Intent(this, HomePageActivity.class));
                        finish();
                    } else if (NdaApplication.app().getPreferences().getProfile().getUser().getTutorialFinished() != null && !NdaApplication.app().getPreferences().getProfile().getUser().isTuToFinished()) {
                        startActivity(new Intent(this, TutorialActivity.class));
                        finish();
                    } else if(NdaApplication.app().getPreferences() != null &&
                    NdaApplication.app().getPreferences().getProfile() != null &&
                    NdaApplication.app().getPreferences().getProfile().getUser() != null &&
                    NdaApplication.app().getPreferences().getProfile().getUser().getQuizzFinished() != null &&
                    !NdaApplication.app().getPreferences().getProfile().getUser().isQuizFinished()){
                        startActivity(new Intent(this, QuizActivity.class));
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, ConnectedHomeActivity.class);
                        // Clears the task so that Back from the connected home cannot return to
                        // the splash screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                // A missing token or profile clears the stored session and shows the logged-out
                // home page.
                NdaApplication.app().getPreferences().logOut();
                startActivity(new Intent(this, HomePageActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onConnectToNodeServer() {
        super.onConnectToNodeServer();
        // Third trigger: once the socket connects, authentication may now be set, so the gate is
        // checked again.
        navigateToNextView();
    }

    @Override
    protected void onResume() {
        super.onResume();
         // Each resume is recorded under the screen name Splash_Screen.
         TrackingManager.getInstance(this).trackScreen(this, "Splash_Screen");
    }

    @Override
    protected void onDestroy() {
        isAnimFinished = true;
        super.onDestroy();
    }
}
