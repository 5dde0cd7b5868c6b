/*
 * Exercises the DBFlow persistence directly, below the screens: vehicles go through
 * VehicleRepository, and inspection configurations with their items go through the generated
 * _Table query builders. Three static helpers build fixtures. vehicle saves one vehicle, config
 * saves a two-item truck-and-trailer configuration, and listed repeats the list query for user 1
 * in one agency. The tests check filtering by user, type and agency, and ordering by lastTimeUsed.
 * They also check that item changes are written when the parent is saved, and that deleting a
 * configuration removes its items. A final test checks that version-1 database files are upgraded
 * to version 2 and keep their rows.
 */
package com.elvitro.inspection.config;

import android.database.sqlite.SQLiteDatabase;

import com.elvitro.inspection.AppTestBase;
import com.elvitro.inspection.data.VehicleRepository;
import com.elvitro.inspection.model.InspectionConfiguration;
import com.elvitro.inspection.model.InspectionConfigurationItem;
import com.elvitro.inspection.model.InspectionConfigurationItem_Table;
import com.elvitro.inspection.model.InspectionConfiguration_Table;
import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.model.Vehicle;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;

import java.io.File;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The vehicles and saved configurations in SQLite, through the app's models, tables and queries. */
public class ConfigurationDbTest extends AppTestBase {

    /**
     * Every vehicle gets the same licence plate, so the lookups in these tests can only tell
     * vehicles apart by name, type and user; save() inserts the row and fills in the id checked to
     * be positive below.
     */
    static Vehicle vehicle(String name, int type, int userId) {
        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleName(name);
        vehicle.setVehicleLicenseplate("HH-X 1");
        vehicle.setVehicleType(type);
        vehicle.setUserId(userId);
        vehicle.save();
        return vehicle;
    }

    /** A truck-and-trailer configuration, saved as the editor saves it: first itself, then with its items. */
    static InspectionConfiguration config(long agencyId, long usedAt, long truckId, long trailerId) {
        InspectionConfiguration config = new InspectionConfiguration();
        config.setInspectionType(InspectionType.TRUCK_AND_TRAILER);
        config.setUserId(1);
        config.setAgencyId(agencyId);
        config.setLastTimeUsed(new Date(usedAt));
        // This first save gives the configuration its row id, which the items' foreign key column
        // refers to; the check that items are deleted with it queries that column by this id.
        config.save();
        // Each row is {vehicleId, vehicleType, templateId}: the truck gets type 1 and template 1,
        // the trailer type 2 and template 2, and the items keep this order, which the index-based
        // asserts rely on.
        long[][] items = {{truckId, 1, 1}, {trailerId, 2, 2}};
        for (long[] values : items) {
            InspectionConfigurationItem item = new InspectionConfigurationItem();
            item.setVehicleId(values[0]);
            item.setVehicleType((int) values[1]);
            item.setTemplateId(values[2]);
            item.associateConfig(config);
            config.addConfigItem(item);
        }
        // The second save writes the items added since the first; without it only the bare
        // configuration row would exist.
        config.save();
        return config;
    }

    /** PreviousConfigurationsFragment's query: the user's configurations in the agency, newest first. */
    static List<InspectionConfiguration> listed(long agencyId) {
        // clause() starts an empty group and each and() adds a condition; the user is fixed at 1,
        // matching the user set in config().
        OperatorGroup grp = OperatorGroup.clause();
        grp.and(InspectionConfiguration_Table.userId.eq(1)).and(InspectionConfiguration_Table.agencyId.eq(agencyId));
        // Passing false to orderBy sorts descending, so the configuration with the largest
        // lastTimeUsed comes first.
        return SQLite.select().from(InspectionConfiguration.class).where(grp).orderBy(InspectionConfiguration_Table.lastTimeUsed, false).queryList();
    }

