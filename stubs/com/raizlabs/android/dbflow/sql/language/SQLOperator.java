// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * SQLOperator: a condition of a WHERE clause.
 */
public interface SQLOperator {

  /**
   * Appends the condition to the query, with a ? for each value, and adds the values to args.
   */
  void appendTo(StringBuilder query, List<String> args);
}
