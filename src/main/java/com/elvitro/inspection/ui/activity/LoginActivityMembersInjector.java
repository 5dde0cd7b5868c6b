package com.elvitro.inspection.ui.activity;

import com.google.gson.Gson;
import com.elvitro.inspection.AppPreferences;
import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.data.NavigationHandler;
import com.elvitro.inspection.data.TransicsSessionManager;
import com.elvitro.inspection.data.VehicleService;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies dependencies from its providers into a LoginActivity's fields.
 */
public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
    private Provider<AppModel> appModel;
    private Provider<ViewModel> viewModel;
    private Provider<InspectionDataSource> fileUrlProvider;
    private Provider<Logger> sessionManager;
    private Provider<AppPreferences> preferences;
    private Provider<NavigationHandler> apiService;
    private Provider<Gson> gson;
    private Provider<TransicsSessionManager> userRepository;
    private Provider<VehicleService<?>> repository;

    public LoginActivityMembersInjector(Provider<AppModel> appModel, Provider<ViewModel> viewModel, Provider<InspectionDataSource> fileUrlProvider, Provider<Logger> sessionManager, Provider<AppPreferences> preferences, Provider<NavigationHandler> apiService, Provider<Gson> gson, Provider<TransicsSessionManager> userRepository, Provider<VehicleService<?>> repository) {
        this.appModel = appModel;
        this.viewModel = viewModel;
        this.fileUrlProvider = fileUrlProvider;
        this.sessionManager = sessionManager;
        this.preferences = preferences;
        this.apiService = apiService;
        this.gson = gson;
        this.userRepository = userRepository;
        this.repository = repository;
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        injectLoginActivity(instance);
    }

    /**
     * The four base-activity fields are filled first, then the LoginActivity-specific ones. Each
     * get() is called once per injection, so the scope of each provider decides whether instances
     * are shared.
     */
    public void injectLoginActivity(LoginActivity instance) {
        BaseActivityMembersInjector.injectAppModel(instance, appModel.get());
        BaseActivityMembersInjector.injectDataStore(instance, fileUrlProvider.get());
        BaseActivityMembersInjector.injectViewModel(instance, viewModel.get());
        BaseActivityMembersInjector.injectMediaHelper(instance, sessionManager.get());
        injectPreferences(instance, preferences.get());
        injectApiService(instance, apiService.get());
        injectGson(instance, gson.get());
        injectUserRepository(instance, userRepository.get());
        injectDataSource(instance, repository.get());
    }

    /**
     * The static setters write package-visible fields directly, so LoginActivity must keep those
     * fields non-private in this package.
     */
    public static void injectPreferences(LoginActivity instance, AppPreferences preferences) {
        instance.appPreferences = preferences;
    }

    public static void injectApiService(LoginActivity instance, NavigationHandler inspectionService) {
        instance.inspectionService = inspectionService;
    }

    public static void injectGson(LoginActivity instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectUserRepository(LoginActivity instance, TransicsSessionManager transicsService) {
        instance.transicsService = transicsService;
    }

    public static void injectDataSource(LoginActivity instance, VehicleService<?> dataSource) {
        instance.dataSource = dataSource;
    }
}
