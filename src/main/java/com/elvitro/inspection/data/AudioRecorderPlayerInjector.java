/*
 * Sets the logger and Context fields of an AudioRecorderPlayer from two providers. injectMembers
 * casts the untyped instance, and injectDependencies takes one value from each provider per call,
 * logger first, and writes it through a static setter. The setters can also fill a single field
 * directly.
 */
package com.elvitro.inspection.data;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioRecorderPlayerInjector implements MembersInjector {
    private Provider<Logger> loggerProvider;
    private Provider<Context> contextProvider;

    public AudioRecorderPlayerInjector(Provider<Logger> loggerProvider, Provider<Context> contextProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Throws ClassCastException for any instance that is not an AudioRecorderPlayer.
        injectDependencies((AudioRecorderPlayer) instance);
    }

    public void injectDependencies(AudioRecorderPlayer instance) {
        setLogger(instance, loggerProvider.get());
        setContext(instance, contextProvider.get());
    }

    public static void setLogger(AudioRecorderPlayer instance, Logger logger) {
        instance.logger = logger;
    }

    public static void setContext(AudioRecorderPlayer instance, Context context) {
        instance.context = context;
    }
}
