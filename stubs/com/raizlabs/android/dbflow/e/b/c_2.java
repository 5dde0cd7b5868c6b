// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.e.b;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.e.g_2;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * BaseDatabaseHelper: what the open helper does when the database is created, upgraded, opened or
 * downgraded. SQLiteOpenHelper runs create and upgrade in a transaction. Foreign keys stay off.
 */
public class c_2 {

  private final DatabaseDefinition databaseDefinition;

  public c_2(DatabaseDefinition databaseDefinition) {
    this.databaseDefinition = databaseDefinition;
  }

  /**
   * onCreate: creates every table.
   */
  public void a(i_2 database) {
    for (g_2<?> adapter : databaseDefinition.getModelAdapters()) {
      database.execSQL(adapter.getCreationQuery());
    }
  }

  /**
   * onUpgrade: creates the tables that are new, then runs the migrations of each version after
   * oldVersion up to newVersion.
   */
  public void a(i_2 database, int oldVersion, int newVersion) {
    a(database);
    for (int version = oldVersion + 1; version <= newVersion; version++) {
      for (AlterTableMigration<?> migration : databaseDefinition.getMigrations(version)) {
        migration.migrate(database);
      }
    }
  }

  /**
   * onOpen: nothing to do.
   */
  public void b(i_2 database) {
  }

  /**
   * onDowngrade: the tables are kept as they are.
   */
  public void b(i_2 database, int oldVersion, int newVersion) {
  }
}
