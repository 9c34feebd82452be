/*
 * Builds and holds the application's object graph through Dagger. A Builder collects module
 * instances, and the constructor turns them into memoized providers wired in dependency order. The
 * interface methods then either return shared objects (Picasso, font manager, shared-preferences
 * manager) or fill the injected fields of view models and the web-socket moderation object. The
 * image stack is chained as context, cache file, cache, logging interceptor, HTTP client,
 * downloader, Picasso. Repositories are fetched from the NewChatAppModule on every injection,
 * while the web-socket HTTP client is one memoized instance.
 */
package com.synelin.nda;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.synelin.nda.dagger2.ContextModule;
import com.synelin.nda.dagger2.ContextModule_ContextFactory;
import com.synelin.nda.dagger2.FontModule;
import com.synelin.nda.dagger2.FontModule_GetFontManagerFactory;
import com.synelin.nda.dagger2.OkHttpWebSocketModule;
import com.synelin.nda.dagger2.OkHttpWebSocketModule_OkHttpClientWebSocketFactory;
import com.synelin.nda.dagger2.PicassoModule;
import com.synelin.nda.dagger2.PicassoModule_CacheFactory;
import com.synelin.nda.dagger2.PicassoModule_CacheFileFactory;
import com.synelin.nda.dagger2.PicassoModule_LoggingInterceptorFactory;
import com.synelin.nda.dagger2.PicassoModule_OkHttp3DownloaderFactory;
import com.synelin.nda.dagger2.PicassoModule_OkHttpClientFactory;
import com.synelin.nda.dagger2.PicassoModule_PicassoFactory;
import com.synelin.nda.dagger2.SharedPrefsModule;
import com.synelin.nda.dagger2.SharedPrefsModule_SharedPreferencesFactory;
import com.synelin.nda.manager.FontManager;
import com.synelin.nda.manager.SharedPreferencesManager;
import com.synelin.nda.manager.WebSocketModeration;
import com.synelin.nda.manager.WebSocketModeration_MembersInjector;
import com.synelin.nda.viewmodel.AdvicesViewModel;
import com.synelin.nda.viewmodel.AdvicesViewModel_MembersInjector;
import com.synelin.nda.viewmodel.BoostersViewModel;
import com.synelin.nda.viewmodel.BoostersViewModel_MembersInjector;
import com.synelin.nda.viewmodel.CreateStoryViewModel;
import com.synelin.nda.viewmodel.CreateStoryViewModel_MembersInjector;
import com.synelin.nda.viewmodel.DeleteStoryViewModel;
import com.synelin.nda.viewmodel.DeleteStoryViewModel_MembersInjector;
import com.synelin.nda.viewmodel.ForgotPasswordViewModel;
import com.synelin.nda.viewmodel.ForgotPasswordViewModel_MembersInjector;
import com.synelin.nda.viewmodel.HashTagsViewModel;
import com.synelin.nda.viewmodel.HashTagsViewModel_MembersInjector;
import com.synelin.nda.viewmodel.LoginViewModel;
import com.synelin.nda.viewmodel.LoginViewModel_MembersInjector;
import com.synelin.nda.viewmodel.NotificationsViewModel;
import com.synelin.nda.viewmodel.NotificationsViewModel_MembersInjector;
import com.synelin.nda.viewmodel.QuizQuestionViewModel;
import com.synelin.nda.viewmodel.QuizQuestionViewModel_MembersInjector;
import com.synelin.nda.viewmodel.QuizValidationViewModel;
import com.synelin.nda.viewmodel.QuizValidationViewModel_MembersInjector;
import com.synelin.nda.viewmodel.RegistrationViewModel;
import com.synelin.nda.viewmodel.RegistrationViewModel_MembersInjector;
import com.synelin.nda.viewmodel.RelationShipViewModel;
import com.synelin.nda.viewmodel.RelationShipViewModel_MembersInjector;
import com.synelin.nda.viewmodel.SearchCityViewModel;
import com.synelin.nda.viewmodel.SearchCityViewModel_MembersInjector;
import com.synelin.nda.viewmodel.SplashScreenViewModel;
import com.synelin.nda.viewmodel.SplashScreenViewModel_MembersInjector;
import com.synelin.nda.viewmodel.StoriesViewModel;
import com.synelin.nda.viewmodel.StoriesViewModel_MembersInjector;
import com.synelin.nda.viewmodel.TalkingsViewModel;
import com.synelin.nda.viewmodel.TalkingsViewModel_MembersInjector;
import com.synelin.nda.viewmodel.TutorialStep4ViewModel;
import com.synelin.nda.viewmodel.TutorialStep4ViewModel_MembersInjector;
import com.synelin.nda.viewmodel.UserCriteriaViewModel;
import com.synelin.nda.viewmodel.UserCriteriaViewModel_MembersInjector;
import com.synelin.nda.viewmodel.UserProfileViewModel;
import com.synelin.nda.viewmodel.UserProfileViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Only Builder.build() can create an instance, so every instance has been given a ContextModule.
 * Each instance owns its own set of providers, so "one shared object" holds per component, not per
 * process.
 */
