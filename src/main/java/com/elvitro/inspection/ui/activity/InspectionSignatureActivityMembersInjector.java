/*
 * A Dagger members injector for InspectionSignatureActivity. It fills the four fields shared by
 * the activities through the static helpers of BaseActivityMembersInjector. It then sets the
 * session manager and the navigation handler in the activity's own fields.
 */
package com.elvitro.inspection.ui.activity;

import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.data.NavigationHandler;
import com.elvitro.inspection.data.TransicsSessionManager;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionSignatureActivityMembersInjector implements MembersInjector {
  private Provider<AppModel> appModelProvider;

  private Provider<InspectionDataSource> dataSourceProvider;

  private Provider<ViewModel> viewModelProvider;

  private Provider<Logger> loggerProvider;

  private Provider<TransicsSessionManager> sessionManagerProvider;

  private Provider<NavigationHandler> navigationHandlerProvider;

  public InspectionSignatureActivityMembersInjector(Provider<AppModel> appModelProvider, Provider<InspectionDataSource> dataSourceProvider, Provider<ViewModel> viewModelProvider, Provider<Logger> loggerProvider, Provider<TransicsSessionManager> sessionManagerProvider, Provider<NavigationHandler> navigationHandlerProvider) {
    this.appModelProvider = appModelProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.viewModelProvider = viewModelProvider;
    this.loggerProvider = loggerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.navigationHandlerProvider = navigationHandlerProvider;
  }

  /**
   * The cast is unchecked, so any other instance type throws ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectSignatureFields((InspectionSignatureActivity) instance);
  }

  /**
   * Calls get on each provider once per injection, base fields first, then the session manager and
   * the navigation handler.
   */
  public void injectSignatureFields(InspectionSignatureActivity instance) {
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, dataSourceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggerProvider.get());
    injectTransicsService(instance, sessionManagerProvider.get());
    injectInspectionService(instance, navigationHandlerProvider.get());
  }

  /**
   * The session manager is stored in transicsService.
   */
  public static void injectTransicsService(InspectionSignatureActivity instance, TransicsSessionManager transicsService) {
    instance.transicsService = transicsService;
  }

  /**
   * The navigation handler is stored in the field inspectionService.
   */
  public static void injectInspectionService(InspectionSignatureActivity instance, NavigationHandler inspectionService) {
    instance.inspectionService = inspectionService;
  }
}
