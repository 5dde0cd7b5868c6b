/*
 * Fills a TransicsSessionManager's eight fields from eight providers. injectFields asks each
 * provider once per instance, in declaration order, and hands each value to a static setter. The
 * setters are public, so a single field can be set on its own without the providers.
 */
package com.elvitro.inspection.data;

import com.google.gson.Gson;
import com.elvitro.inspection.AppPreferences;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the eight injected fields of a TransicsSessionManager from their providers.
 */
public final class PreTripScreen_MembersInjector implements MembersInjector<TransicsSessionManager> {
  private Provider<Gson> gsonProvider;
  private Provider<AppModel> appModelProvider;
  private Provider<ViewModel> viewModelProvider;
  /**
   * The wildcard type argument matches the field it feeds, so a VehicleService with any type
   * argument fits.
   */
  private Provider<VehicleService<?>> vehicleServiceProvider;
  private Provider<InspectionDataSource> backendServiceProvider;
  private Provider<AppPreferences> inspectionAppPreferencesProvider;
  private Provider<InspectionRepository> dataProviderProvider;
  private Provider<Logger> loggingServiceProvider;

  /**
   * The eight providers all have different types, so two swapped arguments do not compile.
   */
  public PreTripScreen_MembersInjector(Provider<Gson> gsonProvider, Provider<AppModel> appModelProvider, Provider<ViewModel> viewModelProvider, Provider<VehicleService<?>> vehicleServiceProvider, Provider<InspectionDataSource> backendServiceProvider, Provider<AppPreferences> inspectionAppPreferencesProvider, Provider<InspectionRepository> dataProviderProvider, Provider<Logger> loggingServiceProvider) {
    this.gsonProvider = gsonProvider;
    this.appModelProvider = appModelProvider;
    this.viewModelProvider = viewModelProvider;
    this.vehicleServiceProvider = vehicleServiceProvider;
    this.backendServiceProvider = backendServiceProvider;
    this.inspectionAppPreferencesProvider = inspectionAppPreferencesProvider;
    this.dataProviderProvider = dataProviderProvider;
    this.loggingServiceProvider = loggingServiceProvider;
  }

  @Override
  public void injectMembers(TransicsSessionManager instance) {
    injectFields(instance);
  }

  /**
   * The calls fill the fields in this order. A provider that throws leaves every later field
   * unset.
   */
  public void injectFields(TransicsSessionManager instance) {
    injectGson(instance, gsonProvider.get());
    injectAppModel(instance, appModelProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectVehicleService(instance, vehicleServiceProvider.get());
    injectDataStore(instance, backendServiceProvider.get());
    injectAppPreferences(instance, inspectionAppPreferencesProvider.get());
    injectDataProvider(instance, dataProviderProvider.get());
    injectLogger(instance, loggingServiceProvider.get());
  }

  /**
   * Each setter overwrites its field, so a second injection replaces what the first one set.
   */
  public static void injectGson(TransicsSessionManager instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAppModel(TransicsSessionManager instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  public static void injectViewModel(TransicsSessionManager instance, ViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectVehicleService(TransicsSessionManager instance, VehicleService<?> vehicleService) {
    instance.vehicleService = vehicleService;
  }

  /**
   * The setter and field names differ here: the data source goes into backendService.
   */
  public static void injectDataStore(TransicsSessionManager instance, InspectionDataSource backendService) {
    instance.backendService = backendService;
  }

  public static void injectAppPreferences(TransicsSessionManager instance, AppPreferences inspectionAppPreferences) {
    instance.inspectionAppPreferences = inspectionAppPreferences;
  }

  public static void injectDataProvider(TransicsSessionManager instance, InspectionRepository dataProvider) {
    instance.dataProvider = dataProvider;
  }

  /**
   * Writes the Logger into the field named loggingService.
   */
  public static void injectLogger(TransicsSessionManager instance, Logger loggingService) {
    instance.loggingService = loggingService;
  }
}
