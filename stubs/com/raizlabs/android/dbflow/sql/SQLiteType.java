// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql;

/**
 * SQLiteType: the column types a migration can add.
 */
public enum SQLiteType {
  /**
   * DBFlow also has REAL, TEXT and BLOB.
   */
  INTEGER
}
