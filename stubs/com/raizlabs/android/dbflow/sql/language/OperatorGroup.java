// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * OperatorGroup: conditions joined by AND.
 */
public class OperatorGroup implements SQLOperator {

  private final List<SQLOperator> conditions = new ArrayList<>();

  /**
   * @return a new, empty group.
   */
  public static OperatorGroup clause() {
    return new OperatorGroup();
  }

  /**
   * Adds a condition with AND.
   */
  public OperatorGroup and(SQLOperator condition) {
    conditions.add(condition);
    return this;
  }

  @Override
  public void appendTo(StringBuilder query, List<String> args) {
    query.append('(');
    for (int i = 0; i < conditions.size(); i++) {
      if (i > 0) {
        query.append(" AND ");
      }
      conditions.get(i).appendTo(query, args);
    }
    query.append(')');
  }
}
