/*
 * Builds and fills a dependency graph for an inspection app: a builder collects an AppModule and a
 * ServiceModule, and the component turns them into providers for app model, logger, preferences,
 * vehicle service, location tracker, repository, view model, navigation, session and audio
 * objects. Most providers are wrapped in DoubleCheck, so each such object is made once on its
 * first get() and then shared by every target this component fills. Each public inject overload
 * hands its argument to a private method that sets that target's fields through its
 * members-injector helper. Some values (user, Gson, context, the ApiClientFactory repository)
 * bypass the cached providers and are fetched again on every injection.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.AppModel_MembersInjector;
import com.elvitro.inspection.model.BackendInfo;
import com.elvitro.inspection.model.BackendInfo_MembersInjector;
import com.elvitro.inspection.model.InspectionCombination;
import com.elvitro.inspection.model.InspectionCombination_MembersInjector;
import com.elvitro.inspection.model.Template;
import com.elvitro.inspection.model.TemplateItem;
import com.elvitro.inspection.model.ViewModel;
import com.elvitro.inspection.data.AudioRecorderPlayer;
import com.elvitro.inspection.data.AudioRecorderPlayerInjector;
import com.elvitro.inspection.data.FileInspectionRepository;
import com.elvitro.inspection.data.FileInspectionRepositoryInjector;
import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.LocationTracker;
import com.elvitro.inspection.data.LocationTracker_MembersInjector;
import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.data.NavigationHandler;
import com.elvitro.inspection.data.PreTripScreen_MembersInjector;
import com.elvitro.inspection.data.TransicsSessionManager;
import com.elvitro.inspection.data.VehicleService;
import com.elvitro.inspection.cleanup.ConfigurationCleaner;
import com.elvitro.inspection.cleanup.SyncServiceInjector;
import com.elvitro.inspection.ui.activity.ArchiveActivity;
import com.elvitro.inspection.ui.activity.ArchiveActivityMembersInjector;
import com.elvitro.inspection.ui.activity.BaseActivity;
import com.elvitro.inspection.ui.activity.BaseActivityMembersInjector;
import com.elvitro.inspection.ui.activity.InspectionEditConfigActivity;
import com.elvitro.inspection.ui.activity.InspectionEditConfigActivityMembersInjector;
import com.elvitro.inspection.ui.activity.InspectionItemListsActivity;
import com.elvitro.inspection.ui.activity.InspectionItemsActivity;
import com.elvitro.inspection.ui.activity.InspectionItemsActivityMembersInjector;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivityMembersInjector;
import com.elvitro.inspection.ui.activity.InspectionSignatureActivity;
import com.elvitro.inspection.ui.activity.InspectionSignatureActivityMembersInjector;
import com.elvitro.inspection.ui.activity.InspectionStartupActivity;
import com.elvitro.inspection.ui.activity.InspectionStartupActivityMembersInjector;
import com.elvitro.inspection.ui.activity.LoginActivity;
import com.elvitro.inspection.ui.activity.LoginActivityMembersInjector;
import com.elvitro.inspection.ui.activity.VehicleSettingsActivity;
import com.elvitro.inspection.ui.adapter.ArchiveItemRecyclerAdapterMembersInjector;
import com.elvitro.inspection.ui.adapter.ArchiveItemRecylerAdapter;
import com.elvitro.inspection.ui.adapter.CategoryRecyclerAdapter;
import com.elvitro.inspection.ui.adapter.ConfigurationAdapterInjector;
import com.elvitro.inspection.ui.adapter.ConfigurationItemsAdapterInjector;
import com.elvitro.inspection.ui.adapter.ConfigurationItemsRecyclerAdapter;
import com.elvitro.inspection.ui.adapter.InspectionCategoryPagerAdapter;
import com.elvitro.inspection.ui.adapter.InspectionCategoryPagerAdapterInjector;
import com.elvitro.inspection.ui.adapter.InspectionImageAdapter;
import com.elvitro.inspection.ui.adapter.InspectionImageAdapterInjector;
import com.elvitro.inspection.ui.adapter.InspectionItemRecyclerAdapter;
import com.elvitro.inspection.ui.adapter.InspectionItemRecyclerAdapterInjector;
import com.elvitro.inspection.ui.adapter.PreviousConfigurationsRecyclerAdapter;
import com.elvitro.inspection.ui.adapter.PreviousConfigurationsRecyclerAdapterInjector;
import com.elvitro.inspection.ui.adapter.VoiceCommentAdapter;
import com.elvitro.inspection.ui.adapter.VoiceCommentAdapterInjector;
import com.elvitro.inspection.ui.fragment.ArchiveFragment;
import com.elvitro.inspection.ui.fragment.ArchiveFragmentMembersInjector;
import com.elvitro.inspection.ui.fragment.CategoriesFragment;
import com.elvitro.inspection.ui.fragment.CategoriesFragmentMembersInjector;
import com.elvitro.inspection.ui.fragment.DisclaimerFragment;
import com.elvitro.inspection.ui.fragment.DisclaimerFragmentMembersInjector;
import com.elvitro.inspection.ui.fragment.EditVehicleFragment;
import com.elvitro.inspection.ui.fragment.EditVehicleFragmentMembersInjector;
import com.elvitro.inspection.ui.fragment.InspectionButtonFragment;
import com.elvitro.inspection.ui.fragment.InspectionButtonFragmentMembersInjector;
import com.elvitro.inspection.ui.fragment.InspectionItemFragment;
import com.elvitro.inspection.ui.fragment.InspectionItemFragmentMembersInjector;
import com.elvitro.inspection.ui.fragment.InspectionItemListFragment;
import com.elvitro.inspection.ui.fragment.InspectionItemListFragmentMembersInjector;
import com.elvitro.inspection.ui.fragment.InspectionMetaFragment;
import com.elvitro.inspection.ui.fragment.InspectionMetaFragmentMembersInjector;
import com.elvitro.inspection.ui.fragment.PreviousConfigurationsFragment;
import com.elvitro.inspection.ui.fragment.PreviousConfigurationsFragmentMembersInjector;
import com.elvitro.inspection.ui.fragment.RegisterUserFragment;
import com.elvitro.inspection.ui.fragment.TemplateSelectionFragment;
import com.elvitro.inspection.ui.fragment.TemplateSelectionFragmentMembersInjector;
import com.elvitro.inspection.ui.fragment.VehicleListFragment;
import com.elvitro.inspection.ui.fragment.VehicleListFragmentMembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements AppComponent with one inject overload per target type; instances come only from
 * ComponentBuilder.build(), because the constructor is private.
 */