public final class DaggerNdaApplication_NdaComponent implements NdaApplication.NdaComponent {
  /**
   * Each Provider field below is wrapped by DoubleCheck.provider. The first get() builds the
   * object and every later get() on the same component returns that same object.
   */
  private Provider<Context> contextProvider;

  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private Provider<File> cacheFileProvider;

  private Provider<Cache> cacheProvider;

  /**
   * Client used by the image downloader, built from the logging interceptor and disk cache. It is
   * a separate binding from okHttpClientWebSocketProvider even though both have the type
   * OkHttpClient.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<OkHttp3Downloader> okHttp3DownloaderProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<FontManager> getFontManagerProvider;

  private Provider<SharedPreferencesManager> sharedPreferencesProvider;

  /**
   * Second OkHttpClient binding, fed only by OkHttpWebSocketModule. It is read only when a
   * WebSocketModeration is injected.
   */
  private Provider<OkHttpClient> okHttpClientWebSocketProvider;

  /**
   * Held as a plain module reference rather than a provider, because the inject helpers call its
   * provide methods directly each time.
   */
  private NdaApplication.NewChatAppModule newChatAppModule;

  /**
   * Provider setup happens in initialize during construction. Any getter or inject call on a built
   * component therefore finds every field already assigned.
   */
  private DaggerNdaApplication_NdaComponent(Builder builder) {
    initialize(builder);

  }

