/*
 * Supplies ViewModel by forwarding each get() to AppModule.provideViewModel; no value is cached,
 * so the module decides whether instances are shared.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.model.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelFactory implements Factory<ViewModel> {
  private final AppModule module;

  @Override
  public ViewModel get() {
    return provideViewModel();
  }

  public static ViewModelFactory create(AppModule module) {
    return new ViewModelFactory(module);
  }

  public ViewModelFactory(AppModule module) {
    this.module = module;
  }

  public ViewModel provideViewModel() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
