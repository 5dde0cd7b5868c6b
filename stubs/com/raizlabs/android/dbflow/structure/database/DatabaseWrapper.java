// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

/**
 * DatabaseWrapper: an open database.
 */
public interface DatabaseWrapper {

  void execSQL(String query);

  DatabaseStatement compileStatement(String query);

  FlowCursor rawQuery(String query, String[] args);

  void beginTransaction();

  void setTransactionSuccessful();

  void endTransaction();
}
