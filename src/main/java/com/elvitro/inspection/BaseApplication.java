/*
 * Sets up process-wide services once, when the Android application starts: the default event bus,
 * the injection component, two DBFlow databases, and crash and analytics reporting. The component
 * is kept in a static field so that other code can reach it through getComponent().
 */
package com.elvitro.inspection;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.ContentResolverNotifier;
import com.elvitro.inspection.migration.InspectionTables;
import com.elvitro.inspection.migration.VehicleTables;

import de.greenrobot.event.EventBus;
import io.fabric.sdk.android.Fabric;

public class BaseApplication extends Application {

    /**
     * Null until onCreate has run, and written only there.
     */
    private static AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();

        // Installs these settings as the bus that EventBus.getDefault() returns, so this must run
        // before any other code touches the default bus; subscriber exceptions are rethrown rather
        // than only logged.
        EventBus.builder().logNoSubscriberMessages(false).throwSubscriberException(true).installDefaultEventBus();
        // Initialize built in dependency injection.
        component = InspectionComponent.builder().appModule(new AppModule(this))
                .serviceModule(new ServiceModule(this)).build();

        // Both definitions are given a ContentResolverNotifier built from the same string.
        DatabaseConfig inspectionConfig = DatabaseConfig.builder(InspectionTables.class)
                .modelNotifier(new ContentResolverNotifier("com.elvitro.inspection.dbflow")).build();

        DatabaseConfig vehicleConfig = DatabaseConfig.builder(VehicleTables.class)
                .modelNotifier(new ContentResolverNotifier("com.elvitro.inspection.dbflow")).build();

        FlowManager.init(new FlowConfig.Builder(this)
                .addDatabaseConfig(inspectionConfig)
                .addDatabaseConfig(vehicleConfig)
                .build());

        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
    }

    public static AppComponent getComponent() {
        return component;
    }
}