public final class InspectionComponent implements AppComponent {
  /**
   * Shared AppModel, the binding that most targets in this component receive; created lazily by
   * AppModelFactory from the AppModule.
   */
  private Provider<AppModel> appModelProvider;

  /**
   * The ServiceModule, kept so that per-target methods can call
   * ApiClientFactory.proxyProvideInspectionRepository(dataModule) at injection time.
   */
  private ServiceModule dataModule;

  /**
   * Scoped VehicleService built from the ServiceModule; the wildcard type lets it be handed to
   * fields typed for a data source, repository or vehicle service alike.
   */
  private Provider<VehicleService<?>> vehicleServiceProvider;

  private ApiClientFactory factory;

  /**
   * Scoped Logger created by SyncServiceFactory from the AppModule and handed to activities,
   * fragments, the repository and helper objects alike.
   */
  private Provider<Logger> loggingServiceProvider;

  /**
   * Scoped AppPreferences; the same object appears as preferences, app preferences or sync store
   * depending on the target's injector.
   */
  private Provider<AppPreferences> settingsProvider;

  private ContextFactory contextFactory;

  /**
   * Scoped LocationTracker built by InspectionDaoFactory; besides the repository, only
   * InspectionOverviewActivity receives it directly.
   */
  private Provider<LocationTracker> locationServiceProvider;

  /**
   * Scoped InspectionDataSource, the one binding in this class that is built from other bindings
   * of this component rather than from a module alone.
   */
  private Provider<InspectionDataSource> backendServiceProvider;

  /**
   * Scoped ViewModel from the AppModule; nothing else in this class depends on it, so where it is
   * created in inject(builder) does not matter.
   */
  private Provider<ViewModel> viewModelProvider;

  /**
   * The AppModule, read directly by per-target methods for the user, Gson and context, each
   * fetched fresh on every call.
   */
  private AppModule module;

  /**
   * Scoped NavigationHandler from the ServiceModule; several targets receive it under the name
   * inspectionService.
   */
  private Provider<NavigationHandler> navigationHandlerProvider;

  /**
   * Scoped TransicsSessionManager from the AppModule; the login, overview and signature activities
   * and InspectionButtonFragment all get this same instance.
   */
  private Provider<TransicsSessionManager> transicsSessionManagerProvider;

  /**
   * Scoped AudioRecorderPlayer from the AppModule, produced by DataStoreFactory.
   */
  private Provider<AudioRecorderPlayer> audioRecorderPlayerProvider;

  /**
   * Only build() calls this, and only after checking that both modules are non-null, so
   * inject(builder) reads them without checks of its own.
   */
  private InspectionComponent(ComponentBuilder builder) {
    // The argument's static type is ComponentBuilder, so Java picks the private overload here
    // rather than any public inject method.
    this.inject(builder);
  }

  /**
   * Each call returns a new builder with both modules unset; build() fails until both setters have
   * been called.
   */
  public static ComponentBuilder builder() {
    return new ComponentBuilder();
  }

