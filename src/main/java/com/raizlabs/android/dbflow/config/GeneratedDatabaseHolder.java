package com.raizlabs.android.dbflow.config;

import com.elvitro.inspection.migration.InspectionTables_Database;
import com.elvitro.inspection.migration.VehicleTables_Database;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * The app's database holder, which FlowManager loads by this name: the Date converter and the two
 * databases, InspectionTables and VehicleTables, with their tables.
 * Written by hand in the form of DBFlow's generated holder (no annotation processor here).
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  /**
   * The Date converter is put in typeConverters before either database constructor receives this
   * holder.
   */
  public GeneratedDatabaseHolder() {
    typeConverters.put(Date.class, new DateConverter());
    // Each database constructor is passed this holder; the object itself is not kept here.
    new InspectionTables_Database(this);
    new VehicleTables_Database(this);
  }
}
