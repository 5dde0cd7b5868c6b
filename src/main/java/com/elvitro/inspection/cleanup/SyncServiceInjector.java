/*
 * Fills the three injected fields of a ConfigurationCleaner (app model, vehicle service and
 * logger) from providers handed in at construction. injectMembers casts the untyped instance and
 * passes it to injectDependencies. That method asks each provider once per call, in the order
 * model, service, logger, and hands each result to a static setter that writes the field directly.
 * The setters can also be called on their own to fill a single field.
 */
package com.elvitro.inspection.cleanup;

import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.data.VehicleService;
import com.elvitro.inspection.model.AppModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncServiceInjector implements MembersInjector {
    private Provider<AppModel> appModelProvider;
    private Provider<VehicleService<?>> vehicleServiceProvider;
    private Provider<Logger> loggerProvider;

    public SyncServiceInjector(Provider<AppModel> appModelProvider, Provider<VehicleService<?>> vehicleServiceProvider, Provider<Logger> loggerProvider) {
        this.appModelProvider = appModelProvider;
        this.vehicleServiceProvider = vehicleServiceProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // The interface is used raw, so the cast is the only type check: any instance that is not
        // a ConfigurationCleaner fails here with ClassCastException.
        injectDependencies((ConfigurationCleaner) instance);
    }

    public void injectDependencies(ConfigurationCleaner instance) {
        setAppModel(instance, appModelProvider.get());
        setVehicleService(instance, vehicleServiceProvider.get());
        setLogger(instance, loggerProvider.get());
    }

    public static void setAppModel(ConfigurationCleaner instance, AppModel appModel) {
        instance.appModel = appModel;
    }

    public static void setVehicleService(ConfigurationCleaner instance, VehicleService<?> vehicleService) {
        instance.vehicleService = vehicleService;
    }

    public static void setLogger(ConfigurationCleaner instance, Logger logger) {
        // The logger is stored in the field named loggingService.
        instance.loggingService = logger;
    }
}
