package com.elvitro.inspection.migration;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.elvitro.inspection.model.Vehicle;

public class VehicleTables {

    /**
     * Migration for the Vehicle table; onPreMigrate() declares the columns it adds.
     */
    public static class VehicleTable extends AlterTableMigration<Vehicle> {
        public VehicleTable(Class<Vehicle> modelClass) {
            super(modelClass);
        }

        // adds the user column
        @Override
        public void onPreMigrate() {
            // Adds userId as an INTEGER column.
            addColumn(SQLiteType.INTEGER, "userId");
        }

    }
}
