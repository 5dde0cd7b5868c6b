// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * One condition: a column equal to a value, the value passed as a query parameter.
 */
public class Operator<T> implements SQLOperator {

  private final String column;
  private final T value;

  public Operator(String quotedColumn, T value) {
    this.column = quotedColumn;
    this.value = value;
  }

  /**
   * @return a group of this condition AND the other one.
   */
  public OperatorGroup and(SQLOperator other) {
    return OperatorGroup.clause().and(this).and(other);
  }

  @Override
  public void appendTo(StringBuilder query, List<String> args) {
    query.append(column).append("=?");
    args.add(String.valueOf(value));
  }
}
