// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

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
   * @return the query with these conditions, joined by AND.
   */
  public Where<T> where(SQLOperator... conditions) {
    return new Where<>(select, table, conditions);
  }

  /**
   * @return every row of the table.
   */
  public List<T> queryList() {
    return where().queryList();
  }
}
