/*
 * Fills four fields of a VehicleListFragment. injectMembers hands the fragment to injectFields,
 * which calls get() once on each provider and passes the value to the matching static setter. The
 * setters are public and static, so a caller can set any single field with a value of its own.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.AppPreferences;
import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.VehicleService;
import com.elvitro.inspection.model.AppModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills VehicleListFragment's injected fields from the providers.
 */
public final class VehicleListFragmentMembersInjector implements MembersInjector<VehicleListFragment> {
  private Provider<AppModel> appModelProvider;
  /**
   * The provider yields VehicleService<?>, so the fragment's vehicleService field must accept a
   * service whose type argument is unknown.
   */
  private Provider<VehicleService<?>> vehicleServiceProvider;
  private Provider<InspectionDataSource> backendServiceProvider;
  private Provider<AppPreferences> inspectionAppPreferencesProvider;

  public VehicleListFragmentMembersInjector(Provider<AppModel> appModelProvider, Provider<VehicleService<?>> vehicleServiceProvider, Provider<InspectionDataSource> backendServiceProvider, Provider<AppPreferences> inspectionAppPreferencesProvider) {
    this.appModelProvider = appModelProvider;
    this.vehicleServiceProvider = vehicleServiceProvider;
    this.backendServiceProvider = backendServiceProvider;
    this.inspectionAppPreferencesProvider = inspectionAppPreferencesProvider;
  }

  @Override
  public void injectMembers(VehicleListFragment instance) {
    injectFields(instance);
  }

  /**
   * The order is appModel, vehicleService, backendService, then preferences. If one get() throws,
   * the fields before it are already assigned and the rest are untouched.
   */
  public void injectFields(VehicleListFragment instance) {
    injectAppModel(instance, appModelProvider.get());
    injectVehicleService(instance, vehicleServiceProvider.get());
    injectDataStore(instance, backendServiceProvider.get());
    injectPreferences(instance, inspectionAppPreferencesProvider.get());
  }

  public static void injectAppModel(VehicleListFragment instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  public static void injectVehicleService(VehicleListFragment instance, VehicleService<?> vehicleService) {
    instance.vehicleService = vehicleService;
  }

  /**
   * The setter names differ from the field names: injectDataStore writes backendService and
   * injectPreferences writes inspectionAppPreferences.
   */
  public static void injectDataStore(VehicleListFragment instance, InspectionDataSource backendService) {
    instance.backendService = backendService;
  }

  public static void injectPreferences(VehicleListFragment instance, AppPreferences inspectionAppPreferences) {
    instance.inspectionAppPreferences = inspectionAppPreferences;
  }
}
