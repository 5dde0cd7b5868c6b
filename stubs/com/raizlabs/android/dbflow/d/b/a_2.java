// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.d.b;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.d.d_2;
import com.raizlabs.android.dbflow.e.b.i_2;
import com.raizlabs.android.dbflow.e.b.j_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * AlterTableMigration: adds columns to the table of a model class. Subclasses name the columns in
 * {@link #c()}; {@link #migrate(i_2)} then adds those the table does not have yet.
 */
public class a_2<T> {

  private final Class<T> table;
  private final Map<String, d_2> columns = new LinkedHashMap<>();

  public a_2(Class<T> table) {
    this.table = table;
  }

  /**
   * Runs before the migration: subclasses add their columns here.
   */
  public void c() {
  }

  /**
   * Adds a column (addColumn()).
   */
  public void a(d_2 type, String columnName) {
    columns.put(columnName, type);
  }

  /**
   * Runs {@link #c()}, then ALTER TABLE ... ADD COLUMN for each column the table lacks.
   */
  public void migrate(i_2 database) {
    columns.clear();
    c();
    String tableName = FlowManager.getTableName(table);
    j_2 cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
    try {
      for (Map.Entry<String, d_2> column : columns.entrySet()) {
        if (cursor.getColumnIndex(column.getKey()) == -1) {
          database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
              + com.raizlabs.android.dbflow.d.c_2.c(column.getKey()) + " " + column.getValue().name());
        }
      }
    } finally {
      cursor.close();
    }
  }
}
