// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.util.Log;

/**
 * FlowLog: logs the library's errors.
 */
public final class e_2 {

  /**
   * Log level.
   */
  public enum a_2 {
    E
  }

  private e_2() {
  }

  public static void a(Throwable throwable) {
    a(a_2.E, throwable);
  }

  public static void a(a_2 level, Throwable throwable) {
    Log.e("FlowLog", String.valueOf(throwable.getMessage()), throwable);
  }
}
