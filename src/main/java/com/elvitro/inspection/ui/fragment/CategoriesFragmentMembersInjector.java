/*
 * Supplies a CategoriesFragment with its appModel and viewModel. injectMembers delegates to
 * injectFields, which pulls a value from each provider on every call, appModel before viewModel,
 * and assigns it through the static setters; those setters also let a caller set one field without
 * touching the providers.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoriesFragmentMembersInjector implements MembersInjector<CategoriesFragment> {
  private Provider<AppModel> appModelProvider;
  private Provider<ViewModel> viewModelProvider;

  public CategoriesFragmentMembersInjector(Provider<AppModel> appModelProvider, Provider<ViewModel> viewModelProvider) {
    this.appModelProvider = appModelProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(CategoriesFragment instance) {
    injectFields(instance);
  }

  public void injectFields(CategoriesFragment instance) {
    // The static setters write the fragment's fields directly, so those fields must be reachable
    // from this package.
    injectAppModel(instance, appModelProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectAppModel(CategoriesFragment instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  public static void injectViewModel(CategoriesFragment instance, ViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
