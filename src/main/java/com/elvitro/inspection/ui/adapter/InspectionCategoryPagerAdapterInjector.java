/*
 * Supplies the AppModel field of an InspectionCategoryPagerAdapter from a provider. It does this
 * as a Dagger MembersInjector, where injectMembers and injectFields both end in the static
 * setAppModel.
 */
package com.elvitro.inspection.ui.adapter;

import com.elvitro.inspection.model.AppModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionCategoryPagerAdapterInjector implements MembersInjector<InspectionCategoryPagerAdapter> {
  private Provider<AppModel> appModelProvider;

  public InspectionCategoryPagerAdapterInjector(Provider<AppModel> appModelProvider) {
    this.appModelProvider = appModelProvider;
  }

  @Override
  public void injectMembers(InspectionCategoryPagerAdapter instance) {
    injectFields(instance);
  }

  public void injectFields(InspectionCategoryPagerAdapter instance) {
    // The adapter's getPageTitle reads this appModel, so the field must be set before any tab
    // title is requested.
    setAppModel(instance, appModelProvider.get());
  }

  public static void setAppModel(InspectionCategoryPagerAdapter instance, AppModel appModel) {
    instance.appModel = appModel;
  }
}
