/*
 * Injects a Context into an InspectionItemRecyclerAdapter. Dagger's injectMembers goes through
 * injectFields to the static setContext, which writes the adapter's context field with one value
 * taken from the provider.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionItemRecyclerAdapterInjector implements MembersInjector<InspectionItemRecyclerAdapter> {
  private Provider<Context> contextProvider;

  public InspectionItemRecyclerAdapterInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(InspectionItemRecyclerAdapter instance) {
    injectFields(instance);
  }

  public void injectFields(InspectionItemRecyclerAdapter instance) {
    setContext(instance, contextProvider.get());
  }

  public static void setContext(InspectionItemRecyclerAdapter instance, Context context) {
    instance.context = context;
  }
}
