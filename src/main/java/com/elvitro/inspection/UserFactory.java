/*
 * Provides User from AppModule in two ways: get() on a factory holding one module, and the static
 * proxyProvideUser, which takes the module directly. Each asks the module anew and fails on null.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.model.User;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserFactory implements Factory<User> {
  private final AppModule module;

  @Override
  public User get() {
    return provideUser();
  }

  public static UserFactory create(AppModule module) {
    return new UserFactory(module);
  }

  public UserFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Usable without constructing a factory.
   */
  public static User proxyProvideUser(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideUser(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public User provideUser() {
    return Preconditions.checkNotNull(module.provideUser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
