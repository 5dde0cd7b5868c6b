package com.elvitro.inspection.migration;

import com.elvitro.inspection.model.InspectionConfiguration;
import com.elvitro.inspection.model.InspectionConfigurationItem_Table;
import com.elvitro.inspection.model.InspectionConfiguration_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The InspectionTables database (InspectionTables.db, version 2): the saved configurations and
 * their items. Version 2 added userId and agencyId to the configurations.
 * Written by hand in the form of DBFlow's generated definitions (no annotation processor here).
 */
public final class InspectionTables_Database extends DatabaseDefinition {

    public InspectionTables_Database(DatabaseHolder holder) {
        // Runs only when an existing database below version 2 is opened, to bring the
        // configuration table up to version 2.
        addMigration(2, new InspectionTables.InspectionConfigurationTable(InspectionConfiguration.class));
        addModelAdapter(new InspectionConfiguration_Table(holder, this), holder);
        addModelAdapter(new InspectionConfigurationItem_Table(this), holder);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return InspectionTables.class;
    }

    @Override
    public String getDatabaseName() {
        // Renaming opens a different file, which leaves existing data behind.
        return "InspectionTables";
    }

    @Override
    public int getDatabaseVersion() {
        // Raising this needs a matching addMigration for the new version, or existing installs
        // keep their old tables.
        return 2;
    }
}