  // Scoped dependencies are wrapped so each is created only once per component.
  private void inject(ComponentBuilder builder) {

    // Stored first; the per-target methods read this field for values that are not cached.
    this.module = builder.module;
    // DoubleCheck.provider makes get() create the AppModel on first use and return that same
    // object afterwards, with locking so concurrent first calls still see one instance.
    this.appModelProvider = DoubleCheck.provider(AppModelFactory.create(builder.module));
    // Uses builder.dataModule, not the field, which is not assigned until further down.
    this.vehicleServiceProvider = DoubleCheck.provider(SerializerFactory.create(builder.dataModule));
    // This field is not wrapped in DoubleCheck. It is only an argument to RepositoryFactory below,
    // and the per-target methods call ApiClientFactory.proxyProvideInspectionRepository(dataModule) directly
    // instead, so that value is not cached by this component.
    this.factory = ApiClientFactory.create(builder.dataModule);
    // The scoped Logger is created here before the repository provider below, which takes it as an
    // input.
    this.loggingServiceProvider = DoubleCheck.provider(SyncServiceFactory.create(builder.module));
    // Like factory, this is an input to the repository factory only. The adapter and fragment
    // methods call ContextFactory.provideContextFromModule(module) directly rather than going
    // through this field.
    this.contextFactory = ContextFactory.create(builder.module);
    // Scoped preferences, also an input to the repository provider built below.
    this.settingsProvider = DoubleCheck.provider(AppPreferencesFactory.create(builder.module));
    // Scoped location tracker; must be assigned before the repository provider is built, which
    // reads this field.
    this.locationServiceProvider = DoubleCheck.provider(InspectionDaoFactory.create(builder.module));
    // Order matters. Every provider passed here is read at this moment, so appModelProvider,
    // factory, loggingServiceProvider, contextFactory, settingsProvider, vehicleServiceProvider and
    // locationServiceProvider must already be assigned above. If any is moved after this statement, a null
    // goes into the factory. The repository then shares the same scoped Logger, AppPreferences,
    // VehicleService and LocationTracker instances that other targets receive.
    this.backendServiceProvider =
        DoubleCheck.provider(
            RepositoryFactory.create(
                builder.dataModule,
                appModelProvider,
                factory,
                loggingServiceProvider,
                contextFactory,
                settingsProvider,
                vehicleServiceProvider,
                locationServiceProvider));
    // Built after the repository but independent of it; no other provider here takes the view
    // model as input.
    this.viewModelProvider = DoubleCheck.provider(ViewModelFactory.create(builder.module));
    // Takes builder.dataModule directly, so it does not depend on the dataModule field assigned on
    // the next line.
    this.navigationHandlerProvider = DoubleCheck.provider(ServiceFactory.create(builder.dataModule));
    // Assigned after every provider that needs the ServiceModule, which all took
    // builder.dataModule directly; only the per-target methods read this field, and they run after
    // construction has finished.
    this.dataModule = builder.dataModule;
    // Scoped session manager from the AppModule; its own fields are filled only if something calls
    // inject(TransicsSessionManager).
    this.transicsSessionManagerProvider = DoubleCheck.provider(ReportServiceFactory.create(builder.module));
    // Last provider; shared by InspectionItemsActivity and InspectionItemFragment.
    this.audioRecorderPlayerProvider = DoubleCheck.provider(DataStoreFactory.create(builder.module));
  }

  /**
   * Empty body: injecting a Template sets no fields and has no effect on the object.
   */
  @Override
  public void inject(Template template) {}

  /**
   * Empty body, as for Template; the TemplateItem is left as passed in.
   */
  @Override
  public void inject(TemplateItem templateItem) {}

  /**
   * The returned instance from the private method is discarded; callers keep their own reference.
   */
  @Override
  public void inject(AppModel appModel) {
    injectAppModel(appModel);
  }

  /**
   * Sets the shared AppModel and VehicleService on the given combination.
   */
  @Override
  public void inject(InspectionCombination inspection) {
    injectInspectionCombination(inspection);
  }

  /**
   * Overloads are chosen by the argument's compile-time type, so a caller holding any activity
   * through a BaseActivity reference lands here and receives only the four base fields.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  /**
   * Chosen only when the static type is InspectionStartupActivity; this path adds the navigation
   * handler on top of the base fields.
   */
  @Override
  public void inject(InspectionStartupActivity inspectionStartupActivity) {
    injectInspectionStartupActivity(inspectionStartupActivity);
  }

  @Override
  public void inject(InspectionOverviewActivity inspectionOverviewActivity) {
    // Adds a repository from ApiClientFactory, the location tracker and the session manager on top
    // of the base fields.
    injectInspectionOverviewActivity(inspectionOverviewActivity);
  }

  @Override
  public void inject(InspectionItemListsActivity inspectionItemListsActivity) {
    // Fills only the four BaseActivity fields; this activity has no injector helper of its own.
    injectInspectionItemListsActivity(inspectionItemListsActivity);
  }

