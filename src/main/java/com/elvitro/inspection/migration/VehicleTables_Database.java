package com.elvitro.inspection.migration;

import com.elvitro.inspection.model.Vehicle;
import com.elvitro.inspection.model.Vehicle_Table;
import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.config.c_2;

/**
 * The VehicleTables database (VehicleTables.db, version 2): the user's own vehicles. Version 2
 * added userId.
 * Written by hand in the form of DBFlow's generated definitions (no annotation processor here).
 */
public final class VehicleTables_Database extends b_2 {

    public VehicleTables_Database(c_2 holder) {
        addMigration(2, new VehicleTables.VehicleTable(Vehicle.class));
        addModelAdapter(new Vehicle_Table(this), holder);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return VehicleTables.class;
    }

    @Override
    public String getDatabaseName() {
        return "VehicleTables";
    }

    @Override
    public int l() {
        return 2;
    }
}
