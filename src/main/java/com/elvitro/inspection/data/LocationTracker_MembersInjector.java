/*
 * Sets LocationTracker's context and logger from two providers. Each provider is asked once per
 * injected tracker, context first. The static setters write the fields directly, so they can also
 * fill a tracker with given objects without the providers.
 */
package com.elvitro.inspection.data;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills LocationTracker's context and logger from their providers.
 */
public final class LocationTracker_MembersInjector implements MembersInjector<LocationTracker> {
  private Provider<Context> contextProvider;
  private Provider<Logger> loggerProvider;

  public LocationTracker_MembersInjector(Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public void injectMembers(LocationTracker instance) {
    injectFields(instance);
  }

  /**
   * Until this has run, reading either lateinit property of the tracker throws, because Kotlin
   * exposes them to Java as plain fields that are still unset.
   */
  public void injectFields(LocationTracker instance) {
    injectContext(instance, contextProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectContext(LocationTracker instance, Context context) {
    instance.context = context;
  }

  public static void injectLogger(LocationTracker instance, Logger logger) {
    instance.logger = logger;
  }
}
