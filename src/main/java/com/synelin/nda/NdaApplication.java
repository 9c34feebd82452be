/*
 * Serves as the process-wide Application object: on creation it stores itself for static access,
 * builds the Dagger component, sets up tracking and registers for activity lifecycle callbacks.
 * The component draws on the module nested here and on the font, Picasso, shared-preferences and
 * WebSocket modules. It supplies repositories to view models through its inject methods and backs
 * the font, preferences and Picasso getters. Activity start and stop events are forwarded to
 * ApplicationManager with this object as the foreground listener. On a return to the foreground,
 * the stored user's profile is sent to TrackingManager as user properties. registerToken passes
 * the Firebase token to a new UserProfileViewModel, but only once a token is also stored in
 * preferences.
 */
package com.synelin.nda;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.synelin.nda.dagger2.ContextModule;
import com.synelin.nda.dagger2.FontModule;
import com.synelin.nda.dagger2.OkHttpWebSocketModule;
import com.synelin.nda.dagger2.PicassoModule;
import com.synelin.nda.dagger2.SharedPrefsModule;
import com.synelin.nda.data.AdvicesRepository;
import com.synelin.nda.data.BoosterSpendRepository;
import com.synelin.nda.data.BoostersRepository;
import com.synelin.nda.data.CreateStoryRepository;
import com.synelin.nda.data.ForgotPasswordRepository;
import com.synelin.nda.data.HashTagRepository;
import com.synelin.nda.data.LoginRepository;
import com.synelin.nda.data.NotificationsRepository;
import com.synelin.nda.data.QuizQuestionRepository;
import com.synelin.nda.data.QuizValidationRepository;
import com.synelin.nda.data.RegistrationRepository;
import com.synelin.nda.data.RelationShipRepository;
import com.synelin.nda.data.ReportRepository;
import com.synelin.nda.data.SearchCityRepository;
import com.synelin.nda.data.SplashScreenRepository;
import com.synelin.nda.data.StoryRepository;
import com.synelin.nda.data.TalkingsRepository;
import com.synelin.nda.data.TutorialStep4Repository;
import com.synelin.nda.data.UserCriteriaRepository;
import com.synelin.nda.data.UserProfileRepository;
import com.synelin.nda.manager.ApplicationManager;
import com.synelin.nda.manager.FontManager;
import com.synelin.nda.manager.SharedPreferencesManager;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.manager.WebSocketModeration;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.viewmodel.AdvicesViewModel;
import com.synelin.nda.viewmodel.BoostersViewModel;
import com.synelin.nda.viewmodel.CreateStoryViewModel;
import com.synelin.nda.viewmodel.DeleteStoryViewModel;
import com.synelin.nda.viewmodel.ForgotPasswordViewModel;
import com.synelin.nda.viewmodel.HashTagsViewModel;
import com.synelin.nda.viewmodel.LoginViewModel;
import com.synelin.nda.viewmodel.NotificationsViewModel;
import com.synelin.nda.viewmodel.QuizQuestionViewModel;
import com.synelin.nda.viewmodel.QuizValidationViewModel;
import com.synelin.nda.viewmodel.RegistrationViewModel;
import com.synelin.nda.viewmodel.RelationShipViewModel;
import com.synelin.nda.viewmodel.SearchCityViewModel;
import com.synelin.nda.viewmodel.SplashScreenViewModel;
import com.synelin.nda.viewmodel.StoriesViewModel;
import com.synelin.nda.viewmodel.TalkingsViewModel;
import com.synelin.nda.viewmodel.TutorialStep4ViewModel;
import com.synelin.nda.viewmodel.UserCriteriaViewModel;
import com.synelin.nda.viewmodel.UserProfileViewModel;

import dagger.Component;
import dagger.Provides;

/**
 * Implements both callback interfaces, so the same instance receives the raw activity events and
 * the foreground and background changes derived from them.
 */
public class NdaApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, ApplicationManager.ForegroundListener {

