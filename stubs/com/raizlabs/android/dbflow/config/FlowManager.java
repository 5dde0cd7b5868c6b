// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.e.g_2;

/**
 * FlowManager: holds the app's configuration and the database holder, and finds the database and
 * the model adapter of a table class.
 */
public final class FlowManager {

  private static d_2 config;
  private static c_2 holder;

  private FlowManager() {
  }

  /**
   * Initialises the library: loads the app's GeneratedDatabaseHolder (it builds every database
   * definition with its tables and migrations) and gives each database the notifier of its config.
   */
  public static void a(d_2 flowConfig) {
    config = flowConfig;
    try {
      holder = (c_2) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
          .getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("The app has no GeneratedDatabaseHolder", e);
    }
    for (a_2 databaseConfig : flowConfig.b) {
      b_2 database = holder.databaseForClass.get(databaseConfig.a);
      if (database == null) {
        throw new IllegalArgumentException("No database definition for " + databaseConfig.a);
      }
      database.notifier = databaseConfig.b;
    }
  }

  /**
   * @return the application context given at init.
   */
  public static Context b() {
    return config.a;
  }

  /**
   * @return the quoted table name of a model class, e.g. `Vehicle`.
   */
  public static String a(Class<?> table) {
    return g(table).getTableName();
  }

  /**
   * @return the registered adapter of a model class.
   */
  public static g_2<?> f(Class<?> table) {
    return g(table);
  }

  public static <T> g_2<T> g(Class<T> table) {
    return databaseForTable(table).adapterFor(table);
  }

  /**
   * @return the database definition that holds the table of a model class.
   */
  public static b_2 databaseForTable(Class<?> table) {
    b_2 database = holder == null ? null : holder.databaseForTable.get(table);
    if (database == null) {
      throw new IllegalArgumentException("No table registered for " + table
          + "; was FlowManager initialised?");
    }
    return database;
  }
}
