package com.elvitro.inspection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies AppPreferences from module.provideAppPreferences() on each get(), without caching.
 */
public final class AppModule_ProvideAppPreferencesFactory implements Factory<AppPreferences> {
  private final AppModule module;

  @Override
  public AppPreferences get() {
    return provideAppPreferences();
  }

  public static AppModule_ProvideAppPreferencesFactory create(AppModule module) {
    return new AppModule_ProvideAppPreferencesFactory(module);
  }

  public AppModule_ProvideAppPreferencesFactory(AppModule module) {
    this.module = module;
  }

  public AppPreferences provideAppPreferences() {
    // A null result throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.provideAppPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
