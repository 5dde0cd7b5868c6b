// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * DatabaseHelperDelegate: the primary open helper's {@link BaseDatabaseHelper}, which could also
 * restore the database from its backup copy. No database of this app keeps one
 * ({@link DatabaseDefinition#backupEnabled()} is false), so there is nothing to restore.
 */
public class DatabaseHelperDelegate extends BaseDatabaseHelper {

  public DatabaseHelperDelegate(DatabaseHelperListener listener,
      DatabaseDefinition databaseDefinition, OpenHelper backupHelper) {
    // Unlike DBFlow, listener callbacks are never called.
    super(databaseDefinition);
  }

  /**
   * @return the file name of the backup copy.
   */
  public static String getTempDbFileName(DatabaseDefinition databaseDefinition) {
    return "temp-" + databaseDefinition.getDatabaseFileName();
  }

  /**
   * Restores the database from its backup copy; without backups there is none.
   */
  public void performRestoreFromBackup() {
  }
}
