/*
 * Provides Logger on demand: get() calls AppModule.provideLoggingService each time and passes the
 * result through a null check, with only the module reference as state.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.data.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncServiceFactory implements Factory<Logger> {
  private final AppModule module;

  @Override
  public Logger get() {
    return provideLoggingService();
  }

  public static SyncServiceFactory create(AppModule module) {
    return new SyncServiceFactory(module);
  }

  public SyncServiceFactory(AppModule module) {
    this.module = module;
  }

  public Logger provideLoggingService() {
    // A null result throws here.
    return Preconditions.checkNotNull(module.provideLoggingService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
