/*
 * Fills an ArchiveItemRecylerAdapter's context, vehicle service and preferences fields from three
 * providers. injectMembers hands off to injectMembersInto, which calls get() on each provider and
 * passes the value to a static setter that writes the adapter's field directly.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;

import com.elvitro.inspection.AppPreferences;
import com.elvitro.inspection.data.VehicleService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArchiveItemRecyclerAdapterMembersInjector implements MembersInjector<ArchiveItemRecylerAdapter> {
  private Provider<VehicleService<?>> repository;

  private Provider<AppPreferences> preferences;

  private Provider<Context> context;

  public ArchiveItemRecyclerAdapterMembersInjector(Provider<VehicleService<?>> repository, Provider<AppPreferences> preferences, Provider<Context> context) {
    this.repository = repository;
    this.preferences = preferences;
    this.context = context;
  }

  @Override
  public void injectMembers(ArchiveItemRecylerAdapter instance) {
    injectMembersInto(instance);
  }

  /**
   * Context is set first, then repository and preferences. Each get() runs just before its own
   * assignment.
   */
  public void injectMembersInto(ArchiveItemRecylerAdapter instance) {
    injectContext(instance, context.get());
    injectRepository(instance, repository.get());
    injectPreferences(instance, preferences.get());
  }

  public static void injectContext(ArchiveItemRecylerAdapter instance, Context context) {
    instance.context = context;
  }

  /**
   * The parameter names differ from the fields they write: repository lands in vehicleService, and
   * preferences in inspectionAppPreferences.
   */
  public static void injectRepository(ArchiveItemRecylerAdapter instance, VehicleService<?> repository) {
    instance.vehicleService = repository;
  }

  public static void injectPreferences(ArchiveItemRecylerAdapter instance, AppPreferences preferences) {
    instance.inspectionAppPreferences = preferences;
  }
}
