/*
 * Sets an ArchiveFragment's appModel and viewModel fields from two providers. injectMembers hands
 * off to injectFields, which takes one value from each provider per call, appModel first, and
 * stores it through the static setters; those setters can also set a single field on their own.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArchiveFragmentMembersInjector implements MembersInjector<ArchiveFragment> {
  private Provider<AppModel> appModelProvider;
  private Provider<ViewModel> viewModelProvider;

  public ArchiveFragmentMembersInjector(Provider<AppModel> appModelProvider, Provider<ViewModel> viewModelProvider) {
    this.appModelProvider = appModelProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(ArchiveFragment instance) {
    injectFields(instance);
  }

  public void injectFields(ArchiveFragment instance) {
    // The providers are asked again on each call, so injecting the same fragment twice replaces
    // both fields.
    injectAppModel(instance, appModelProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectAppModel(ArchiveFragment instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  public static void injectViewModel(ArchiveFragment instance, ViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
