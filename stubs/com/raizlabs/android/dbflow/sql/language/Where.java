// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT ... FROM ... WHERE ... [ORDER BY ...]; runs on the table's database.
 */
public class Where<T> {

  private final Select select;
  private final Class<T> table;
  private final SQLOperator[] conditions;
  private final StringBuilder orderBy = new StringBuilder();

  Where(Select select, Class<T> table, SQLOperator[] conditions) {
    this.select = select;
    this.table = table;
    this.conditions = conditions;
  }

  /**
   * Orders by the column, ascending or descending.
   */
  public Where<T> orderBy(IProperty property, boolean ascending) {
    orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ")
        .append(property.quotedName()).append(ascending ? " ASC" : " DESC");
    return this;
  }

  /**
   * @return the rows as models; the list may be changed.
   */
  public List<T> queryList() {
    return load("");
  }

  /**
   * @return the first row as a model, or null.
   */
  public T querySingle() {
    List<T> list = load(" LIMIT 1");
    return list.isEmpty() ? null : list.get(0);
  }

  /**
   * For a count query (SQLite.selectCountOf()): true when it counts at least one row.
   */
  public boolean hasData(DatabaseWrapper database) {
    FlowCursor cursor = run(database, "");
    try {
      return cursor.moveToFirst() && cursor.getLong(0) > 0;
    } finally {
      cursor.close();
    }
  }

  private List<T> load(String limit) {
    ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
    List<T> models = new ArrayList<>();
    FlowCursor cursor = run(FlowManager.getDatabaseForTable(table).getWritableDatabase(), limit);
    try {
      while (cursor.moveToNext()) {
        T model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        models.add(model);
      }
    } finally {
      cursor.close();
    }
    return models;
  }

  private FlowCursor run(DatabaseWrapper database, String limit) {
    StringBuilder query = new StringBuilder("SELECT ").append(select.columns)
        .append(" FROM ").append(FlowManager.getTableName(table));
    List<String> args = new ArrayList<>();
    for (int i = 0; i < conditions.length; i++) {
      query.append(i == 0 ? " WHERE " : " AND ");
      conditions[i].appendTo(query, args);
    }
    query.append(orderBy).append(limit);
    return database.rawQuery(query.toString(), args.toArray(new String[0]));
  }
}
