/*
 * Hands DisclaimerFragment its app preferences. injectMembers goes through injectFields, which
 * asks the provider once per fragment and writes the result through the static setter.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills DisclaimerFragment's app preferences from its provider.
 */
public final class DisclaimerFragmentMembersInjector implements MembersInjector<DisclaimerFragment> {
  private Provider<AppPreferences> appPreferencesProvider;

  public DisclaimerFragmentMembersInjector(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public void injectMembers(DisclaimerFragment instance) {
    injectFields(instance);
  }

  public void injectFields(DisclaimerFragment instance) {
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  /**
   * Public and static, so the field can be set without the provider; a later call replaces the
   * earlier value.
   */
  public static void injectAppPreferences(DisclaimerFragment instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
