// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * DatabaseStatement: a compiled statement; indexes start at 1.
 */
public class DatabaseStatement {

  private final SQLiteStatement statement;

  public DatabaseStatement(SQLiteStatement statement) {
    this.statement = statement;
  }

  public void bindLong(int index, long value) {
    statement.bindLong(index, value);
  }

  /**
   * Binds the number, or NULL for null.
   */
  public void bindNumberOrNull(int index, Number value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindLong(index, value.longValue());
    }
  }

  /**
   * Binds NULL.
   */
  public void bindNull(int index) {
    statement.bindNull(index);
  }

  /**
   * Binds the string, or NULL for null.
   */
  public void bindStringOrNull(int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  public long executeInsert() {
    return statement.executeInsert();
  }

  public long executeUpdateDelete() {
    return statement.executeUpdateDelete();
  }

  public void close() {
    statement.close();
  }
}
