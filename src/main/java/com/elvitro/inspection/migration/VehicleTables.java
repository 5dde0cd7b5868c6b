package com.elvitro.inspection.migration;

import com.raizlabs.android.dbflow.d.d_2;
import com.elvitro.inspection.model.Vehicle;

public class VehicleTables {

    /**
     * Migration for the Vehicle table; c() declares the columns it adds.
     */
    public static class VehicleTable extends com.raizlabs.android.dbflow.d.b.a_2<Vehicle> {
        public VehicleTable(Class<Vehicle> modelClass) {
            super(modelClass);
        }

        // adds the user column
        @Override
        public void c() {
            // Adds userId as an INTEGER column.
            a(d_2.INTEGER, "userId");
        }

    }
}
