/*
 * Adapts AppModule to the Factory interface for TransicsSessionManager: create() is a static
 * shorthand for the constructor, and get() forwards to provideTransicsSessionManager.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.data.TransicsSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies TransicsSessionManager from module.provideTransicsSessionManager() on each get(); no instance is kept.
 */
public final class ReportServiceFactory implements Factory<TransicsSessionManager> {
  private final AppModule module;

  @Override
  public TransicsSessionManager get() {
    return provideTransicsSessionManager();
  }

  public static ReportServiceFactory create(AppModule module) {
    return new ReportServiceFactory(module);
  }

  public ReportServiceFactory(AppModule module) {
    this.module = module;
  }

  public TransicsSessionManager provideTransicsSessionManager() {
    // The module's result passes through unchanged unless it is null, in which case
    // NullPointerException is thrown with this message.
    return Preconditions.checkNotNull(module.provideTransicsSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
