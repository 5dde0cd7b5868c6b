// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.d.a.a;

/**
 * IProperty: a column of a table.
 */
public interface a_2 {

  /**
   * @return the column name in backticks.
   */
  String quotedName();
}