    @Test
    public void vehiclesAreSavedFoundUpdatedAndDeleted() {
        VehicleRepository vehicles = new VehicleRepository();
        Vehicle trailer = vehicle("Trailer A", 2, 1);
        vehicle("Truck A", 1, 1);
        // Belongs to user 7, so every user-1 query below must leave it out.
        vehicle("Trailer B", 2, 7);   // another user's
        assertTrue(trailer.getId() > 0);

        // The double cast through List<?> is needed because Java does not allow a direct cast
        // between two different parameterised list types. Going by the asserts, the arguments mean
        // user 1 and type 2, so only Trailer A matches: Truck A has type 1 and Trailer B belongs
        // to user 7.
        List<Vehicle> trailers = (List<Vehicle>) (List<?>) vehicles.getVehiclesByType(1, 2, true);
        assertEquals(1, trailers.size());
        assertEquals("Trailer A", trailers.get(0).getVehicleName());
        assertEquals("HH-X 1", trailers.get(0).getVehicleLicenseplate());
        assertEquals(2, vehicles.getVehiclesByUser(1, true).size());
        assertEquals(trailer.getId(), vehicles.findVehicle(1, "Trailer A", 2, true).getId());
        // Same user and name but type 1 finds nothing, so the type is part of the match.
        assertNull(vehicles.findVehicle(1, "Trailer A", 1, true));

        trailer.setVehicleName("Trailer A2");
        // save() on a row that already has an id updates it, so the user still has 2 vehicles
        // afterwards, not 3.
        trailer.save();
        assertEquals("Trailer A2", vehicles.findVehicleInDb(trailer.getId()).getVehicleName());
        assertEquals(2, vehicles.getVehiclesByUser(1, true).size());

        trailer.delete();
        assertNull(vehicles.findVehicleInDb(trailer.getId()));
        assertEquals(1, vehicles.getVehiclesByUser(1, true).size());
    }

    @Test
    public void configurationsAreSavedWithTheirItemsListedUpdatedAndDeleted() {
        // Used at 1,000,000 ms and 2,000,000 ms in agency 1; the third configuration is the newest
        // but sits in agency 2, so listed(1) returns only these two, newest first.
        InspectionConfiguration older = config(1, 1_000_000L, 11, 12);
        InspectionConfiguration newer = config(1, 2_000_000L, 21, 22);
        config(2, 3_000_000L, 31, 32);   // in another agency

        List<InspectionConfiguration> listed = listed(1);
        assertEquals(2, listed.size());
        assertEquals(newer.getId(), listed.get(0).getId());
        assertEquals(InspectionType.TRUCK_AND_TRAILER, listed.get(0).getInspectionType());
        assertEquals(2_000_000L, listed.get(0).getLastTimeUsed().getTime());
        // The items come back with the loaded configuration in insertion order, so index 0 is the
        // truck (vehicle 21) and index 1 is the trailer (type 2, template 2).
        List<InspectionConfigurationItem> items = listed.get(0).getConfigItems();
        assertEquals(2, items.size());
        assertEquals(21, items.get(0).getVehicleId());
        assertEquals(2, items.get(1).getVehicleType());
        assertEquals(2, items.get(1).getTemplateId());
        assertTrue(listed.get(0).isConfigValid());
        // the trim's query: the user's configurations, oldest first
        List<InspectionConfiguration> oldestFirst = SQLite.select().from(InspectionConfiguration.class)
                .where(InspectionConfiguration_Table.userId.eq(1)).orderBy(InspectionConfiguration_Table.lastTimeUsed, true).queryList();
        // This query filters only by user, so the agency-2 configuration is included: 3 rows, with
        // the one used at 1,000,000 ms first.
        assertEquals(older.getId(), oldestFirst.get(0).getId());
        assertEquals(3, oldestFirst.size());

        // as the editor: read by id and user, change a template, saved on pause
        InspectionConfiguration edited = SQLite.select().from(InspectionConfiguration.class)
                .where(OperatorGroup.clause().and(InspectionConfiguration_Table.id.eq(older.getId())).and(InspectionConfiguration_Table.userId.eq(1))).querySingle();
        // Index 1 is the trailer item; its template goes from 2 to 5.
        edited.getConfigItems().get(1).setTemplateId(5);
        // 4,000,000 ms is later than every other timestamp, so the edited configuration moves to
        // the top of the list.
        edited.setLastTimeUsed(new Date(4_000_000L));
        // Saving the parent also writes the changed item, as the template-5 assert shows. The item
        // table stays at 6 rows, two for each of the three configurations, so the items were
        // updated and not inserted again.
        edited.save();
        listed = listed(1);
        assertEquals(older.getId(), listed.get(0).getId());
        assertEquals(5, listed.get(0).getConfigItems().get(1).getTemplateId());
        assertEquals(6, SQLite.select().from(InspectionConfigurationItem.class).queryList().size());

        // Deleting one of the 6 items' parents leaves 4 items, so both of its items are removed
        // along with it.
        listed.get(0).delete();
        assertEquals(1, listed(1).size());
        assertTrue("its items are deleted with it", SQLite.select().from(InspectionConfigurationItem.class)
                .where(InspectionConfigurationItem_Table.inspectionConfigurationItemForeignKeyContainer_id.eq(older.getId())).queryList().isEmpty());
        assertEquals(4, SQLite.select().from(InspectionConfigurationItem.class).queryList().size());
    }

