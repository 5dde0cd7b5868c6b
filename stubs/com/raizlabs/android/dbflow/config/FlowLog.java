// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.util.Log;

/**
 * FlowLog: logs the library's errors.
 */
public final class FlowLog {

  public enum Level {
    E
  }

  private FlowLog() {
  }

  public static void logError(Throwable throwable) {
    log(Level.E, throwable);
  }

  public static void log(Level level, Throwable throwable) {
    Log.e("FlowLog", String.valueOf(throwable.getMessage()), throwable);
  }
}
