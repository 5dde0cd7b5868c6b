/*
 * Fills four fields of an InspectionButtonFragment: app model, data source, navigation handler and
 * session manager. Each comes from its own provider, asked once per injection in that order. The
 * static setters write the fields directly and can also be called one at a time.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.NavigationHandler;
import com.elvitro.inspection.data.TransicsSessionManager;
import com.elvitro.inspection.model.AppModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills InspectionButtonFragment's injected fields from the providers.
 */
public final class InspectionButtonFragmentMembersInjector implements MembersInjector<InspectionButtonFragment> {
  private Provider<AppModel> appModelProvider;
  private Provider<InspectionDataSource> backendServiceProvider;
  private Provider<NavigationHandler> inspectionServiceProvider;
  private Provider<TransicsSessionManager> transicsServiceProvider;

  /**
   * The four providers have different types, so swapped arguments do not compile.
   */
  public InspectionButtonFragmentMembersInjector(Provider<AppModel> appModelProvider, Provider<InspectionDataSource> backendServiceProvider, Provider<NavigationHandler> inspectionServiceProvider, Provider<TransicsSessionManager> transicsServiceProvider) {
    this.appModelProvider = appModelProvider;
    this.backendServiceProvider = backendServiceProvider;
    this.inspectionServiceProvider = inspectionServiceProvider;
    this.transicsServiceProvider = transicsServiceProvider;
  }

  @Override
  public void injectMembers(InspectionButtonFragment instance) {
    injectFields(instance);
  }

  /**
   * A provider that throws stops the sequence and leaves the later fields unset; the session
   * manager is filled last.
   */
  public void injectFields(InspectionButtonFragment instance) {
    injectAppModel(instance, appModelProvider.get());
    injectDataStore(instance, backendServiceProvider.get());
    injectNavigationHandler(instance, inspectionServiceProvider.get());
    injectSessionManager(instance, transicsServiceProvider.get());
  }

  public static void injectAppModel(InspectionButtonFragment instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  /**
   * The setter is named for a data store, while the field it writes is backendService.
   */
  public static void injectDataStore(InspectionButtonFragment instance, InspectionDataSource backendService) {
    instance.backendService = backendService;
  }

  /**
   * Writes the NavigationHandler into the field named inspectionService.
   */
  public static void injectNavigationHandler(InspectionButtonFragment instance, NavigationHandler inspectionService) {
    instance.inspectionService = inspectionService;
  }

  /**
   * Writes the TransicsSessionManager into the field named transicsService.
   */
  public static void injectSessionManager(InspectionButtonFragment instance, TransicsSessionManager transicsService) {
    instance.transicsService = transicsService;
  }
}
