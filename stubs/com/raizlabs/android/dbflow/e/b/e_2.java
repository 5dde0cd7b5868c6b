// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.e.b;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * DatabaseHelperDelegate: the primary open helper's {@link c_2}, which could also restore the
 * database from its backup copy. No database of this app keeps one ({@link DatabaseDefinition#backupEnabled()} is false), so
 * there is nothing to restore.
 */
public class e_2 extends c_2 {

  public e_2(f_2 listener, DatabaseDefinition databaseDefinition, l backupHelper) {
    super(databaseDefinition);
  }

  /**
   * @return the file name of the backup copy.
   */
  public static String a(DatabaseDefinition databaseDefinition) {
    return "temp-" + databaseDefinition.getDatabaseFileName();
  }

  /**
   * Restores the database from its backup copy; without backups there is none.
   */
  public void b() {
  }
}