  /**
   * Entry point for callers: set modules on the returned Builder, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once from the constructor. The assignments must stay in dependency order. Each factory's
   * create() captures the provider fields it is handed at that moment, so moving a line above the
   * provider it depends on would pass null into that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Copied from the builder, which has already replaced a missing module with a default
    // instance.
    this.newChatAppModule = builder.newChatAppModule;

    // Root of most chains below: the cache file, Picasso, font manager and shared preferences all
    // read this provider, so it is set first.
    this.contextProvider = DoubleCheck.provider(ContextModule_ContextFactory.create(builder.contextModule));

    // Has no provider dependencies, so only its position before okHttpClientProvider matters.
    this.loggingInterceptorProvider = DoubleCheck.provider(PicassoModule_LoggingInterceptorFactory.create(builder.picassoModule));

    this.cacheFileProvider = DoubleCheck.provider(PicassoModule_CacheFileFactory.create(builder.picassoModule, contextProvider));

    // The cache is created from the memoized cache file. Every get() therefore sees one File and
    // one Cache per component.
    this.cacheProvider = DoubleCheck.provider(PicassoModule_CacheFactory.create(builder.picassoModule, cacheFileProvider));

    // Combines the interceptor and the cache. Both providers must already be assigned above this
    // line.
    this.okHttpClientProvider = DoubleCheck.provider(PicassoModule_OkHttpClientFactory.create(builder.picassoModule, loggingInterceptorProvider, cacheProvider));

    // Depends on the memoized HTTP client, so the downloader and anything else asking for
    // okHttpClientProvider share one client.
    this.okHttp3DownloaderProvider = DoubleCheck.provider(PicassoModule_OkHttp3DownloaderFactory.create(builder.picassoModule, okHttpClientProvider));

    // Last link of the image chain. The first getPicasso() call walks back through downloader,
    // client, cache, cache file and context, building each once.
    this.picassoProvider = DoubleCheck.provider(PicassoModule_PicassoFactory.create(builder.picassoModule, contextProvider, okHttp3DownloaderProvider));

    // Needs only the context, so its order relative to the Picasso chain does not matter.
    this.getFontManagerProvider = DoubleCheck.provider(FontModule_GetFontManagerFactory.create(builder.fontModule, contextProvider));

    // Also needs only the context. One SharedPreferencesManager is kept per component.
    this.sharedPreferencesProvider = DoubleCheck.provider(SharedPrefsModule_SharedPreferencesFactory.create(builder.sharedPrefsModule, contextProvider));

    // Independent of the context and of the image client. It is created from the web-socket module
    // alone.
    this.okHttpClientWebSocketProvider = DoubleCheck.provider(OkHttpWebSocketModule_OkHttpClientWebSocketFactory.create(builder.okHttpWebSocketModule));
  }

  @Override
  public void inject(SplashScreenViewModel splashScreenViewModel) {
    // The private helper returns the instance, but the return value is dropped because the
    // interface method is void. The same pattern holds for every inject overload here.
    injectSplashScreenViewModel(splashScreenViewModel);
  }

  @Override
  public void inject(SearchCityViewModel searchCityViewModel) {
    injectSearchCityViewModel(searchCityViewModel);
  }

  @Override
  public void inject(RegistrationViewModel registrationViewModel) {
    injectRegistrationViewModel(registrationViewModel);
  }

  @Override
  public void inject(DeleteStoryViewModel deleteStoryViewModel) {
    injectDeleteStoryViewModel(deleteStoryViewModel);
  }

  @Override
  public void inject(ForgotPasswordViewModel forgotPasswordViewModel) {
    injectForgotPasswordViewModel(forgotPasswordViewModel);
  }

  @Override
  public void inject(LoginViewModel loginViewModel) {
    injectLoginViewModel(loginViewModel);
  }

  @Override
  public void inject(QuizQuestionViewModel quizQuestionViewModel) {
    injectQuizQuestionViewModel(quizQuestionViewModel);
  }

  @Override
  public void inject(QuizValidationViewModel quizValidationViewModel) {
    injectQuizValidationViewModel(quizValidationViewModel);
  }

  @Override
  public void inject(UserProfileViewModel userProfileViewModel) {
    injectUserProfileViewModel(userProfileViewModel);
  }

  @Override
  public void inject(StoriesViewModel storiesViewModel) {
    injectStoriesViewModel(storiesViewModel);
  }

  @Override
  public void inject(UserCriteriaViewModel criteriaViewModel) {
    injectUserCriteriaViewModel(criteriaViewModel);
  }

  @Override
  public void inject(CreateStoryViewModel createStoryViewModel) {
    injectCreateStoryViewModel(createStoryViewModel);
  }

  /**
   * Returns the memoized Picasso. Repeated calls on the same component give the same object.
   */
  @Override
  public Picasso getPicasso() {
    // The first call here also builds the HTTP client, cache and downloader chain if nothing has
    // done so yet.
    return picassoProvider.get();
  }

  /**
   * Same memoized pattern as getPicasso, keyed on the font module's factory.
   */
  @Override
  public FontManager getFontManager() {
    return getFontManagerProvider.get();
  }

  /**
   * Returns the single SharedPreferencesManager that was built from the context on first use.
   */
  @Override
  public SharedPreferencesManager getSharedPrefsManager() {
    return sharedPreferencesProvider.get();
  }

  @Override
  public void inject(TutorialStep4ViewModel tutorialStep4ViewModel) {
    injectTutorialStep4ViewModel(tutorialStep4ViewModel);
  }

  @Override
  public void inject(HashTagsViewModel hashTagsViewModel) {
    injectHashTagsViewModel(hashTagsViewModel);
  }

  @Override
  public void inject(RelationShipViewModel relationShipViewModel) {
    injectRelationShipViewModel(relationShipViewModel);
  }

