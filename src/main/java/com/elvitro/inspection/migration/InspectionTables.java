package com.elvitro.inspection.migration;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.elvitro.inspection.model.InspectionConfiguration;

/**
 * Groups migration classes for tables built on InspectionConfiguration.
 */
public class InspectionTables {

    /**
     * Migration for the InspectionConfiguration table; onPreMigrate() declares the columns it adds to the
     * existing table.
     */
    public static class InspectionConfigurationTable extends AlterTableMigration<InspectionConfiguration> {
        public InspectionConfigurationTable(Class<InspectionConfiguration> modelClass) {
            super(modelClass);
        }

        // adds the user and agency columns
        @Override
        public void onPreMigrate() {
            // Both new columns are INTEGER, matching how other user and agency ids are stored
            // here.
            addColumn(SQLiteType.INTEGER, "userId");
            addColumn(SQLiteType.INTEGER, "agencyId");
        }
    }

}
