package com.raizlabs.android.dbflow.structure.database;

/**
 * Description: Implemented by the open helpers; gives access to the wrapped database.
 */
public interface OpenHelper {

  /**
   * On the primary helper this runs DatabaseHelperDelegate.performRestoreFromBackup(); the
   * secondary helper leaves it empty.
   */
  void performRestoreFromBackup();

  /**
   * @return the {@link DatabaseWrapper} that wraps the writable database.
   */
  DatabaseWrapper getDatabase();

}
