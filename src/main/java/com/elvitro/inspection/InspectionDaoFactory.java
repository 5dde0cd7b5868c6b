/*
 * Supplies a LocationTracker by calling AppModule.provideLocationService on every get(); the
 * factory stores only the module and keeps no instance.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.data.LocationTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InspectionDaoFactory implements Factory<LocationTracker> {
  private final AppModule module;

  @Override
  public LocationTracker get() {
    return provideLocationService();
  }

  public static InspectionDaoFactory create(AppModule module) {
    return new InspectionDaoFactory(module);
  }

  public InspectionDaoFactory(AppModule module) {
    this.module = module;
  }

  public LocationTracker provideLocationService() {
    // A null from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(module.provideLocationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
