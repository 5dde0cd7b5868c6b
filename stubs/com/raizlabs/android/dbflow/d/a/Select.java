// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.d.a;

/**
 * The SELECT part of a query.
 */
public class Select {

  final String columns;

  Select(String columns) {
    this.columns = columns;
  }

  /**
   * @return the query over the table of the model class (from()).
   */
  public <T> From<T> a(Class<T> table) {
    return new From<>(this, table);
  }
}
