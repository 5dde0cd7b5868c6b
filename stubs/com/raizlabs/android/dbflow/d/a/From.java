// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.d.a;

import java.util.List;

/**
 * SELECT ... FROM a table.
 */
public class From<T> {

  private final Select select;
  private final Class<T> table;

  From(Select select, Class<T> table) {
    this.select = select;
    this.table = table;
  }

  /**
   * @return the query with these conditions, joined by AND (where()).
   */
  public Where<T> a(p... conditions) {
    return new Where<>(select, table, conditions);
  }

  /**
   * @return every row of the table (queryList()).
   */
  public List<T> c() {
    return a().c();
  }
}
