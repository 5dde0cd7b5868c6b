// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.runtime.BaseTransactionManager;
import com.raizlabs.android.dbflow.runtime.ContentResolverNotifier;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;
import com.raizlabs.android.dbflow.structure.database.transaction.DefaultTransactionManager;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DatabaseDefinition: one SQLite database, its tables (model adapters), version and migrations.
 * The app's definitions extend it and register their tables and migrations in their constructor.
 */
public abstract class DatabaseDefinition {

  private final Map<Class<?>, ModelAdapter<?>> adapters = new LinkedHashMap<>();
  private final Map<Integer, List<AlterTableMigration<?>>> migrations = new HashMap<>();

  /**
   * Set by {@link FlowManager#init(FlowConfig)} from the database's config; null sends no notifications.
   */
  ContentResolverNotifier notifier;

  private OpenHelper helper;
  private BaseTransactionManager transactionManager;

  /**
   * @return the database class (the one named in its config).
   */
  public abstract Class<?> getAssociatedDatabaseClassFile();

  public abstract String getDatabaseName();

  /**
   * @return the database version.
   */
  public abstract int getDatabaseVersion();

  protected void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
    adapters.put(adapter.getModelClass(), adapter);
    holder.databaseForTable.put(adapter.getModelClass(), this);
    holder.databaseForClass.put(getAssociatedDatabaseClassFile(), this);
  }

  protected void addMigration(int version, AlterTableMigration<?> migration) {
    List<AlterTableMigration<?>> list = migrations.get(version);
    if (list == null) {
      list = new ArrayList<>();
      migrations.put(version, list);
    }
    list.add(migration);
  }

  /**
   * @return true for a database kept in memory only.
   */
  public boolean isInMemory() {
    // Always false in this stub; DBFlow reads this from the database's config.
    return false;
  }

  /**
   * @return the database file name.
   */
  public String getDatabaseFileName() {
    return getDatabaseName() + ".db";
  }

  /**
   * @return true when a backup copy of the database is kept.
   */
  public boolean backupEnabled() {
    return false;
  }

  public synchronized BaseTransactionManager getTransactionManager() {
    if (transactionManager == null) {
      transactionManager = new DefaultTransactionManager(this);
    }
    return transactionManager;
  }

  /**
   * Runs the work on the writable database inside one transaction.
   */
  public void executeTransaction(ITransaction work) {
    DatabaseWrapper database = getWritableDatabase();
    database.beginTransaction();
    try {
      work.execute(database);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * @return the writable database, opened (created or upgraded) on first use.
   */
  public synchronized DatabaseWrapper getWritableDatabase() {
    if (helper == null) {
      helper = new FlowSQLiteOpenHelper(this, null);
    }
    return helper.getDatabase();
  }

  public ContentResolverNotifier getModelNotifier() {
    return notifier;
  }

  public Collection<ModelAdapter<?>> getModelAdapters() {
    return adapters.values();
  }

  public List<AlterTableMigration<?>> getMigrations(int version) {
    List<AlterTableMigration<?>> list = migrations.get(version);
    return list == null ? Collections.<AlterTableMigration<?>>emptyList() : list;
  }

  @SuppressWarnings("unchecked")
  public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
    return (ModelAdapter<T>) adapters.get(table);
  }
}
