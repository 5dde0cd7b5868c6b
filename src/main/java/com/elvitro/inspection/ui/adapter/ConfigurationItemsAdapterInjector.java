/*
 * Fills a ConfigurationItemsRecyclerAdapter's app model, vehicle service and context fields
 * through Dagger's MembersInjector contract. injectMembers goes through injectFields, which pulls
 * one value from each of the three providers in that order and passes it to a matching setter. The
 * setters are public and static, so a single field can also be set without going through the
 * providers.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;

import com.elvitro.inspection.data.VehicleService;
import com.elvitro.inspection.model.AppModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigurationItemsAdapterInjector implements MembersInjector<ConfigurationItemsRecyclerAdapter> {
  private Provider<AppModel> appModelProvider;
  private Provider<VehicleService<?>> dataSourceProvider;
  private Provider<Context> contextProvider;

  public ConfigurationItemsAdapterInjector(Provider<AppModel> appModelProvider, Provider<VehicleService<?>> dataSourceProvider, Provider<Context> contextProvider) {
    this.appModelProvider = appModelProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(ConfigurationItemsRecyclerAdapter instance) {
    injectFields(instance);
  }

  public void injectFields(ConfigurationItemsRecyclerAdapter instance) {
    setAppModel(instance, appModelProvider.get());
    setDataSource(instance, dataSourceProvider.get());
    setContext(instance, contextProvider.get());
  }

  public static void setAppModel(ConfigurationItemsRecyclerAdapter instance, AppModel appModel) {
    instance.appModel = appModel;
  }

  /**
   * The wildcard type lets a VehicleService of any type argument be stored in the adapter's
   * vehicleService field.
   */
  public static void setDataSource(ConfigurationItemsRecyclerAdapter instance, VehicleService<?> dataSource){
    instance.vehicleService = dataSource;
  }

  public static void setContext(ConfigurationItemsRecyclerAdapter instance, Context context) {
    instance.context = context;
  }
}
