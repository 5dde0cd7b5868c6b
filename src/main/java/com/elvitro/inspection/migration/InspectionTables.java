package com.elvitro.inspection.migration;

import com.raizlabs.android.dbflow.d.d_2;
import com.elvitro.inspection.model.InspectionConfiguration;

/**
 * Groups migration classes for tables built on InspectionConfiguration.
 */
public class InspectionTables {

    /**
     * Migration for the InspectionConfiguration table; c() declares the columns it adds to the
     * existing table.
     */
    public static class InspectionConfigurationTable extends com.raizlabs.android.dbflow.d.b.a_2<InspectionConfiguration> {
        public InspectionConfigurationTable(Class<InspectionConfiguration> modelClass) {
            super(modelClass);
        }

        // adds the user and agency columns
        @Override
        public void c() {
            // Both new columns are INTEGER, matching how other user and agency ids are stored
            // here.
            a(d_2.INTEGER, "userId");
            a(d_2.INTEGER, "agencyId");
        }
    }

}
