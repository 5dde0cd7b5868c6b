/*
 * Sets three fields of an InspectionItemFragment. injectMembers passes the fragment to
 * injectFields, which asks each stored provider for one value and hands it to the matching static
 * setter. The static setters also let a caller assign one field with a value of its own, without
 * any provider.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.data.AudioRecorderPlayer;
import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.model.AppModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills InspectionItemFragment's injected fields from the providers.
 */
public final class InspectionItemFragmentMembersInjector implements MembersInjector<InspectionItemFragment> {
  /**
   * The providers are kept for the life of the injector, and get() is called only when a fragment
   * is injected, not at construction.
   */
  private Provider<AppModel> appModelProvider;
  private Provider<InspectionDataSource> dataSourceProvider;
  private Provider<AudioRecorderPlayer> audioRecorderPlayerProvider;

  public InspectionItemFragmentMembersInjector(Provider<AppModel> appModelProvider, Provider<InspectionDataSource> dataSourceProvider, Provider<AudioRecorderPlayer> audioRecorderPlayerProvider) {
    this.appModelProvider = appModelProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.audioRecorderPlayerProvider = audioRecorderPlayerProvider;
  }

  @Override
  public void injectMembers(InspectionItemFragment instance) {
    injectFields(instance);
  }

  /**
   * The order is appModel, dataSource, then audioRecorderPlayer. If a get() throws, the fields
   * before it stay set and the ones after it are left as they were.
   */
  public void injectFields(InspectionItemFragment instance) {
    injectAppModel(instance, appModelProvider.get());
    injectDataStore(instance, dataSourceProvider.get());
    injectAudioRecorderPlayer(instance, audioRecorderPlayerProvider.get());
  }

  public static void injectAppModel(InspectionItemFragment instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  public static void injectDataStore(InspectionItemFragment instance, InspectionDataSource dataSource) {
    instance.dataSource = dataSource;
  }

  public static void injectAudioRecorderPlayer(InspectionItemFragment instance, AudioRecorderPlayer audioRecorderPlayer) {
    instance.audioRecorderPlayer = audioRecorderPlayer;
  }
}
