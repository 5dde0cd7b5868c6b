/*
 * Sets an InspectionItemListFragment's appModel and viewModel. injectMembers hands the fragment to
 * injectFields, which takes one value from each provider and passes it to the matching static
 * setter.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills InspectionItemListFragment's appModel and viewModel fields from their providers.
 */
public final class InspectionItemListFragmentMembersInjector implements MembersInjector<InspectionItemListFragment> {
  private Provider<AppModel> appModelProvider;
  private Provider<ViewModel> viewModelProvider;

  public InspectionItemListFragmentMembersInjector(Provider<AppModel> appModelProvider, Provider<ViewModel> viewModelProvider) {
    this.appModelProvider = appModelProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(InspectionItemListFragment instance) {
    injectFields(instance);
  }

  /**
   * appModel is fetched and set before viewModel, so a failing viewModelProvider.get() leaves
   * appModel already assigned.
   */
  public void injectFields(InspectionItemListFragment instance) {
    injectAppModel(instance, appModelProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * This is static so a caller can set the field directly, and a null instance throws
   * NullPointerException here.
   */
  public static void injectAppModel(InspectionItemListFragment instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  public static void injectViewModel(InspectionItemListFragment instance, ViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
