/*
 * Sets the five injected fields of a FileInspectionRepository (app model, Context, Gson, logger
 * and preferences) from providers given at construction. injectMembers casts the untyped instance
 * and passes it to injectDependencies. That method takes one value from each provider per call, in
 * the order model, context, Gson, logger, preferences, and writes each through a static setter.
 * The setters can also fill one field on their own.
 */
package com.elvitro.inspection.data;

import android.content.Context;

import com.google.gson.Gson;
import com.elvitro.inspection.AppPreferences;
import com.elvitro.inspection.model.AppModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileInspectionRepositoryInjector implements MembersInjector {
    private Provider<AppModel> appModelProvider;
    private Provider<Context> contextProvider;
    private Provider<Gson> gsonProvider;
    private Provider<Logger> loggerProvider;
    private Provider<AppPreferences> syncStoreProvider;

    public FileInspectionRepositoryInjector(Provider<AppModel> appModelProvider, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<Logger> loggerProvider, Provider<AppPreferences> syncStoreProvider) {
        this.appModelProvider = appModelProvider;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
        this.loggerProvider = loggerProvider;
        this.syncStoreProvider = syncStoreProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Throws ClassCastException for any instance that is not a FileInspectionRepository.
        injectDependencies((FileInspectionRepository) instance);
    }

    public void injectDependencies(FileInspectionRepository instance) {
        setAppModel(instance, appModelProvider.get());
        setContext(instance, contextProvider.get());
        setGson(instance, gsonProvider.get());
        setLogger(instance, loggerProvider.get());
        setSyncStore(instance, syncStoreProvider.get());
    }

    public static void setAppModel(FileInspectionRepository instance, AppModel appModel) {
        instance.appModel = appModel;
    }

    public static void setContext(FileInspectionRepository instance, Context context) {
        instance.context = context;
    }

    public static void setGson(FileInspectionRepository instance, Gson gson) {
        instance.gson = gson;
    }

    public static void setLogger(FileInspectionRepository instance, Logger logger) {
        instance.logger = logger;
    }

    /**
     * The AppPreferences object is stored in the field named syncStore.
     */
    public static void setSyncStore(FileInspectionRepository instance, AppPreferences syncStore) {
        instance.syncStore = syncStore;
    }
}