  @Override
  public void inject(NotificationsViewModel notificationsViewModel) {
    injectNotificationsViewModel(notificationsViewModel);
  }

  @Override
  public void inject(AdvicesViewModel advicesViewModel) {
    injectAdvicesViewModel(advicesViewModel);
  }

  @Override
  public void inject(TalkingsViewModel talkingsViewModel) {
    injectTalkingsViewModel(talkingsViewModel);
  }

  @Override
  public void inject(BoostersViewModel boostersViewModelViewModel) {
    injectBoostersViewModel(boostersViewModelViewModel);
  }

  @Override
  public void inject(WebSocketModeration webSocketModeration) {
    // This is the only inject path that reads a memoized provider. All the view-model paths go
    // straight to the module.
    injectWebSocketModeration(webSocketModeration);
  }

  /**
   * Sets the one injected repository field. Because the module method is called here on each
   * injection and nothing in this class stores the result, any sharing between view models depends
   * on the module itself.
   */
  private SplashScreenViewModel injectSplashScreenViewModel(SplashScreenViewModel instance) {
    SplashScreenViewModel_MembersInjector.injectSplashScreenRepository(instance, NdaApplication_NewChatAppModule_ProvidesSplashScreenRepositoryFactory.proxyProvidesSplashScreenRepository(newChatAppModule));
    return instance;
  }

  private SearchCityViewModel injectSearchCityViewModel(SearchCityViewModel instance) {
    SearchCityViewModel_MembersInjector.injectSearchCityRepository(instance, NdaApplication_NewChatAppModule_ProvidesSearchCityRepositoryFactory.proxyProvidesSearchCityRepository(newChatAppModule));
    return instance;
  }

  private RegistrationViewModel injectRegistrationViewModel(RegistrationViewModel instance) {
    RegistrationViewModel_MembersInjector.injectRegistrationRepository(instance, NdaApplication_NewChatAppModule_ProvidesRegistrationRepositoryFactory.proxyProvidesRegistrationRepository(newChatAppModule));
    return instance;
  }

  private DeleteStoryViewModel injectDeleteStoryViewModel(DeleteStoryViewModel instance) {
    // A DeleteStoryViewModel receives the same provision as CreateStoryViewModel, namely the
    // create-story repository.
    DeleteStoryViewModel_MembersInjector.injectCreateStoryRepository(instance, NdaApplication_NewChatAppModule_ProvidesCreateStoryRepositoryFactory.proxyProvidesCreateStoryRepository(newChatAppModule));
    return instance;
  }

  private ForgotPasswordViewModel injectForgotPasswordViewModel(ForgotPasswordViewModel instance) {
    ForgotPasswordViewModel_MembersInjector.injectForgotPasswordRepository(instance, NdaApplication_NewChatAppModule_ProvidesForgotPasswordRepositoryFactory.proxyProvidesForgotPasswordRepository(newChatAppModule));
    return instance;
  }

