/*
 * Gives a PreviousConfigurationsFragment its appModel and logger. injectMembers delegates to
 * injectFields, which pulls one value from each provider in that order and assigns it through a
 * static setter.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.model.AppModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills PreviousConfigurationsFragment's app model and logger from their providers.
 */
public final class PreviousConfigurationsFragmentMembersInjector implements MembersInjector<PreviousConfigurationsFragment> {
  private Provider<AppModel> appModelProvider;
  private Provider<Logger> loggerProvider;

  public PreviousConfigurationsFragmentMembersInjector(Provider<AppModel> appModelProvider, Provider<Logger> loggerProvider) {
    this.appModelProvider = appModelProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * This has the same effect as calling injectFields directly, and it is the entry point that the
   * MembersInjector interface requires.
   */
  @Override
  public void injectMembers(PreviousConfigurationsFragment instance) {
    injectFields(instance);
  }

  public void injectFields(PreviousConfigurationsFragment instance) {
    injectAppModel(instance, appModelProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectAppModel(PreviousConfigurationsFragment instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  /**
   * This can be used on its own, for example to give the fragment a different Logger without a
   * provider.
   */
  public static void injectLogger(PreviousConfigurationsFragment instance, Logger logger) {
    instance.logger = logger;
  }
}
