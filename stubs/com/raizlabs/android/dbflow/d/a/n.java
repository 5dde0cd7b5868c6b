// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.d.a;

import java.util.ArrayList;
import java.util.List;

/**
 * OperatorGroup: conditions joined by AND.
 */
public class n implements p {

  private final List<p> conditions = new ArrayList<>();

  /**
   * @return a new, empty group (clause()).
   */
  public static n h() {
    return new n();
  }

  /**
   * Adds a condition with AND.
   */
  public n a(p condition) {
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
