// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.d;

/**
 * QueryBuilder helpers.
 */
public final class c_2 {

  private c_2() {
  }

  /**
   * Quotes a name in backticks unless it is quoted already.
   */
  public static String c(String name) {
    if (name.startsWith("`") && name.endsWith("`") && name.length() > 1) {
      return name;
    }
    return "`" + name + "`";
  }
}
