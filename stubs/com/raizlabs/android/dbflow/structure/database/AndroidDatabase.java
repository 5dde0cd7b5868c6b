// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * AndroidDatabase: the wrapper over Android's SQLiteDatabase.
 */
public class AndroidDatabase implements DatabaseWrapper {

  private final SQLiteDatabase database;

  private AndroidDatabase(SQLiteDatabase database) {
    this.database = database;
  }

  public static AndroidDatabase from(SQLiteDatabase database) {
    return new AndroidDatabase(database);
  }

  /**
   * @return the wrapped database.
   */
  public SQLiteDatabase getDatabase() {
    return database;
  }

  @Override
  public void execSQL(String query) {
    database.execSQL(query);
  }

  @Override
  public DatabaseStatement compileStatement(String query) {
    return new DatabaseStatement(database.compileStatement(query));
  }

  @Override
  public FlowCursor rawQuery(String query, String[] args) {
    return new FlowCursor(database.rawQuery(query, args));
  }

  @Override
  public void beginTransaction() {
    database.beginTransaction();
  }

  @Override
  public void setTransactionSuccessful() {
    database.setTransactionSuccessful();
  }

  @Override
  public void endTransaction() {
    database.endTransaction();
  }
}
