/*
 * A Dagger members injector that fills the fields of an ArchiveActivity from five providers. The
 * four fields shared by the activities go through the static helpers of
 * BaseActivityMembersInjector, and the repository goes into the activity's own dataProvider field.
 */
package com.elvitro.inspection.ui.activity;

import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.InspectionRepository;
import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArchiveActivityMembersInjector implements MembersInjector {
  private Provider<AppModel> appModelProvider;

  private Provider<InspectionDataSource> dataSourceProvider;

  private Provider<ViewModel> viewModelProvider;

  private Provider<Logger> loggerProvider;

  private Provider<InspectionRepository> dataProvider;

  public ArchiveActivityMembersInjector(Provider<AppModel> appModelProvider, Provider<InspectionDataSource> dataSourceProvider, Provider<ViewModel> viewModelProvider, Provider<Logger> loggerProvider, Provider<InspectionRepository> dataProvider) {
    this.appModelProvider = appModelProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.viewModelProvider = viewModelProvider;
    this.loggerProvider = loggerProvider;
    this.dataProvider = dataProvider;
  }

  /**
   * The cast is unchecked, so passing anything other than an ArchiveActivity throws
   * ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectArchiveFields((ArchiveActivity) instance);
  }

  /**
   * Calls get on each provider once per injection, base fields first, so every field is set when
   * this method returns.
   */
  public void injectArchiveFields(ArchiveActivity instance) {
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, dataSourceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggerProvider.get());
    injectDataProvider(instance, dataProvider.get());
  }

  public static void injectDataProvider(ArchiveActivity instance, InspectionRepository dataProvider) {
    instance.dataProvider = dataProvider;
  }
}
