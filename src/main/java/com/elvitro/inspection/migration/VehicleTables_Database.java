package com.elvitro.inspection.migration;

import com.elvitro.inspection.model.Vehicle;
import com.elvitro.inspection.model.Vehicle_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The VehicleTables database (VehicleTables.db, version 2): the user's own vehicles. Version 2
 * added userId.
 * Written by hand in the form of DBFlow's generated definitions (no annotation processor here).
 */
public final class VehicleTables_Database extends DatabaseDefinition {

    public VehicleTables_Database(DatabaseHolder holder) {
        // Runs only when an existing database below version 2 is opened.
        addMigration(2, new VehicleTables.VehicleTable(Vehicle.class));
        addModelAdapter(new Vehicle_Table(this), holder);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return VehicleTables.class;
    }

    @Override
    public String getDatabaseName() {
        // Renaming opens a different file, which leaves the stored vehicles behind.
        return "VehicleTables";
    }

    @Override
    public int getDatabaseVersion() {
        // A new version needs its own addMigration above.
        return 2;
    }
}
