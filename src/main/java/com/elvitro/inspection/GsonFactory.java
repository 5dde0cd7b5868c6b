/*
 * Provides Gson from AppModule in two ways: get() on a factory bound to one module, or the static
 * proxyProvideGson for a caller that already holds a module.
 */
package com.elvitro.inspection;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final AppModule module;

  @Override
  public Gson get() {
    return provideGson();
  }

  public static GsonFactory create(AppModule module) {
    return new GsonFactory(module);
  }

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Needs no factory instance; null handling matches provideGson.
   */
  public static Gson proxyProvideGson(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public Gson provideGson() {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
