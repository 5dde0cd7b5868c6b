/*
 * Hands EditVehicleFragment its vehicle service. The provider is asked once each time a fragment
 * is injected, and the field is written through the static setter.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.data.VehicleService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills EditVehicleFragment's vehicle service from its provider.
 */
public final class EditVehicleFragmentMembersInjector implements MembersInjector<EditVehicleFragment> {
  /**
   * The wildcard type argument matches the fragment's field, so a VehicleService with any type
   * argument can be bound.
   */
  private Provider<VehicleService<?>> vehicleServiceProvider;

  public EditVehicleFragmentMembersInjector(Provider<VehicleService<?>> vehicleServiceProvider) {
    this.vehicleServiceProvider = vehicleServiceProvider;
  }

  @Override
  public void injectMembers(EditVehicleFragment instance) {
    injectFields(instance);
  }

  public void injectFields(EditVehicleFragment instance) {
    injectVehicleService(instance, vehicleServiceProvider.get());
  }

  public static void injectVehicleService(EditVehicleFragment instance, VehicleService<?> vehicleService) {
    instance.vehicleService = vehicleService;
  }
}
