/*
 * Sets the context, app model and vehicle service of a PreviousConfigurationsRecyclerAdapter under
 * Dagger's MembersInjector contract. injectMembers goes through injectFields, which asks each of
 * the three providers once and passes the results to public static setters. Those setters can also
 * be called on their own to set a single field directly.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;

import com.elvitro.inspection.data.VehicleService;
import com.elvitro.inspection.model.AppModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviousConfigurationsRecyclerAdapterInjector implements MembersInjector<PreviousConfigurationsRecyclerAdapter> {
  private Provider<Context> contextProvider;
  private Provider<AppModel> appModelProvider;
  private Provider<VehicleService<?>> dataSourceProvider;

  public PreviousConfigurationsRecyclerAdapterInjector(Provider<Context> contextProvider, Provider<AppModel> appModelProvider, Provider<VehicleService<?>> dataSourceProvider) {
    this.contextProvider = contextProvider;
    this.appModelProvider = appModelProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public void injectMembers(PreviousConfigurationsRecyclerAdapter instance) {
    injectFields(instance);
  }

  /**
   * Each setter writes a separate field, so this order only decides which provider is asked first.
   */
  public void injectFields(PreviousConfigurationsRecyclerAdapter instance){
    setContext(instance, contextProvider.get());
    setAppModel(instance,appModelProvider.get());
    setDataSource(instance,dataSourceProvider.get());
  }

  public static void setContext(PreviousConfigurationsRecyclerAdapter instance, Context context){
    instance.context = context;
  }

  public static void setAppModel(PreviousConfigurationsRecyclerAdapter instance, AppModel appModel){
    instance.appModel = appModel;
  }

  public static void setDataSource(PreviousConfigurationsRecyclerAdapter instance, VehicleService<?> dataSource){
    instance.vehicleService = dataSource;
  }
}
