package com.elvitro.inspection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies AppPreferences from module.provideAppPreferences() on each get(), without caching.
 */
public final class RepositoryFactory2 implements Factory<AppPreferences> {
  private final AppModule module;

  @Override
  public AppPreferences get() {
    return provideRepository();
  }

  public static RepositoryFactory2 create(AppModule module) {
    return new RepositoryFactory2(module);
  }

  public RepositoryFactory2(AppModule module) {
    this.module = module;
  }

  public AppPreferences provideRepository() {
    // A null result throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.provideAppPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
