/*
 * Fills a LoginActivity's injected fields from nine providers, one value per field. The
 * constructor only stores the providers. injectMembers hands off to injectLoginActivity, which
 * calls get() on each provider in turn and assigns the result. The first four values (app model,
 * data store, view model and logging service) go through BaseActivityMembersInjector's static
 * setters. The other five go through this class's own static setters, which write LoginActivity's
 * fields directly.
 */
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
    /**
     * Providers are kept rather than their values, so each injection makes a fresh get() call on
     * every provider.
     */
    private Provider<AppModel> appModel;
    private Provider<ViewModel> viewModel;
    private Provider<InspectionDataSource> backendService;
    private Provider<Logger> loggingService;
    private Provider<AppPreferences> preferences;
    private Provider<NavigationHandler> inspectionService;
    private Provider<Gson> gson;
    private Provider<TransicsSessionManager> transicsService;
    private Provider<VehicleService<?>> dataSource;

    public LoginActivityMembersInjector(Provider<AppModel> appModel, Provider<ViewModel> viewModel, Provider<InspectionDataSource> backendService, Provider<Logger> loggingService, Provider<AppPreferences> preferences, Provider<NavigationHandler> inspectionService, Provider<Gson> gson, Provider<TransicsSessionManager> transicsService, Provider<VehicleService<?>> dataSource) {
        this.appModel = appModel;
        this.viewModel = viewModel;
        this.backendService = backendService;
        this.loggingService = loggingService;
        this.preferences = preferences;
        this.inspectionService = inspectionService;
        this.gson = gson;
        this.transicsService = transicsService;
        this.dataSource = dataSource;
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        injectLoginActivity(instance);
    }

    /**
     * The four base-activity fields are set first, then the login ones. Each get() runs just
     * before its own assignment, so a provider that throws leaves every later field unset.
     */
    public void injectLoginActivity(LoginActivity instance) {
        BaseActivityMembersInjector.injectAppModel(instance, appModel.get());
        // The InspectionDataSource provider feeds the field set by injectDataStore.
        BaseActivityMembersInjector.injectDataStore(instance, backendService.get());
        BaseActivityMembersInjector.injectViewModel(instance, viewModel.get());
        BaseActivityMembersInjector.injectLoggingService(instance, loggingService.get());
        injectPreferences(instance, preferences.get());
        injectInspectionService(instance, inspectionService.get());
        injectGson(instance, gson.get());
        injectTransicsService(instance, transicsService.get());
        injectDataSource(instance, dataSource.get());
    }

    /**
     * Each static setter stores its argument without a check, so a null is stored as is. These
     * setters work on their own, without the injector's providers.
     */
    public static void injectPreferences(LoginActivity instance, AppPreferences preferences) {
        instance.appPreferences = preferences;
    }

    public static void injectInspectionService(LoginActivity instance, NavigationHandler inspectionService) {
        instance.inspectionService = inspectionService;
    }

    public static void injectGson(LoginActivity instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectTransicsService(LoginActivity instance, TransicsSessionManager transicsService) {
        instance.transicsService = transicsService;
    }

    public static void injectDataSource(LoginActivity instance, VehicleService<?> dataSource) {
        instance.dataSource = dataSource;
    }
}
