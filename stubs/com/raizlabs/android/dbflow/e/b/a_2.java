// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.e.b;

import android.database.sqlite.SQLiteDatabase;

/**
 * AndroidDatabase: the wrapper over Android's SQLiteDatabase.
 */
public class a_2 implements i_2 {

  private final SQLiteDatabase database;

  private a_2(SQLiteDatabase database) {
    this.database = database;
  }

  public static a_2 a(SQLiteDatabase database) {
    return new a_2(database);
  }

  /**
   * @return the wrapped database.
   */
  public SQLiteDatabase e() {
    return database;
  }

  @Override
  public void execSQL(String query) {
    database.execSQL(query);
  }

  @Override
  public g_2 compileStatement(String query) {
    return new g_2(database.compileStatement(query));
  }

  @Override
  public j_2 rawQuery(String query, String[] args) {
    return new j_2(database.rawQuery(query, args));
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
