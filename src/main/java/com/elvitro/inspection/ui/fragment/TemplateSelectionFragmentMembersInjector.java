/*
 * Gives a TemplateSelectionFragment three values. injectMembers calls injectFields, which takes
 * one value from each provider in turn and passes it to a static setter that writes the fragment's
 * field. Each setter can also be called on its own with a value the caller chooses.
 */
package com.elvitro.inspection.ui.fragment;

import com.elvitro.inspection.AppPreferences;
import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.model.AppModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills TemplateSelectionFragment's injected fields from the providers.
 */
public final class TemplateSelectionFragmentMembersInjector implements MembersInjector<TemplateSelectionFragment> {
  private Provider<AppModel> appModelProvider;
  /**
   * Its value is written to the fragment's inspectionAppPreferences field through
   * injectAppPreferences.
   */
  private Provider<AppPreferences> inspectionAppPreferencesProvider;
  private Provider<InspectionDataSource> backendServiceProvider;

  public TemplateSelectionFragmentMembersInjector(Provider<AppModel> appModelProvider, Provider<AppPreferences> inspectionAppPreferencesProvider, Provider<InspectionDataSource> backendServiceProvider) {
    this.appModelProvider = appModelProvider;
    this.inspectionAppPreferencesProvider = inspectionAppPreferencesProvider;
    this.backendServiceProvider = backendServiceProvider;
  }

  @Override
  public void injectMembers(TemplateSelectionFragment instance) {
    injectFields(instance);
  }

  /**
   * The order is appModel, preferences, then backendService. A get() that throws stops the rest
   * and leaves the earlier fields set.
   */
  public void injectFields(TemplateSelectionFragment instance) {
    injectAppModel(instance, appModelProvider.get());
    injectAppPreferences(instance, inspectionAppPreferencesProvider.get());
    injectDataStore(instance, backendServiceProvider.get());
  }

  public static void injectAppModel(TemplateSelectionFragment instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  public static void injectAppPreferences(TemplateSelectionFragment instance, AppPreferences inspectionAppPreferences) {
    instance.inspectionAppPreferences = inspectionAppPreferences;
  }

  /**
   * The setter named injectDataStore writes the fragment's backendService field.
   */
  public static void injectDataStore(TemplateSelectionFragment instance, InspectionDataSource backendService) {
    instance.backendService = backendService;
  }
}
