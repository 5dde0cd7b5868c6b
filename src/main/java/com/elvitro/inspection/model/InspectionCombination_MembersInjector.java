/*
 * Gives an InspectionCombination its app model and vehicle service. Each is asked of its provider
 * once per injected instance, the app model first.
 */
package com.elvitro.inspection.model;

import com.elvitro.inspection.data.VehicleService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills InspectionCombination's app model and vehicle service from their providers.
 */
public final class InspectionCombination_MembersInjector implements MembersInjector<InspectionCombination> {
  private Provider<AppModel> appModelProvider;
  /**
   * The wildcard type argument matches the field it feeds, so any VehicleService binding fits.
   */
  private Provider<VehicleService<?>> vehicleServiceProvider;

  public InspectionCombination_MembersInjector(Provider<AppModel> appModelProvider, Provider<VehicleService<?>> vehicleServiceProvider) {
    this.appModelProvider = appModelProvider;
    this.vehicleServiceProvider = vehicleServiceProvider;
  }

  @Override
  public void injectMembers(InspectionCombination instance) {
    injectFields(instance);
  }

  /**
   * If the app model provider throws, the vehicle service is never set.
   */
  public void injectFields(InspectionCombination instance) {
    injectAppModel(instance, appModelProvider.get());
    injectVehicleService(instance, vehicleServiceProvider.get());
  }

  public static void injectAppModel(InspectionCombination instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  /**
   * Public and static, so a caller can set this one field without the injector or its providers.
   */
  public static void injectVehicleService(InspectionCombination instance, VehicleService<?> vehicleService) {
    instance.vehicleService = vehicleService;
  }
}
