// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

/**
 * The SELECT part of a query.
 */
public class Select {

  final String columns;

  Select(String columns) {
    this.columns = columns;
  }

  /**
   * @return the query over the table of the model class.
   */
  public <T> From<T> from(Class<T> table) {
    return new From<>(this, table);
  }
}
