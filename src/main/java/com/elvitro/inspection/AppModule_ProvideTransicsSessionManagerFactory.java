package com.elvitro.inspection;

import com.elvitro.inspection.data.TransicsSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies TransicsSessionManager from module.provideTransicsSessionManager() on each get(); no instance is kept.
 */
public final class AppModule_ProvideTransicsSessionManagerFactory implements Factory<TransicsSessionManager> {
  private final AppModule module;

  @Override
  public TransicsSessionManager get() {
    return provideTransicsSessionManager();
  }

  public static AppModule_ProvideTransicsSessionManagerFactory create(AppModule module) {
    return new AppModule_ProvideTransicsSessionManagerFactory(module);
  }

  public AppModule_ProvideTransicsSessionManagerFactory(AppModule module) {
    this.module = module;
  }

  public TransicsSessionManager provideTransicsSessionManager() {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(module.provideTransicsSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
