// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql;

/**
 * QueryBuilder helpers.
 */
public final class QueryBuilder {

  private QueryBuilder() {
  }

  /**
   * Quotes a name in backticks unless it is quoted already.
   */
  public static String quoteIfNeeded(String name) {
    // A null name throws here; DBFlow returns null unchanged.
    if (name.startsWith("`") && name.endsWith("`") && name.length() > 1) {
      return name;
    }
    return "`" + name + "`";
  }
}
