// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.e.b;

/**
 * DatabaseWrapper: an open database. It is also {@link com.raizlabs.android.dbflow.database.i_2},
 * the name the transaction classes use for it.
 */
public interface i_2 extends com.raizlabs.android.dbflow.database.i_2 {

  void execSQL(String query);

  g_2 compileStatement(String query);

  j_2 rawQuery(String query, String[] args);

  void beginTransaction();

  void setTransactionSuccessful();

  void endTransaction();
}
