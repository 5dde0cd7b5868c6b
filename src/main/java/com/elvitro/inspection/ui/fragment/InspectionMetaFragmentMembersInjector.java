/*
 * Sets an InspectionMetaFragment's appModel and viewModel. injectMembers delegates to
 * injectFields, which takes one value from each provider and passes it to the matching static
 * setter.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills InspectionMetaFragment's appModel and viewModel fields from their providers.
 */
public final class InspectionMetaFragmentMembersInjector implements MembersInjector<InspectionMetaFragment> {
  private Provider<AppModel> appModelProvider;
  private Provider<ViewModel> viewModelProvider;

  /**
   * The providers are stored without a check, so a null one fails only when injectFields calls
   * get() on it.
   */
  public InspectionMetaFragmentMembersInjector(Provider<AppModel> appModelProvider, Provider<ViewModel> viewModelProvider) {
    this.appModelProvider = appModelProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(InspectionMetaFragment instance) {
    injectFields(instance);
  }

  /**
   * Each provider gets one get() call per injection, appModel first and then viewModel.
   */
  public void injectFields(InspectionMetaFragment instance) {
    injectAppModel(instance, appModelProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectAppModel(InspectionMetaFragment instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  public static void injectViewModel(InspectionMetaFragment instance, ViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
