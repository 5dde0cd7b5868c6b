/*
 * Sets a CategoryRecyclerAdapter's context and data-source fields from two providers, using
 * Dagger's MembersInjector contract on an adapter that already exists. injectMembers hands off to
 * injectFields, which asks each provider once per call and passes the value to a public static
 * setter that can also be used on its own.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;

import com.elvitro.inspection.data.InspectionDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigurationAdapterInjector implements MembersInjector<CategoryRecyclerAdapter> {
  private Provider<Context> contextProvider;
  private Provider<InspectionDataSource> dataSourceProvider;

  public ConfigurationAdapterInjector(Provider<Context> contextProvider, Provider<InspectionDataSource> dataSourceProvider) {
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public void injectMembers(CategoryRecyclerAdapter instance) {
    injectFields(instance);
  }

  public void injectFields(CategoryRecyclerAdapter instance) {
    // A fresh get() per call means each adapter receives whatever the provider yields at that
    // moment, either a shared instance or a new one.
    setContext(instance, contextProvider.get());
    setDataSource(instance, dataSourceProvider.get());
  }

  public static void setContext(CategoryRecyclerAdapter instance, Context context) {
    instance.context = context;
  }

  public static void setDataSource(CategoryRecyclerAdapter instance, InspectionDataSource dataSource) {
    // The data source is stored in the adapter field named fileUrlProvider.
    instance.fileUrlProvider = dataSource;
  }
}