  private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
    LoginViewModel_MembersInjector.injectLoginRepository(instance, NdaApplication_NewChatAppModule_ProvidesLoginRepositoryFactory.proxyProvidesLoginRepository(newChatAppModule));
    return instance;
  }

  private QuizQuestionViewModel injectQuizQuestionViewModel(QuizQuestionViewModel instance) {
    // The field is the quiz question repository, but the value comes from the module's quiz-home
    // provide method.
    QuizQuestionViewModel_MembersInjector.injectQuizQuestionRepository(instance, NdaApplication_NewChatAppModule_ProvidesQuizHomeRepositoryFactory.proxyProvidesQuizHomeRepository(newChatAppModule));
    return instance;
  }

  private QuizValidationViewModel injectQuizValidationViewModel(QuizValidationViewModel instance) {
    QuizValidationViewModel_MembersInjector.injectQuizValidationRepository(instance, NdaApplication_NewChatAppModule_ProvidesQuizValidationRepositoryFactory.proxyProvidesQuizValidationRepository(newChatAppModule));
    return instance;
  }

  private UserProfileViewModel injectUserProfileViewModel(UserProfileViewModel instance) {
    UserProfileViewModel_MembersInjector.injectUserProfileRepository(instance, NdaApplication_NewChatAppModule_ProvidesUserProfileRepositoryFactory.proxyProvidesUserProfileRepository(newChatAppModule));
    return instance;
  }

  /**
   * Three fields are set in sequence, each by a separate module call. The user-profile value uses
   * the same provide method as UserProfileViewModel.
   */
  private StoriesViewModel injectStoriesViewModel(StoriesViewModel instance) {
    StoriesViewModel_MembersInjector.injectStoryRepository(instance, NdaApplication_NewChatAppModule_ProvidesStoriesListRepositoryFactory.proxyProvidesStoriesListRepository(newChatAppModule));
    // This is the same provide call as in injectUserProfileViewModel, repeated here for this view
    // model.
    StoriesViewModel_MembersInjector.injectUserProfileRepository(instance, NdaApplication_NewChatAppModule_ProvidesUserProfileRepositoryFactory.proxyProvidesUserProfileRepository(newChatAppModule));
    StoriesViewModel_MembersInjector.injectReportRepository(instance, NdaApplication_NewChatAppModule_ProvidesReportRepositoryFactory.proxyProvidesReportRepository(newChatAppModule));
    return instance;
  }

  private UserCriteriaViewModel injectUserCriteriaViewModel(UserCriteriaViewModel instance) {
    UserCriteriaViewModel_MembersInjector.injectUserCriteriaRepository(instance, NdaApplication_NewChatAppModule_ProvidesCriteriaRepositoryFactory.proxyProvidesCriteriaRepository(newChatAppModule));
    return instance;
  }

  private CreateStoryViewModel injectCreateStoryViewModel(CreateStoryViewModel instance) {
    CreateStoryViewModel_MembersInjector.injectCreateStoryRepository(instance, NdaApplication_NewChatAppModule_ProvidesCreateStoryRepositoryFactory.proxyProvidesCreateStoryRepository(newChatAppModule));
    return instance;
  }

  private TutorialStep4ViewModel injectTutorialStep4ViewModel(TutorialStep4ViewModel instance) {
    TutorialStep4ViewModel_MembersInjector.injectTutorialStep4Repository(instance, NdaApplication_NewChatAppModule_ProvidesTutorialStep4RepositoryFactory.proxyProvidesTutorialStep4Repository(newChatAppModule));
    return instance;
  }

  private HashTagsViewModel injectHashTagsViewModel(HashTagsViewModel instance) {
    HashTagsViewModel_MembersInjector.injectHashTagRepository(instance, NdaApplication_NewChatAppModule_ProvideHashTagRepositoryFactory.proxyProvideHashTagRepository(newChatAppModule));
    return instance;
  }

  private RelationShipViewModel injectRelationShipViewModel(RelationShipViewModel instance) {
    RelationShipViewModel_MembersInjector.injectRelationShipRepository(instance, NdaApplication_NewChatAppModule_ProvideRelationShipRepositoryFactory.proxyProvideRelationShipRepository(newChatAppModule));
    return instance;
  }

  private NotificationsViewModel injectNotificationsViewModel(NotificationsViewModel instance) {
    NotificationsViewModel_MembersInjector.injectNotificationsRepository(instance, NdaApplication_NewChatAppModule_ProvideNotificationsRepositoryFactory.proxyProvideNotificationsRepository(newChatAppModule));
    return instance;
  }

  private AdvicesViewModel injectAdvicesViewModel(AdvicesViewModel instance) {
    AdvicesViewModel_MembersInjector.injectAdvicesRepository(instance, NdaApplication_NewChatAppModule_ProvideAdvicesRepositoryFactory.proxyProvideAdvicesRepository(newChatAppModule));
    return instance;
  }

  private TalkingsViewModel injectTalkingsViewModel(TalkingsViewModel instance) {
    // The talkings repository field is filled from the module's messages-repository method.
    TalkingsViewModel_MembersInjector.injectTalkingsRepository(instance, NdaApplication_NewChatAppModule_ProvideMessagesRepositoryFactory.proxyProvideMessagesRepository(newChatAppModule));
    return instance;
  }

  /**
   * Two repositories are injected, one for boosters and one for booster spending. Each comes from
   * its own module method.
   */
  private BoostersViewModel injectBoostersViewModel(BoostersViewModel instance) {
    BoostersViewModel_MembersInjector.injectBoostersRepository(instance, NdaApplication_NewChatAppModule_ProvideBoostersRepositoryFactory.proxyProvideBoostersRepository(newChatAppModule));
    BoostersViewModel_MembersInjector.injectBoosterSpendRepository(instance, NdaApplication_NewChatAppModule_ProvideBoostersSpendRepositoryFactory.proxyProvideBoostersSpendRepository(newChatAppModule));
    return instance;
  }

  /**
   * Gives the moderation object the web-socket client. Every WebSocketModeration injected by this
   * component receives the same client instance.
   */
  private WebSocketModeration injectWebSocketModeration(WebSocketModeration instance) {
    // Calling get() here triggers creation of the web-socket client on the first injection only.
    WebSocketModeration_MembersInjector.injectMClient(instance, okHttpClientWebSocketProvider.get());
    return instance;
  }

  /**
   * Collects module instances before build(). The fields start as null, and build() fills any that
   * are optional.
   */
  public static final class Builder {
    /**
     * Each field is null until its setter is called. Setters reject null, so null here only means
     * "not set".
     */
    private NdaApplication.NewChatAppModule newChatAppModule;

    private FontModule fontModule;

    /**
     * This is the one module with no default. build() refuses to proceed without it.
     */
    private ContextModule contextModule;

    private PicassoModule picassoModule;

    private SharedPrefsModule sharedPrefsModule;

    private OkHttpWebSocketModule okHttpWebSocketModule;

    /**
     * Private, so builders are obtained through DaggerNdaApplication_NdaComponent.builder().
     */
    private Builder() {
    }

    /**
     * Fills missing optional modules with default instances, checks the required one and creates
     * the component. Example: with only contextModule set, the other five are constructed here.
     * Defaults are written back into this builder, so a second build() reuses them but still
     * creates a new component with fresh providers.
     */
    public NdaApplication.NdaComponent build() {
      if (newChatAppModule == null) {
       this.newChatAppModule = new NdaApplication.NewChatAppModule();
      }
      // Throws IllegalStateException rather than substituting a default, because the context
      // module cannot be built without arguments here.
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (picassoModule == null) {
       this.picassoModule = new PicassoModule();
      }
      if (fontModule == null) {
       this.fontModule = new FontModule();
      }
      if (sharedPrefsModule == null) {
       this.sharedPrefsModule = new SharedPrefsModule();
      }
      if (okHttpWebSocketModule == null) {
       this.okHttpWebSocketModule = new OkHttpWebSocketModule();
      }
      // Hands this builder to the constructor, which reads the module fields once in initialize.
      return new DaggerNdaApplication_NdaComponent(this);
    }

    /**
     * Optional. Without this call build() uses a new NdaApplication.NewChatAppModule().
     */
    public Builder newChatAppModule(NdaApplication.NewChatAppModule newChatAppModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null argument fails
      // here rather than later at injection.
      this.newChatAppModule = Preconditions.checkNotNull(newChatAppModule);
      return this;
    }

    public Builder fontModule(FontModule fontModule) {
      this.fontModule = Preconditions.checkNotNull(fontModule);
      return this;
    }

    /**
     * Required before build(). Its context feeds the cache file, Picasso, fonts and shared
     * preferences.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Optional. build() falls back to a default PicassoModule when this is not called.
     */
    public Builder picassoModule(PicassoModule picassoModule) {
      this.picassoModule = Preconditions.checkNotNull(picassoModule);
      return this;
    }

    public Builder sharedPrefsModule(SharedPrefsModule sharedPrefsModule) {
      this.sharedPrefsModule = Preconditions.checkNotNull(sharedPrefsModule);
      return this;
    }

    /**
     * Optional. The module given here is the only source for the web-socket HTTP client.
     */
    public Builder okHttpWebSocketModule(OkHttpWebSocketModule okHttpWebSocketModule) {
      this.okHttpWebSocketModule = Preconditions.checkNotNull(okHttpWebSocketModule);
      return this;
    }
  }
}
