// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * AutoIncrementModelSaver: a model without an id (0 or less) is inserted without it, and the id
 * SQLite gives it is written back into the model.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

  public AutoIncrementModelSaver() {
  }

  @Override
  public long insert(T model, DatabaseWrapper database) {
    ModelAdapter<T> adapter = getModelAdapter();
    Number id = adapter.getAutoIncrementingId(model);
    if (id != null && id.longValue() > 0) {
      return super.insert(model, database);
    }
    DatabaseStatement statement = database.compileStatement(adapter.getInsertStatementQuery());
    long rowId;
    try {
      adapter.bindToInsertStatement(statement, model, 0);
      rowId = statement.executeInsert();
    } finally {
      statement.close();
    }
    if (rowId > -1) {
      adapter.updateAutoIncrement(model, rowId);
      notifyChange(BaseModel.Action.INSERT);
    }
    return rowId;
  }
}
