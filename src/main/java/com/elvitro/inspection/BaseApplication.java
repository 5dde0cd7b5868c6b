package com.elvitro.inspection;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.a_2;
import com.raizlabs.android.dbflow.config.d_2;
import com.raizlabs.android.dbflow.runtime.b_2;
import com.elvitro.inspection.migration.InspectionTables;
import com.elvitro.inspection.migration.VehicleTables;

import de.greenrobot.event.EventBus;
import io.fabric.sdk.android.Fabric;

public class BaseApplication extends Application {

    private static AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.builder().logNoSubscriberMessages(false).throwSubscriberException(true).installDefaultEventBus();
        // Initialize built in dependency injection.
        component = InspectionComponent.builder().appModule(new AppModule(this))
                .serviceModule(new ServiceModule(this)).build();

        // Both definitions are given a b_2 built from the same string.
        a_2 inspectionConfig = a_2.a(InspectionTables.class)
                .a(new b_2("com.elvitro.inspection.dbflow")).a();

        a_2 vehicleConfig = a_2.a(VehicleTables.class)
                .a(new b_2("com.elvitro.inspection.dbflow")).a();

        // Both database configs are registered with FlowManager in a single call.
        FlowManager.a(new d_2.a_2(this)
                .a(inspectionConfig)
                .a(vehicleConfig)
                .a());

        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
    }

    /**
     * Returns null if called before onCreate.
     */
    public static AppComponent getComponent() {
        return component;
    }
}
