/*
 * Hands out AppPreferences through get(), which forwards each call to
 * AppModule.provideAppPreferences; nothing is cached here, so any reuse of one instance is up to
 * the module.
 */
package com.elvitro.inspection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppPreferencesFactory implements Factory<AppPreferences> {
  private final AppModule module;

  @Override
  public AppPreferences get() {
    return provideAppPreferences();
  }

  public static AppPreferencesFactory create(AppModule module) {
    return new AppPreferencesFactory(module);
  }

  public AppPreferencesFactory(AppModule module) {
    this.module = module;
  }

  public AppPreferences provideAppPreferences() {
    // A null from the module becomes a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNull(module.provideAppPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
