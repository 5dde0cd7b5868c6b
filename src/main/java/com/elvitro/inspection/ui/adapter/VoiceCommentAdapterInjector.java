/*
 * Injects a Context into a VoiceCommentAdapter. Dagger's injectMembers goes through injectFields
 * to the static setContext, with one Context taken from the provider for each adapter.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoiceCommentAdapterInjector implements MembersInjector<VoiceCommentAdapter> {
  private Provider<Context> contextProvider;

  public VoiceCommentAdapterInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(VoiceCommentAdapter instance) {
    injectFields(instance);
  }

  public void injectFields(VoiceCommentAdapter instance) {
    setContext(instance, contextProvider.get());
  }

  public static void setContext(VoiceCommentAdapter instance, Context context) {
    instance.context = context;
  }
}
