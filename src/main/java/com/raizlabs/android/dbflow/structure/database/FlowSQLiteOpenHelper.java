package com.raizlabs.android.dbflow.structure.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Primary open helper for a database definition. SQLite lifecycle callbacks are wrapped and
 * forwarded to a DatabaseHelperDelegate built from the definition and the given callbacks.
 */
public class FlowSQLiteOpenHelper extends SQLiteOpenHelper implements OpenHelper {

  /**
   * Cached wrapper for the writable database; null until getDatabase() first runs.
   */
  private AndroidDatabase androidDatabase;
  private DatabaseHelperDelegate databaseHelperDelegate;

  public FlowSQLiteOpenHelper(DatabaseDefinition config, DatabaseHelperListener callbacks) {
    // When config.isInMemory() is true, the name passed is null, which SQLiteOpenHelper treats as
    // an in-memory database.
    super(FlowManager.getContext(), config.isInMemory() ? null :
        config.getDatabaseFileName(), null, config.getDatabaseVersion());
    // The secondary helper exists only when config.backupEnabled() is true; otherwise
    // DatabaseHelperDelegate receives null for it.
    BackupHelper cbOpenHelper = config.backupEnabled() ?
        new BackupHelper(FlowManager.getContext(), DatabaseHelperDelegate.getTempDbFileName(config),
            config.getDatabaseVersion(), config) : null;
    // The delegate gets the listener callbacks, the definition and the secondary helper, which may
    // be null.
    databaseHelperDelegate = new DatabaseHelperDelegate(callbacks, config, cbOpenHelper);
  }

  @Override
  public void performRestoreFromBackup() {
    databaseHelperDelegate.performRestoreFromBackup();
  }

  @Override
  public DatabaseWrapper getDatabase() {
    // The wrapper is rebuilt once the database it wraps has been closed, so a closed handle is not
    // handed out again.
    if (androidDatabase == null || !androidDatabase.getDatabase().isOpen()) {
      // getWritableDatabase() may create or upgrade the file first, which runs onCreate or
      // onUpgrade below before onOpen.
      androidDatabase = AndroidDatabase.from(getWritableDatabase());
    }
    return androidDatabase;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Each callback wraps the handle SQLiteOpenHelper passes in, not the cached androidDatabase,
    // which may not exist yet.
    databaseHelperDelegate.onCreate(AndroidDatabase.from(db));
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    databaseHelperDelegate.onUpgrade(AndroidDatabase.from(db), oldVersion, newVersion);
  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    // onOpen runs on every open, after any onCreate or onUpgrade.
    databaseHelperDelegate.onOpen(AndroidDatabase.from(db));
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Without this override SQLiteOpenHelper's default throws on a version downgrade; here it is
    // forwarded with both versions.
    databaseHelperDelegate.onDowngrade(AndroidDatabase.from(db), oldVersion, newVersion);
  }

  /**
   * Description: Secondary open helper, created only when the database definition asks for it.
   * Its lifecycle callbacks go to a {@link BaseDatabaseHelper}.
   */
  private class BackupHelper extends SQLiteOpenHelper implements OpenHelper {

    private AndroidDatabase androidDatabase;
    private final BaseDatabaseHelper baseDatabaseHelper;

    /**
     * As used above, the name comes from DatabaseHelperDelegate.getTempDbFileName, so this helper
     * opens a separate file at the primary's version. This is a non-static inner class, so each
     * instance holds a reference to its outer helper.
     */
    public BackupHelper(Context context, String name, int version, DatabaseDefinition config) {
      super(context, name, null, version);
      baseDatabaseHelper = new BaseDatabaseHelper(config);
    }

    @Override
    public void performRestoreFromBackup() {
      // no-op, not used
    }

    @Override
    public DatabaseWrapper getDatabase() {
      // Unlike the outer helper, the cached wrapper is kept even if its database is later closed.
      if (androidDatabase == null) {
        androidDatabase = AndroidDatabase.from(getWritableDatabase());
      }
      return androidDatabase;
    }

    /**
     * Same forwarding as the outer helper, but to baseDatabaseHelper rather than the delegate.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
      baseDatabaseHelper.onCreate(AndroidDatabase.from(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      baseDatabaseHelper.onUpgrade(AndroidDatabase.from(db), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
      baseDatabaseHelper.onOpen(AndroidDatabase.from(db));
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      baseDatabaseHelper.onDowngrade(AndroidDatabase.from(db), oldVersion, newVersion);
    }
  }
}
