// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

/**
 * SQLite: where queries start, e.g.
 * SQLite.select().from(Vehicle.class).where(condition).queryList().
 */
public final class SQLite {

  private SQLite() {
  }

  /**
   * @return SELECT *.
   */
  public static Select select() {
    return new Select("*");
  }

  /**
   * @return SELECT COUNT(*).
   */
  public static Select selectCountOf() {
    return new Select("COUNT(*)");
  }
}
