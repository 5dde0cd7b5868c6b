/*
 * A Dagger members injector for BaseActivity that takes the app model, data source, view model and
 * logger from their providers and stores each one in the activity. Its public static helpers each
 * write one field, and the injectors of the other activities call them directly to fill the same
 * four fields before they set their own.
 */
package com.elvitro.inspection.ui.activity;

import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityMembersInjector implements MembersInjector {
  private Provider<AppModel> appModelProvider;

  private Provider<InspectionDataSource> dataSourceProvider;

  private Provider<ViewModel> viewModelProvider;

  private Provider<Logger> loggerProvider;

  public BaseActivityMembersInjector(Provider<AppModel> appModelProvider, Provider<InspectionDataSource> dataSourceProvider, Provider<ViewModel> viewModelProvider, Provider<Logger> loggerProvider) {
    this.appModelProvider = appModelProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.viewModelProvider = viewModelProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * The cast throws ClassCastException for anything that is not a BaseActivity.
   */
  @Override
  public void injectMembers(Object instance) {
    injectBaseFields((BaseActivity) instance);
  }

  /**
   * Injects dependencies into the fields in {@link BaseActivity}.
   */
  public void injectBaseFields(BaseActivity instance) {
    injectAppModel(instance, appModelProvider.get());
    injectDataStore(instance, dataSourceProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectLoggingService(instance, loggerProvider.get());
  }

  public static void injectAppModel(BaseActivity instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  /**
   * The data source is stored in the field backendService.
   */
  public static void injectDataStore(BaseActivity instance, InspectionDataSource dataStore) {
    instance.backendService = dataStore;
  }

  public static void injectViewModel(BaseActivity instance, ViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectLoggingService(BaseActivity instance, Logger loggingService) {
    instance.loggingService = loggingService;
  }
}
