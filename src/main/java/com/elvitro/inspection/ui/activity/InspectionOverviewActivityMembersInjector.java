/*
 * A Dagger members injector for InspectionOverviewActivity, built from seven providers. It first
 * fills the four fields shared by the activities through the static helpers of
 * BaseActivityMembersInjector. It then stores the repository, the location tracker and the session
 * manager in the activity's own fields.
 */
package com.elvitro.inspection.ui.activity;

import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.InspectionRepository;
import com.elvitro.inspection.data.LocationTracker;
import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.data.TransicsSessionManager;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionOverviewActivityMembersInjector implements MembersInjector {
  private Provider<AppModel> appModelProvider;

  private Provider<InspectionDataSource> dataSourceProvider;

  private Provider<ViewModel> viewModelProvider;

  private Provider<Logger> loggerProvider;

  private Provider<InspectionRepository> dataProvider;

  private Provider<LocationTracker> locationTrackerProvider;

  private Provider<TransicsSessionManager> sessionManagerProvider;

  public InspectionOverviewActivityMembersInjector(Provider<AppModel> appModelProvider, Provider<InspectionDataSource> dataSourceProvider, Provider<ViewModel> viewModelProvider, Provider<Logger> loggerProvider, Provider<InspectionRepository> dataProvider, Provider<LocationTracker> locationTrackerProvider, Provider<TransicsSessionManager> sessionManagerProvider) {
    this.appModelProvider = appModelProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.viewModelProvider = viewModelProvider;
    this.loggerProvider = loggerProvider;
    this.dataProvider = dataProvider;
    this.locationTrackerProvider = locationTrackerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * The cast is unchecked, so any other instance type throws ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectOverviewFields((InspectionOverviewActivity) instance);
  }

  /**
   * Calls get on each provider once per injection, in the order of these lines, so all seven
   * fields are set when this method returns.
   */
  public void injectOverviewFields(InspectionOverviewActivity instance) {
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, dataSourceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggerProvider.get());
    injectDataSource(instance, dataProvider.get());
    injectLocationService(instance, locationTrackerProvider.get());
    injectTransicsService(instance, sessionManagerProvider.get());
  }

  /**
   * The repository goes into a field named dataSource, while the InspectionDataSource from the
   * base helpers goes into backendService.
   */
  public static void injectDataSource(InspectionOverviewActivity instance, InspectionRepository dataSource) {
    instance.dataSource = dataSource;
  }

  /**
   * The location tracker is stored in locationService.
   */
  public static void injectLocationService(InspectionOverviewActivity instance, LocationTracker locationService) {
    instance.locationService = locationService;
  }

  /**
   * The session manager is stored in transicsService.
   */
  public static void injectTransicsService(InspectionOverviewActivity instance, TransicsSessionManager transicsService) {
    instance.transicsService = transicsService;
  }
}