  @Override
  public void inject(InspectionItemsActivity inspectionItemsActivity) {
    // Adds the shared AudioRecorderPlayer on top of the base fields.
    injectInspectionItemsActivity(inspectionItemsActivity);
  }

  @Override
  public void inject(VehicleSettingsActivity vehicleSettingsActivity) {
    // Like InspectionItemListsActivity, this receives only the base fields.
    injectVehicleSettingsActivity(vehicleSettingsActivity);
  }

  @Override
  public void inject(ArchiveActivity archiveActivity) {
    // Adds a repository from ApiClientFactory under the data provider field.
    injectArchiveActivity(archiveActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    // The login path injects the most fields of any activity: the base four plus five of its own.
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(InspectionEditConfigActivity inspectionEditConfigActivity) {
    injectInspectionEditConfigActivity(inspectionEditConfigActivity);
  }

  @Override
  public void inject(InspectionSignatureActivity inspectionSignatureActivity) {
    injectInspectionSignatureActivity(inspectionSignatureActivity);
  }

  /**
   * Empty body: a RegisterUserFragment receives nothing from this component.
   */
  @Override
  public void inject(RegisterUserFragment registerUserFragment) {}

  @Override
  public void inject(CategoriesFragment categoryListFragment) {
    // The parameter is named categoryListFragment but has type CategoriesFragment; overload choice
    // follows the type only.
    injectCategoriesFragment(categoryListFragment);
  }

  @Override
  public void inject(InspectionItemListFragment inspectionItemListFragment) {
    injectInspectionItemListFragment(inspectionItemListFragment);
  }

  @Override
  public void inject(ArchiveFragment inspectionArchiveFragment) {
    injectArchiveFragment(inspectionArchiveFragment);
  }

  @Override
  public void inject(TemplateSelectionFragment templateSelectionFragment) {
    injectTemplateSelectionFragment(templateSelectionFragment);
  }

  @Override
  public void inject(PreviousConfigurationsFragment previousConfigurationsFragment) {
    injectPreviousConfigurationsFragment(previousConfigurationsFragment);
  }

  @Override
  public void inject(VehicleListFragment vehicleListFragment) {
    injectVehicleListFragment(vehicleListFragment);
  }

  /**
   * Pager adapter gets only the AppModel.
   */
  @Override
  public void inject(InspectionCategoryPagerAdapter inspectionCategoryPagerAdapter) {
    injectInspectionCategoryPagerAdapter(inspectionCategoryPagerAdapter);
  }

  @Override
  public void inject(InspectionItemFragment inspectionItemFragment) {
    injectInspectionItemFragment(inspectionItemFragment);
  }

  /**
   * Receives AppModel, VehicleService and a context.
   */
  @Override
  public void inject(ConfigurationItemsRecyclerAdapter configurationItemsRecyclerAdapter) {
    injectConfigurationItemsRecyclerAdapter(configurationItemsRecyclerAdapter);
  }

  @Override
  public void inject(PreviousConfigurationsRecyclerAdapter previousConfigurationsRecyclerAdapter) {
    injectPreviousConfigurationsRecyclerAdapter(previousConfigurationsRecyclerAdapter);
  }

  @Override
  public void inject(InspectionItemRecyclerAdapter inspectionItemRecyclerAdapter) {
    injectInspectionItemRecyclerAdapter(inspectionItemRecyclerAdapter);
  }

  @Override
  public void inject(InspectionImageAdapter inspectionImageAdapter) {
    injectInspectionImageAdapter(inspectionImageAdapter);
  }

  @Override
  public void inject(ArchiveItemRecylerAdapter archiveItemRecylerAdapter) {
    injectArchiveItemRecylerAdapter(archiveItemRecylerAdapter);
  }

  /**
   * Fills an existing FileInspectionRepository object passed in by the caller; it does not replace
   * or touch the scoped InspectionDataSource held by backendServiceProvider.
   */
  @Override
  public void inject(FileInspectionRepository fileInspectionRepository) {
    injectFileInspectionRepository(fileInspectionRepository);
  }

  @Override
  public void inject(CategoryRecyclerAdapter categoryRecyclerAdapter) {
    injectCategoryRecyclerAdapter(categoryRecyclerAdapter);
  }

  /**
   * Forwards to injectConfigurationCleaner, which uses SyncServiceInjector for the field setters.
   */
  @Override
  public void inject(ConfigurationCleaner configurationCleaner) {
    injectConfigurationCleaner(configurationCleaner);
  }

  @Override
  public void inject(DisclaimerFragment disclaimerFragment) {
    injectDisclaimerFragment(disclaimerFragment);
  }

  @Override
  public void inject(EditVehicleFragment editVehicleFragment) {
    injectEditVehicleFragment(editVehicleFragment);
  }

  @Override
  public void inject(InspectionMetaFragment inspectionMetaFragment) {
    injectInspectionMetaFragment(inspectionMetaFragment);
  }

  /**
   * Only a context is set on BackendInfo.
   */
  @Override
  public void inject(BackendInfo backendInfo) {
    injectBackendInfo(backendInfo);
  }

  @Override
  public void inject(InspectionButtonFragment inspectionButtonFragment) {
    injectInspectionButtonFragment(inspectionButtonFragment);
  }

  /**
   * Fills whichever AudioRecorderPlayer is passed; this method does not consult
   * audioRecorderPlayerProvider.
   */
  @Override
  public void inject(AudioRecorderPlayer audioRecorderPlayer) {
    injectAudioRecorderPlayer(audioRecorderPlayer);
  }

  @Override
  public void inject(VoiceCommentAdapter voiceCommentAdapter) {
    injectVoiceCommentAdapter(voiceCommentAdapter);
  }

  /**
   * Fills whichever LocationTracker is passed; the instance in locationServiceProvider is not
   * involved unless it is the argument.
   */
  @Override
  public void inject(LocationTracker locationTracker) {
    injectLocationTracker(locationTracker);
  }

  /**
   * The private method it calls is named injectSessionManager and uses
   * PreTripScreen_MembersInjector for the setters.
   */
  @Override
  public void inject(TransicsSessionManager sessionManager) {
    injectSessionManager(sessionManager);
  }

  /**
   * The user comes from UserFactory.proxyProvideUser(module) on every call rather than from a
   * scoped provider. Two AppModel instances injected here may therefore receive different user
   * objects.
   */
  private AppModel injectAppModel(AppModel instance) {
    AppModel_MembersInjector.injectUser(instance, UserFactory.proxyProvideUser(module));
    return instance;
  }

  private InspectionCombination injectInspectionCombination(InspectionCombination instance) {
    // The first get() on any scoped provider, from whichever target asks first, creates the
    // object; later targets receive that same instance.
    InspectionCombination_MembersInjector.injectAppModel(instance, appModelProvider.get());
    // VehicleService is the second field set here; the order of the two setters has no dependency
    // between them.
    InspectionCombination_MembersInjector.injectVehicleService(
        instance, vehicleServiceProvider.get());
    return instance;
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // Every activity method in this class starts with these same four base setters; a new
    // BaseActivity field must be added to all ten activity methods, because none delegates to this
    // one.
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    // The first get() here or in any other target triggers RepositoryFactory to build the
    // repository from the providers it was given at construction.
    BaseActivityMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    // The loggingService field receives the scoped Logger, the same instance given to the repository
    // and the other targets.
    BaseActivityMembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    return instance;
  }

  private InspectionStartupActivity injectInspectionStartupActivity(
      InspectionStartupActivity instance) {
    // Repeats the base-activity setters inline instead of calling injectBaseActivity.
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    // navigationHandlerProvider yields the scoped NavigationHandler.
    InspectionStartupActivityMembersInjector.injectInspectionService(instance, navigationHandlerProvider.get());
    return instance;
  }

  private InspectionOverviewActivity injectInspectionOverviewActivity(
      InspectionOverviewActivity instance) {
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    // proxyProvideInspectionRepository is called on each injection, so this activity's data source is not the
    // cached instance shared through a provider.
    InspectionOverviewActivityMembersInjector.injectDataSource(
        instance, ApiClientFactory.proxyProvideInspectionRepository(dataModule));
    // The same scoped LocationTracker that was passed into the repository factory.
    InspectionOverviewActivityMembersInjector.injectLocationService(
        instance, locationServiceProvider.get());
    // transicsSessionManagerProvider yields the scoped TransicsSessionManager.
    InspectionOverviewActivityMembersInjector.injectTransicsService(
        instance, transicsSessionManagerProvider.get());
    return instance;
  }

  private InspectionItemListsActivity injectInspectionItemListsActivity(
      InspectionItemListsActivity instance) {
    // Only the four base fields; this activity has no extra setters.
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    return instance;
  }

  private InspectionItemsActivity injectInspectionItemsActivity(
      InspectionItemsActivity instance) {
    // Base fields first, then the audio player.
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    // audioRecorderPlayerProvider yields the scoped AudioRecorderPlayer, shared with InspectionItemFragment.
    InspectionItemsActivityMembersInjector.injectAudioService(instance, audioRecorderPlayerProvider.get());
    return instance;
  }

  private VehicleSettingsActivity injectVehicleSettingsActivity(
      VehicleSettingsActivity instance) {
    // Only the base fields.
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    return instance;
  }

  private ArchiveActivity injectArchiveActivity(ArchiveActivity instance) {
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    // Each ArchiveActivity injection makes its own proxyProvideInspectionRepository call; no value
    // is kept between injections.
    ArchiveActivityMembersInjector.injectDataProvider(
        instance, ApiClientFactory.proxyProvideInspectionRepository(dataModule));
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    // The login screen gets the shared AppPreferences, the NavigationHandler as its inspection
    // service, and the TransicsSessionManager as its Transics service.
    LoginActivityMembersInjector.injectPreferences(instance, settingsProvider.get());
    // The NavigationHandler is passed under the inspection service name, as in the startup,
    // edit-config and signature activities.
    LoginActivityMembersInjector.injectInspectionService(instance, navigationHandlerProvider.get());
    // Gson comes from GsonFactory.proxyProvideGson(module) on each call. It is not cached by this
    // component.
    LoginActivityMembersInjector.injectGson(instance, GsonFactory.proxyProvideGson(module));
    LoginActivityMembersInjector.injectTransicsService(instance, transicsSessionManagerProvider.get());
    // The data source field here gets the scoped VehicleService, not the InspectionDataSource held
    // in backendServiceProvider.
    LoginActivityMembersInjector.injectDataSource(instance, vehicleServiceProvider.get());
    return instance;
  }

  private InspectionEditConfigActivity injectInspectionEditConfigActivity(
      InspectionEditConfigActivity instance) {
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    // Base fields plus the shared NavigationHandler.
    InspectionEditConfigActivityMembersInjector.injectInspectionService(
        instance, navigationHandlerProvider.get());
    return instance;
  }

  private InspectionSignatureActivity injectInspectionSignatureActivity(
      InspectionSignatureActivity instance) {
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggingServiceProvider.get());
    // The transicsService field receives the shared TransicsSessionManager.
    InspectionSignatureActivityMembersInjector.injectTransicsService(
        instance, transicsSessionManagerProvider.get());
    // Set after the session manager; both are scoped, so the order of these two setters does not
    // matter.
    InspectionSignatureActivityMembersInjector.injectInspectionService(
        instance, navigationHandlerProvider.get());
    return instance;
  }

  private CategoriesFragment injectCategoriesFragment(CategoriesFragment instance) {
    // Fragments are not BaseActivity subclasses here; each fragment method sets only its own
    // injector's fields.
    CategoriesFragmentMembersInjector.injectAppModel(instance, appModelProvider.get());
    CategoriesFragmentMembersInjector.injectViewModel(instance, viewModelProvider.get());
    return instance;
  }

  private InspectionItemListFragment injectInspectionItemListFragment(
      InspectionItemListFragment instance) {
    // Only AppModel and ViewModel, the same pair CategoriesFragment gets.
    InspectionItemListFragmentMembersInjector.injectAppModel(instance, appModelProvider.get());
    InspectionItemListFragmentMembersInjector.injectViewModel(instance, viewModelProvider.get());
    return instance;
  }

  private ArchiveFragment injectArchiveFragment(ArchiveFragment instance) {
    // Same pair of fields again: AppModel and ViewModel.
    ArchiveFragmentMembersInjector.injectAppModel(instance, appModelProvider.get());
    ArchiveFragmentMembersInjector.injectViewModel(instance, viewModelProvider.get());
    return instance;
  }

  private TemplateSelectionFragment injectTemplateSelectionFragment(
      TemplateSelectionFragment instance) {
    // This fragment gets AppModel, preferences and the repository, but no view model.
    TemplateSelectionFragmentMembersInjector.injectAppModel(instance, appModelProvider.get());
    TemplateSelectionFragmentMembersInjector.injectAppPreferences(
        instance, settingsProvider.get());
    TemplateSelectionFragmentMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    return instance;
  }

  private PreviousConfigurationsFragment injectPreviousConfigurationsFragment(
      PreviousConfigurationsFragment instance) {
    // AppModel and Logger only.
    PreviousConfigurationsFragmentMembersInjector.injectAppModel(
        instance, appModelProvider.get());
    PreviousConfigurationsFragmentMembersInjector.injectLogger(instance, loggingServiceProvider.get());
    return instance;
  }

  private VehicleListFragment injectVehicleListFragment(VehicleListFragment instance) {
    // Four shared bindings: AppModel, VehicleService, repository and preferences.
    VehicleListFragmentMembersInjector.injectAppModel(instance, appModelProvider.get());
    VehicleListFragmentMembersInjector.injectVehicleService(
        instance, vehicleServiceProvider.get());
    VehicleListFragmentMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    VehicleListFragmentMembersInjector.injectPreferences(instance, settingsProvider.get());
    return instance;
  }

  private InspectionCategoryPagerAdapter injectInspectionCategoryPagerAdapter(
      InspectionCategoryPagerAdapter instance) {
    // Uses a setter-style helper (setAppModel) rather than the injectX naming of the fragment
    // helpers.
    InspectionCategoryPagerAdapterInjector.setAppModel(instance, appModelProvider.get());
    return instance;
  }

  private InspectionItemFragment injectInspectionItemFragment(
      InspectionItemFragment instance) {
    // AppModel, repository and the shared audio player.
    InspectionItemFragmentMembersInjector.injectAppModel(instance, appModelProvider.get());
    InspectionItemFragmentMembersInjector.injectDataStore(instance, backendServiceProvider.get());
    InspectionItemFragmentMembersInjector.injectAudioRecorderPlayer(
        instance, audioRecorderPlayerProvider.get());
    return instance;
  }

  private ConfigurationItemsRecyclerAdapter injectConfigurationItemsRecyclerAdapter(
      ConfigurationItemsRecyclerAdapter instance) {
    // The data source setter below receives the VehicleService, not the InspectionDataSource.
    ConfigurationItemsAdapterInjector.setAppModel(instance, appModelProvider.get());
    ConfigurationItemsAdapterInjector.setDataSource(instance, vehicleServiceProvider.get());
    // The context is taken straight from ContextFactory.provideContextFromModule(module) on each
    // call, not from the contextFactory field.
    ConfigurationItemsAdapterInjector.setContext(instance, ContextFactory.provideContextFromModule(module));
    return instance;
  }

  private PreviousConfigurationsRecyclerAdapter injectPreviousConfigurationsRecyclerAdapter(
      PreviousConfigurationsRecyclerAdapter instance) {
    // Context first, then AppModel and VehicleService; none of these setters depends on another.
    PreviousConfigurationsRecyclerAdapterInjector.setContext(
        instance, ContextFactory.provideContextFromModule(module));
    PreviousConfigurationsRecyclerAdapterInjector.setAppModel(instance, appModelProvider.get());
    PreviousConfigurationsRecyclerAdapterInjector.setDataSource(
        instance, vehicleServiceProvider.get());
    return instance;
  }

  private InspectionItemRecyclerAdapter injectInspectionItemRecyclerAdapter(
      InspectionItemRecyclerAdapter instance) {
    // Only a context is set, fetched afresh from the module.
    InspectionItemRecyclerAdapterInjector.setContext(
        instance, ContextFactory.provideContextFromModule(module));
    return instance;
  }

  private InspectionImageAdapter injectInspectionImageAdapter(InspectionImageAdapter instance) {
    // Single setter: a fresh context from the module.
    InspectionImageAdapterInjector.setContext(instance, ContextFactory.provideContextFromModule(module));
    return instance;
  }

  private ArchiveItemRecylerAdapter injectArchiveItemRecylerAdapter(
      ArchiveItemRecylerAdapter instance) {
    // Context, VehicleService (as repository) and preferences.
    ArchiveItemRecyclerAdapterMembersInjector.injectContext(
        instance, ContextFactory.provideContextFromModule(module));
    ArchiveItemRecyclerAdapterMembersInjector.injectRepository(
        instance, vehicleServiceProvider.get());
    ArchiveItemRecyclerAdapterMembersInjector.injectPreferences(instance, settingsProvider.get());
    return instance;
  }

  private FileInspectionRepository injectFileInspectionRepository(
      FileInspectionRepository instance) {
    // AppModel, context, a fresh Gson, the shared Logger and preferences (as sync store); five
    // setters in all.
    FileInspectionRepositoryInjector.setAppModel(instance, appModelProvider.get());
    FileInspectionRepositoryInjector.setContext(instance, ContextFactory.provideContextFromModule(module));
    FileInspectionRepositoryInjector.setGson(instance, GsonFactory.proxyProvideGson(module));
    FileInspectionRepositoryInjector.setLogger(instance, loggingServiceProvider.get());
    // The sync store setter receives the scoped AppPreferences object.
    FileInspectionRepositoryInjector.setSyncStore(instance, settingsProvider.get());
    return instance;
  }

  private CategoryRecyclerAdapter injectCategoryRecyclerAdapter(
      CategoryRecyclerAdapter instance) {
    // Fresh context from the module, then the scoped repository.
    ConfigurationAdapterInjector.setContext(instance, ContextFactory.provideContextFromModule(module));
    // The fileUrlProvider field receives the shared InspectionDataSource repository.
    ConfigurationAdapterInjector.setDataSource(instance, backendServiceProvider.get());
    return instance;
  }

  /**
   * ConfigurationCleaner is filled through SyncServiceInjector. It gets the scoped
   * VehicleService.
   */
  private ConfigurationCleaner injectConfigurationCleaner(ConfigurationCleaner instance) {
    // AppModel, VehicleService and Logger, all scoped.
    SyncServiceInjector.setAppModel(instance, appModelProvider.get());
    SyncServiceInjector.setVehicleService(instance, vehicleServiceProvider.get());
    SyncServiceInjector.setLogger(instance, loggingServiceProvider.get());
    return instance;
  }

  private DisclaimerFragment injectDisclaimerFragment(DisclaimerFragment instance) {
    // Only the scoped preferences.
    DisclaimerFragmentMembersInjector.injectAppPreferences(instance, settingsProvider.get());
    return instance;
  }

  private EditVehicleFragment injectEditVehicleFragment(EditVehicleFragment instance) {
    // Only the scoped VehicleService.
    EditVehicleFragmentMembersInjector.injectVehicleService(
        instance, vehicleServiceProvider.get());
    return instance;
  }

  private InspectionMetaFragment injectInspectionMetaFragment(
      InspectionMetaFragment instance) {
    // ViewModel is set before AppModel here; the order has no effect because both are scoped and
    // independent.
    InspectionMetaFragmentMembersInjector.injectViewModel(instance, viewModelProvider.get());
    InspectionMetaFragmentMembersInjector.injectAppModel(instance, appModelProvider.get());
    return instance;
  }

  private BackendInfo injectBackendInfo(BackendInfo instance) {
    // Only a fresh context.
    BackendInfo_MembersInjector.injectContext(instance, ContextFactory.provideContextFromModule(module));
    return instance;
  }

  private InspectionButtonFragment injectInspectionButtonFragment(
      InspectionButtonFragment instance) {
    // Four scoped bindings: AppModel, repository, NavigationHandler and session manager.
    InspectionButtonFragmentMembersInjector.injectAppModel(instance, appModelProvider.get());
    InspectionButtonFragmentMembersInjector.injectDataStore(
        instance, backendServiceProvider.get());
    InspectionButtonFragmentMembersInjector.injectNavigationHandler(
        instance, navigationHandlerProvider.get());
    InspectionButtonFragmentMembersInjector.injectSessionManager(
        instance, transicsSessionManagerProvider.get());
    return instance;
  }

  private AudioRecorderPlayer injectAudioRecorderPlayer(AudioRecorderPlayer instance) {
    // Logger is scoped; the context is fetched afresh on each call.
    AudioRecorderPlayerInjector.setLogger(instance, loggingServiceProvider.get());
    AudioRecorderPlayerInjector.setContext(instance, ContextFactory.provideContextFromModule(module));
    return instance;
  }

  private VoiceCommentAdapter injectVoiceCommentAdapter(VoiceCommentAdapter instance) {
    // Only a fresh context.
    VoiceCommentAdapterInjector.setContext(instance, ContextFactory.provideContextFromModule(module));
    return instance;
  }

  private LocationTracker injectLocationTracker(LocationTracker instance) {
    // The context is fetched from the module on each call, and the Logger is the shared one.
    LocationTracker_MembersInjector.injectContext(instance, ContextFactory.provideContextFromModule(module));
    LocationTracker_MembersInjector.injectLogger(instance, loggingServiceProvider.get());
    return instance;
  }

  /**
   * TransicsSessionManager is filled through PreTripScreen_MembersInjector with eight fields. Its
   * vehicleService is the scoped VehicleService, and its dataProvider is a fresh
   * proxyProvideInspectionRepository(dataModule) value.
   */
  private TransicsSessionManager injectSessionManager(
      TransicsSessionManager instance) {
    // Gson is fetched anew on each call; every other field except dataProvider comes from a scoped
    // provider.
    PreTripScreen_MembersInjector.injectGson(instance, GsonFactory.proxyProvideGson(module));
    PreTripScreen_MembersInjector.injectAppModel(instance, appModelProvider.get());
    PreTripScreen_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    PreTripScreen_MembersInjector.injectVehicleService(instance, vehicleServiceProvider.get());
    PreTripScreen_MembersInjector.injectDataStore(instance, backendServiceProvider.get());
    PreTripScreen_MembersInjector.injectAppPreferences(instance, settingsProvider.get());
    PreTripScreen_MembersInjector.injectDataProvider(
        instance, ApiClientFactory.proxyProvideInspectionRepository(dataModule));
    // Logger is set last; no setter in this method reads a field set by another.
    PreTripScreen_MembersInjector.injectLogger(instance, loggingServiceProvider.get());
    return instance;
  }

  /**
   * Collects the two modules; build() refuses to create a component until both are present.
   */
  public static final class ComponentBuilder {
    /**
     * Null until appModule(...) is called; checked in build().
     */
    private AppModule module;

    /**
     * Null until serviceModule(...) is called; checked in build().
     */
    private ServiceModule dataModule;

    /**
     * Private, so builders come only from InspectionComponent.builder().
     */
    private ComponentBuilder() {}

    /**
     * Each call makes a new component with its own scoped instances, so two components built from
     * one builder share the modules but not the cached objects.
     */
    public AppComponent build() {
      // Checked before the ServiceModule, so when both are missing the error names AppModule.
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Only reached with a non-null AppModule.
      if (dataModule == null) {
        throw new IllegalStateException(ServiceModule.class.getCanonicalName() + " must be set");
      }
      // The component reads both module fields from this builder during construction and keeps no
      // reference to the builder itself.
      return new InspectionComponent(this);
    }

    /**
     * A null argument fails here through checkNotNull rather than later in build(); calling again
     * replaces the earlier module.
     */
    public ComponentBuilder appModule(AppModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Same rules as appModule: nulls are rejected at once, and a second call overwrites the first.
     */
    public ComponentBuilder serviceModule(ServiceModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  }
}
