package com.elvitro.inspection;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * get() calls the module each time. proxyProvideGson applies the same null check to any module
 * instance passed in.
 */
public final class AppModule_ProvideGsonFactory implements Factory<Gson> {
  private final AppModule module;

  @Override
  public Gson get() {
    return provideGson();
  }

  public static AppModule_ProvideGsonFactory create(AppModule module) {
    return new AppModule_ProvideGsonFactory(module);
  }

  public AppModule_ProvideGsonFactory(AppModule module) {
    this.module = module;
  }

  public static Gson proxyProvideGson(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public Gson provideGson() {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
