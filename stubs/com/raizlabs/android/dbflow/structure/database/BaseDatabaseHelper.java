// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * BaseDatabaseHelper: what the open helper does when the database is created, upgraded, opened or
 * downgraded. SQLiteOpenHelper runs create and upgrade in a transaction. Foreign keys stay off.
 */
public class BaseDatabaseHelper {

  private final DatabaseDefinition databaseDefinition;

  public BaseDatabaseHelper(DatabaseDefinition databaseDefinition) {
    this.databaseDefinition = databaseDefinition;
  }

  /**
   * Creates every table.
   */
  public void onCreate(DatabaseWrapper database) {
    for (ModelAdapter<?> adapter : databaseDefinition.getModelAdapters()) {
      database.execSQL(adapter.getCreationQuery());
    }
  }

  /**
   * Creates the tables that are new, then runs the migrations of each version after oldVersion
   * up to newVersion.
   */
  public void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion) {
    onCreate(database);
    // Unlike DBFlow, SQL migration files in the app's assets are not run.
    for (int version = oldVersion + 1; version <= newVersion; version++) {
      for (AlterTableMigration<?> migration : databaseDefinition.getMigrations(version)) {
        migration.migrate(database);
      }
    }
  }

  /**
   * Nothing to do.
   */
  public void onOpen(DatabaseWrapper database) {
  }

  /**
   * The tables are kept as they are.
   */
  public void onDowngrade(DatabaseWrapper database, int oldVersion, int newVersion) {
  }
}
