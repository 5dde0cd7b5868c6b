// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * FlowManager: holds the app's configuration and the database holder, and finds the database and
 * the model adapter of a table class.
 */
public final class FlowManager {

  private static FlowConfig config;
  private static DatabaseHolder holder;

  private FlowManager() {
  }

  /**
   * Initialises the library: loads the app's GeneratedDatabaseHolder (it builds every database
   * definition with its tables and migrations) and gives each database the notifier of its config.
   */
  public static void init(FlowConfig flowConfig) {
    config = flowConfig;
    try {
      holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
          .getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("The app has no GeneratedDatabaseHolder", e);
    }
    for (DatabaseConfig databaseConfig : flowConfig.databaseConfigs) {
      DatabaseDefinition database = holder.databaseForClass.get(databaseConfig.databaseClass);
      if (database == null) {
        throw new IllegalArgumentException("No database definition for " + databaseConfig.databaseClass);
      }
      database.notifier = databaseConfig.modelNotifier;
    }
  }

  /**
   * @return the application context given at init.
   */
  public static Context getContext() {
    // Before init this stub throws NullPointerException, where DBFlow throws
    // IllegalStateException.
    return config.context;
  }

  /**
   * @return the quoted table name of a model class, e.g. `Vehicle`.
   */
  public static String getTableName(Class<?> table) {
    return getModelAdapter(table).getTableName();
  }

  /**
   * @return the registered adapter of a model class.
   */
  public static ModelAdapter<?> getInstanceAdapter(Class<?> table) {
    return getModelAdapter(table);
  }

  public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
    return getDatabaseForTable(table).getModelAdapterForTable(table);
  }

  /**
   * @return the database definition that holds the table of a model class.
   */
  public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
    DatabaseDefinition database = holder == null ? null : holder.databaseForTable.get(table);
    if (database == null) {
      throw new IllegalArgumentException("No table registered for " + table
          + "; was FlowManager initialised?");
    }
    return database;
  }
}