    private final static String TAG = "NdaApplication";
    /**
     * Set once in onCreate; every getter below reads through it, so calling them before onCreate
     * throws a NullPointerException.
     */
    NdaComponent component;
    /**
     * Running instance for static access through app(); stays null until onCreate has run.
     */
    private static NdaApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the component is built because the ContextModule receives it, and later
        // app() calls depend on it being set.
        app = this;
        // Only the ContextModule is handed to the builder; every other module the component uses
        // must be one Dagger can construct on its own.
        component = DaggerNdaApplication_NdaComponent
                .builder()
                .contextModule(new ContextModule(app))
                .build();
        // The returned instance is not kept; the call only sets up the tracking manager with this
        // context at startup.
        TrackingManager.getInstance(this);
        // Registering this object makes the callbacks below fire for every activity in the
        // process.
        registerActivityLifecycleCallbacks(this);
    }

    public NdaComponent getComponent() {
        return component;
    }

    /**
     * Used across the app, including in onBecameForeground; returns null if called before
     * onCreate.
     */
    public static NdaApplication app() {
        return app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        DebugLog.i(TAG, "0onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        DebugLog.i(TAG, "1onActivityStarted");
        // Together with the forward in onActivityStopped, this is all ApplicationManager receives
        // from here, so dropping either one would leave it seeing starts without stops or stops
        // without starts.
        ApplicationManager.getInstance().onActivityStarted(activity, this);
    }

    /**
     * Resume and pause are not used; only start and stop are forwarded to ApplicationManager.
     */
    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ApplicationManager.getInstance().onActivityStopped(activity, this);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        DebugLog.i(TAG, "5onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DebugLog.i(TAG, "6onActivityDestroyed");
    }

    /**
     * ForegroundListener callback; it does nothing unless preferences hold a profile that has a
     * user.
     */
    @Override
    public void onBecameForeground() {
        DebugLog.i(TAG, "7onBecameForeground");

        // Both profile and user must be non-null, since every line below dereferences getUser();
        // each getter reads preferences again instead of holding the profile in a local.
        if (app().getPreferences().getProfile()!=null && app().getPreferences().getProfile().getUser()!=null) {

            //Escribir el booster, gender, age, country del usuario.
            TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.BOOSTER_VALUE, String.valueOf(app().getPreferences().getProfile().getUser().getBoosters()));
            // Gender, age and country are sent only when non-empty, while the booster count is
            // always sent; for example, a user with 0 boosters and no country yields BOOSTER_VALUE
            // "0" and no COUNTRY property.
            if (!TextUtils.isEmpty(app().getPreferences().getProfile().getUser().getSex())) {
                TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.GENDER, app().getPreferences().getProfile().getUser().getSex());
            }
            // getTrackingAge is called twice, once for the check and once for the value, and takes
            // this as a context each time.
            if (!TextUtils.isEmpty(app().getPreferences().getProfile().getUser().getTrackingAge(this))) {
                TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.AGE, app().getPreferences().getProfile().getUser().getTrackingAge(this));
            }
            if (!TextUtils.isEmpty(app().getPreferences().getProfile().getUser().getCountry())) {
                TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.COUNTRY, app().getPreferences().getProfile().getUser().getCountry());
            }
            // Tracked after the properties are set, once per foreground entry with a stored user,
            // with null as its second argument.
            TrackingManager.getInstance(this).trackEvent("autolog", null);
        }
    }

    /**
     * Nothing happens when the app moves to the background.
     */
    @Override
    public void onBecameBackground() {
    }

    /**
     * Provider methods carry no scope, so Dagger calls them again on each request; each injection
     * gets a fresh repository built with new, and view models injected separately do not share
     * repository state.
     */
    @dagger.Module
    public static class NewChatAppModule {

        @Provides
        SplashScreenRepository providesSplashScreenRepository() {
            return new SplashScreenRepository();
        }

        @Provides
        SearchCityRepository providesSearchCityRepository() {
            return new SearchCityRepository();
        }

        @Provides
        RegistrationRepository providesRegistrationRepository() {
            return new RegistrationRepository();
        }

        @Provides
        ForgotPasswordRepository providesForgotPasswordRepository() {
            return new ForgotPasswordRepository();
        }

        @Provides
        LoginRepository providesLoginRepository() {
            return new LoginRepository();
        }

        @Provides
        UserProfileRepository providesUserProfileRepository() {
            return new UserProfileRepository();
        }

        @Provides
        StoryRepository providesStoriesListRepository() {
            return new StoryRepository();
        }

        @Provides
        UserCriteriaRepository providesCriteriaRepository() {
            return new UserCriteriaRepository();
        }

        @Provides
        QuizQuestionRepository providesQuizHomeRepository() {
            return new QuizQuestionRepository();
        }

        @Provides
        CreateStoryRepository providesCreateStoryRepository() {
            return new CreateStoryRepository();
        }

        @Provides
        QuizValidationRepository providesQuizValidationRepository() {
            return new QuizValidationRepository();
        }

        @Provides
        TutorialStep4Repository providesTutorialStep4Repository() {
            return new TutorialStep4Repository();
        }

        @Provides
        HashTagRepository provideHashTagRepository() {
            return new HashTagRepository();
        }

        @Provides
        RelationShipRepository provideRelationShipRepository() {
            return new RelationShipRepository();
        }

        @Provides
        NotificationsRepository provideNotificationsRepository() {
            return new NotificationsRepository();
        }

        @Provides
        AdvicesRepository provideAdvicesRepository() {
            return new AdvicesRepository();
        }

        /**
         * The method name differs from the type it returns; the matching factory class is named
         * after the method, so renaming the method renames that factory.
         */
        @Provides
        TalkingsRepository provideMessagesRepository() {
            return new TalkingsRepository();
        }

        @Provides
        BoostersRepository provideBoostersRepository() {
            return new BoostersRepository();
        }

        @Provides
        BoosterSpendRepository provideBoostersSpendRepository() {
            return new BoosterSpendRepository();
        }

        @Provides
        ReportRepository providesReportRepository() {
            return new ReportRepository();
        }
    }

    /**
     * Adding a view model that needs repositories requires its own inject overload here, because
     * Dagger injects only the members visible on the declared parameter type.
     */
    @Component(modules = {NewChatAppModule.class, FontModule.class, PicassoModule.class, SharedPrefsModule.class, OkHttpWebSocketModule.class})
    public interface NdaComponent {
        FontManager getFontManager();

        SharedPreferencesManager getSharedPrefsManager();

        Picasso getPicasso();

        void inject(SplashScreenViewModel target);

        void inject(WebSocketModeration target);

        void inject(SearchCityViewModel target);

        void inject(RegistrationViewModel target);

        void inject(ForgotPasswordViewModel target);

        void inject(LoginViewModel target);

        void inject(UserProfileViewModel target);

        void inject(StoriesViewModel target);

        void inject(UserCriteriaViewModel target);

        void inject(QuizQuestionViewModel target);

        void inject(CreateStoryViewModel target);

        void inject(QuizValidationViewModel target);

        void inject(TutorialStep4ViewModel target);

        void inject(HashTagsViewModel target);

        void inject(RelationShipViewModel target);

        void inject(NotificationsViewModel target);

        void inject(AdvicesViewModel target);

        void inject(TalkingsViewModel target);

        void inject(BoostersViewModel target);

        void inject(DeleteStoryViewModel target);
    }

    /**
     * These three getters resolve through the component on each call, so they work only after
     * onCreate has built it.
     */
    public FontManager getFont() {
        return this.component.getFontManager();
    }

    /**
     * onBecameForeground and registerToken both read their user data and stored token through this
     * getter.
     */
    public SharedPreferencesManager getPreferences() {
        return this.component.getSharedPrefsManager();
    }

    public Picasso getPicasso() {
        return this.component.getPicasso();
    }

    /**
     * Registration happens only when both the Firebase token and the token stored in preferences
     * are non-empty; in every other case it logs "registerToken ignored" and returns.
     */
    public void registerToken() {
        DebugLog.d(TAG, "registerToken called");
        if (FirebaseInstanceId.getInstance() == null) {
            DebugLog.d(TAG, "registerToken ignored");
            return;
        }
        // TextUtils.isEmpty below treats a null and an empty token alike, so either one skips
        // registration.
        String token = FirebaseInstanceId.getInstance().getToken();

        // For example, a Firebase token present with an empty preferences token still takes the
        // else branch, so registration waits until preferences hold a token.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(getPreferences().getToken())) {
            DebugLog.d(TAG, "My FirebaseInstance ID Service " + token);
            // A new view model is created on each call and is not kept after registerDeviceToken
            // has been called on it.
            final UserProfileViewModel userProfileViewModel = new UserProfileViewModel();
            userProfileViewModel.registerDeviceToken(token);
        } else {
            DebugLog.d(TAG, "registerToken ignored");
        }
    }
}
