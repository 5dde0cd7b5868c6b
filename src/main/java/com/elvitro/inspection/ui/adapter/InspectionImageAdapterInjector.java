/*
 * Injects a Context into an InspectionImageAdapter. Dagger calls injectMembers, which goes through
 * injectFields to the static setContext, taking one Context from the provider for each adapter it
 * injects.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionImageAdapterInjector implements MembersInjector<InspectionImageAdapter> {
  private Provider<Context> contextProvider;

  public InspectionImageAdapterInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(InspectionImageAdapter instance) {
    injectFields(instance);
  }

  public void injectFields(InspectionImageAdapter instance) {
    setContext(instance, contextProvider.get());
  }

  public static void setContext(InspectionImageAdapter instance, Context context) {
    instance.context = context;
  }
}
