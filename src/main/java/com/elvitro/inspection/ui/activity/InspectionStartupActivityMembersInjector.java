/*
 * A Dagger members injector for InspectionStartupActivity. It fills the four fields shared by the
 * activities through the static helpers of BaseActivityMembersInjector, and then stores a
 * NavigationHandler in the activity's inspectionService field.
 */
package com.elvitro.inspection.ui.activity;

import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.data.NavigationHandler;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionStartupActivityMembersInjector implements MembersInjector {
  private Provider<AppModel> appModelProvider;

  private Provider<InspectionDataSource> dataSourceProvider;

  private Provider<ViewModel> viewModelProvider;

  private Provider<Logger> loggerProvider;

  private Provider<NavigationHandler> navigationHandlerProvider;

  public InspectionStartupActivityMembersInjector(Provider<AppModel> appModelProvider, Provider<InspectionDataSource> dataSourceProvider, Provider<ViewModel> viewModelProvider, Provider<Logger> loggerProvider, Provider<NavigationHandler> navigationHandlerProvider) {
    this.appModelProvider = appModelProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.viewModelProvider = viewModelProvider;
    this.loggerProvider = loggerProvider;
    this.navigationHandlerProvider = navigationHandlerProvider;
  }

  /**
   * The cast is unchecked, so any other instance type throws ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectStartupFields((InspectionStartupActivity) instance);
  }

  /**
   * Calls get on each provider once per injection, in the order of these lines, and sets the
   * navigation handler last.
   */
  public void injectStartupFields(InspectionStartupActivity instance) {
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, dataSourceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggerProvider.get());
    injectInspectionService(instance, navigationHandlerProvider.get());
  }

  /**
   * Because it is static, it needs no injector instance and sets only this one field.
   */
  public static void injectInspectionService(InspectionStartupActivity instance,
      NavigationHandler inspectionService) {
    instance.inspectionService = inspectionService;
  }
}