    @Test
    public void versionOneDatabasesGetTheUserAndAgencyColumns() {
        File vehicleFile = app.getDatabasePath("VehicleTables.db");
        File configFile = app.getDatabasePath("InspectionTables.db");
        // Both files must be absent so that the hand-built version-1 files below are the ones the
        // app opens and upgrades.
        assertFalse(vehicleFile.exists() || configFile.exists());
        // openOrCreateDatabase fails if the databases directory does not exist yet.
        vehicleFile.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(vehicleFile, null);
        // The version-1 vehicle table has no userId column; the row inserted next has no plate and
        // no user.
        v1.execSQL("CREATE TABLE `Vehicle`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `vehicleName` TEXT, `vehicleLicenseplate` TEXT, `vehicleType` INTEGER)");
        v1.execSQL("INSERT INTO `Vehicle`(`vehicleName`, `vehicleType`) VALUES ('Old truck', 1)");
        // Marking the file as version 1 makes the app's first open run its upgrade to version 2 on
        // these tables.
        v1.setVersion(1);
        v1.close();
        SQLiteDatabase c1 = SQLiteDatabase.openOrCreateDatabase(configFile, null);
        c1.execSQL("CREATE TABLE `InspectionConfiguration`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `inspectionType` TEXT, `lastTimeUsed` INTEGER)");
        c1.execSQL("CREATE TABLE `InspectionConfigurationItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `vehicleType` INTEGER, `vehicleId` INTEGER, `templateId` INTEGER, `inspectionConfigurationItemForeignKeyContainer_id` INTEGER)");
        // This old configuration has no userId or agencyId column to match, so listed(1) later
        // finds only the new configuration while a plain select finds both.
        c1.execSQL("INSERT INTO `InspectionConfiguration`(`inspectionType`, `lastTimeUsed`) VALUES ('TRUCK', 1000)");
        c1.setVersion(1);
        c1.close();

        VehicleRepository vehicles = new VehicleRepository();
        // The first repository call opens and upgrades the file; the old row must survive with its
        // id of 1 and its name.
        assertEquals("Old truck", vehicles.findVehicleInDb(1).getVehicleName());
        // Saving sets a user id, which only works once the upgrade has added that column.
        vehicle("New truck", 1, 1);
        assertEquals("New truck", vehicles.getVehiclesByUser(1, true).get(0).getVehicleName());

        config(1, 2_000L, 1, 2);
        assertEquals(1, listed(1).size());
        assertEquals(2, SQLite.select().from(InspectionConfiguration.class).queryList().size());
        for (File file : new File[]{vehicleFile, configFile}) {
            // Reopened read-only just to read user_version, which must be 2 for both files after
            // the upgrade.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            assertEquals(2, db.getVersion());
            db.close();
        }
    }
}
