/*
 * Supplies AppModel by asking AppModule for a value on every get(); the only state kept is the
 * module reference, and a null result is rejected.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.model.AppModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModelFactory implements Factory<AppModel> {
  private final AppModule module;

  @Override
  public AppModel get() {
    return provideAppModel();
  }

  public static AppModelFactory create(AppModule module) {
    return new AppModelFactory(module);
  }

  public AppModelFactory(AppModule module) {
    this.module = module;
  }

  public AppModel provideAppModel() {
    // checkNotNull returns the value unchanged, or throws NullPointerException with this message
    // when the module returns null.
    return Preconditions.checkNotNull(module.provideAppModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
