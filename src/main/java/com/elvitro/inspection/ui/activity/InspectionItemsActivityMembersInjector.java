/*
 * A Dagger members injector for InspectionItemsActivity. It fills the four fields shared by the
 * activities through the static helpers of BaseActivityMembersInjector, and then stores the
 * AudioRecorderPlayer in the activity's audioService field.
 */
package com.elvitro.inspection.ui.activity;

import com.elvitro.inspection.data.AudioRecorderPlayer;
import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionItemsActivityMembersInjector implements MembersInjector {
  private Provider<AppModel> appModelProvider;

  private Provider<InspectionDataSource> dataSourceProvider;

  private Provider<ViewModel> viewModelProvider;

  private Provider<Logger> loggerProvider;

  private Provider<AudioRecorderPlayer> audioServiceProvider;

  public InspectionItemsActivityMembersInjector(Provider<AppModel> appModelProvider, Provider<InspectionDataSource> dataSourceProvider, Provider<ViewModel> viewModelProvider, Provider<Logger> loggerProvider, Provider<AudioRecorderPlayer> audioServiceProvider) {
    this.appModelProvider = appModelProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.viewModelProvider = viewModelProvider;
    this.loggerProvider = loggerProvider;
    this.audioServiceProvider = audioServiceProvider;
  }

  /**
   * The cast is unchecked, so any other instance type throws ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectItemsFields((InspectionItemsActivity) instance);
  }

  /**
   * Calls get on each provider once per injection, base fields first and the audio service last.
   */
  public void injectItemsFields(InspectionItemsActivity instance) {
    BaseActivityMembersInjector.injectAppModel(instance, appModelProvider.get());
    BaseActivityMembersInjector.injectDataStore(instance, dataSourceProvider.get());
    BaseActivityMembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivityMembersInjector.injectLoggingService(instance, loggerProvider.get());
    injectAudioService(instance, audioServiceProvider.get());
  }

  /**
   * Because it is static, it needs no injector instance and sets only this one field.
   */
  public static void injectAudioService(InspectionItemsActivity instance, AudioRecorderPlayer audioService) {
    instance.audioService = audioService;
  }
}
