/*
 * Gives a BackendInfo its Context. injectMembers passes straight to injectFields, which asks the
 * provider once and hands the result to the static setter.
 */
package com.elvitro.inspection.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BackendInfo's context from its provider.
 */
public final class BackendInfo_MembersInjector implements MembersInjector<BackendInfo> {
  private Provider<Context> contextProvider;

  public BackendInfo_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(BackendInfo instance) {
    injectFields(instance);
  }

  public void injectFields(BackendInfo instance) {
    injectContext(instance, contextProvider.get());
  }

  /**
   * Overwrites the field, so if injection runs twice, the second context is the one kept.
   */
  public static void injectContext(BackendInfo instance, Context context) {
    instance.context = context;
  }
}
