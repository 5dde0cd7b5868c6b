// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.runtime.ContentResolverNotifier;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * ModelSaver: writes one model with its adapter's statements and announces each write through the
 * database's notifier.
 */
public class ModelSaver<T> {

  private ModelAdapter<T> adapter;

  public void setModelAdapter(ModelAdapter<T> modelAdapter) {
    adapter = modelAdapter;
  }

  protected ModelAdapter<T> getModelAdapter() {
    return adapter;
  }

  /**
   * Updates the row when it exists, else inserts it.
   */
  public boolean save(T model, DatabaseWrapper database) {
    // Unlike DBFlow, an update that changes no row is not followed by an insert, and no SAVE
    // notice is sent.
    return adapter.exists(model, database) ? update(model, database) : insert(model, database) > -1;
  }

  /**
   * Inserts the row with its id.
   *
   * @return the row id, or -1.
   */
  public long insert(T model, DatabaseWrapper database) {
    DatabaseStatement statement = database.compileStatement(adapter.getCompiledStatementQuery());
    long rowId;
    try {
      adapter.bindToStatement(statement, model);
      rowId = statement.executeInsert();
    } finally {
      statement.close();
    }
    if (rowId > -1) {
      notifyChange(BaseModel.Action.INSERT);
    }
    return rowId;
  }

  public boolean update(T model, DatabaseWrapper database) {
    DatabaseStatement statement = database.compileStatement(adapter.getUpdateStatementQuery());
    boolean updated;
    try {
      adapter.bindToUpdateStatement(statement, model);
      updated = statement.executeUpdateDelete() > 0;
    } finally {
      statement.close();
    }
    if (updated) {
      notifyChange(BaseModel.Action.UPDATE);
    }
    return updated;
  }

  /**
   * Deletes the row; the model keeps its id.
   */
  public boolean delete(T model, DatabaseWrapper database) {
    DatabaseStatement statement = database.compileStatement(adapter.getDeleteStatementQuery());
    boolean deleted;
    try {
      adapter.bindToDeleteStatement(statement, model);
      deleted = statement.executeUpdateDelete() > 0;
    } finally {
      statement.close();
    }
    if (deleted) {
      notifyChange(BaseModel.Action.DELETE);
    }
    return deleted;
  }

  protected void notifyChange(BaseModel.Action action) {
    ContentResolverNotifier notifier = adapter.getDatabaseDefinition().getModelNotifier();
    if (notifier != null) {
      notifier.notifyModelChanged(adapter.getModelClass(), action);
    }
  }
}
