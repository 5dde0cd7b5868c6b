/*
 * Supplies the Context held by AppModule in two ways: through an instance bound to one module, or
 * through a static helper that takes the module as an argument. Both reject null the same way.
 */
package com.elvitro.inspection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  @Override
  public Context get() {
    return provideContext();
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public Context provideContext() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Applies the same check as provideContext but needs no factory instance.
   */
  public static Context provideContextFromModule(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
