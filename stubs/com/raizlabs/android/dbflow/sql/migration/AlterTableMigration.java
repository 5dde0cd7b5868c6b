// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * AlterTableMigration: adds columns to the table of a model class. Subclasses name the columns in
 * {@link #onPreMigrate()}; {@link #migrate(DatabaseWrapper)} then adds those the table does not
 * have yet.
 */
public class AlterTableMigration<T> {

  private final Class<T> table;
  private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

  public AlterTableMigration(Class<T> table) {
    this.table = table;
  }

  /**
   * Runs before the migration: subclasses add their columns here.
   */
  public void onPreMigrate() {
  }

  /**
   * Adds a column.
   */
  public void addColumn(SQLiteType type, String columnName) {
    columns.put(columnName, type);
  }

  /**
   * Runs {@link #onPreMigrate()}, then ALTER TABLE ... ADD COLUMN for each column the table lacks.
   */
  public void migrate(DatabaseWrapper database) {
    columns.clear();
    onPreMigrate();
    String tableName = FlowManager.getTableName(table);
    FlowCursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
    try {
      for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
        if (cursor.getColumnIndex(column.getKey()) == -1) {
          database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
              + QueryBuilder.quoteIfNeeded(column.getKey()) + " " + column.getValue().name());
        }
      }
    } finally {
      cursor.close();
    }
  }
}
