// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.d.a;

/**
 * SQLite: where queries start, e.g. q.a().a(Vehicle.class).a(condition).c().
 */
public final class q {

  private q() {
  }

  /**
   * @return SELECT * (select()).
   */
  public static Select a() {
    return new Select("*");
  }

  /**
   * @return SELECT COUNT(*) (selectCountOf()).
   */
  public static Select b() {
    return new Select("COUNT(*)");
  }
}
