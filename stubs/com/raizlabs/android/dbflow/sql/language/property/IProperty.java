// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * IProperty: a column of a table.
 */
public interface IProperty {

  /**
   * @return the column name in backticks.
   */
  String quotedName();
}
