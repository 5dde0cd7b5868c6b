/*
 * Sets AppModel's user from one provider, which is asked once per injected model. The static
 * injectUser writes the field directly and replaces any user already there.
 */
package com.elvitro.inspection.model;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills AppModel's injected user from its provider.
 */
public final class AppModel_MembersInjector implements MembersInjector<AppModel> {
  private Provider<User> userProvider;

  public AppModel_MembersInjector(Provider<User> userProvider) {
    this.userProvider = userProvider;
  }

  @Override
  public void injectMembers(AppModel instance) {
    injectFields(instance);
  }

  public void injectFields(AppModel instance) {
    injectUser(instance, userProvider.get());
  }

  public static void injectUser(AppModel instance, User user) {
    instance.user = user;
  }
}
