// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

/**
 * ModelAdapter: maps a model class to its table. The app's *_Table classes give the table's SQL,
 * bindings and cursor reading; the writes here run them through the model saver.
 */
public abstract class ModelAdapter<T> {

  private final DatabaseDefinition databaseDefinition;
  private ModelSaver<T> modelSaver;

  public ModelAdapter(DatabaseDefinition databaseDefinition) {
    this.databaseDefinition = databaseDefinition;
  }

  public DatabaseDefinition getDatabaseDefinition() {
    return databaseDefinition;
  }

  public abstract Class<T> getModelClass();

  public abstract T newInstance();

  public abstract Property getProperty(String columnName);

  public abstract void updateAutoIncrement(T model, Number id);

  public abstract Number getAutoIncrementingId(T model);

  public abstract String getAutoIncrementingColumnName();

  public abstract IProperty[] getAllColumnProperties();

  public abstract ModelSaver<T> createSingleModelSaver();

  public abstract void bindToInsertValues(ContentValues values, T model);

  public abstract void bindToContentValues(ContentValues values, T model);

  public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

  public abstract void bindToStatement(DatabaseStatement statement, T model);

  public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

  public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

  public abstract void loadFromCursor(FlowCursor cursor, T model);

  public abstract boolean exists(T model, DatabaseWrapper database);

  public abstract OperatorGroup getPrimaryConditionClause(T model);

  public abstract String getCreationQuery();

  public abstract String getTableName();

  public abstract String getInsertStatementQuery();

  public abstract String getCompiledStatementQuery();

  public abstract String getUpdateStatementQuery();

  public abstract String getDeleteStatementQuery();

  private synchronized ModelSaver<T> saver() {
    if (modelSaver == null) {
      modelSaver = createSingleModelSaver();
      modelSaver.setModelAdapter(this);
    }
    return modelSaver;
  }

  public boolean save(T model) {
    return saver().save(model, databaseDefinition.getWritableDatabase());
  }

  public boolean save(T model, DatabaseWrapper database) {
    return saver().save(model, database);
  }

  public long insert(T model) {
    return saver().insert(model, databaseDefinition.getWritableDatabase());
  }

  public long insert(T model, DatabaseWrapper database) {
    return saver().insert(model, database);
  }

  public boolean update(T model) {
    return saver().update(model, databaseDefinition.getWritableDatabase());
  }

  public boolean update(T model, DatabaseWrapper database) {
    return saver().update(model, database);
  }

  /**
   * Unlike DBFlow, whose model saver resets the model's auto-increment id to 0 after a delete,
   * this stub leaves the id in the model.
   */
  public boolean delete(T model) {
    return saver().delete(model, databaseDefinition.getWritableDatabase());
  }

  public boolean delete(T model, DatabaseWrapper database) {
    return saver().delete(model, database);
  }

  public void saveAll(Collection<T> models) {
    saveAll(models, databaseDefinition.getWritableDatabase());
  }

  public void saveAll(Collection<T> models, DatabaseWrapper database) {
    for (T model : models) {
      save(model, database);
    }
  }

  public void insertAll(Collection<T> models) {
    insertAll(models, databaseDefinition.getWritableDatabase());
  }

  public void insertAll(Collection<T> models, DatabaseWrapper database) {
    for (T model : models) {
      insert(model, database);
    }
  }

  public void updateAll(Collection<T> models) {
    updateAll(models, databaseDefinition.getWritableDatabase());
  }

  public void updateAll(Collection<T> models, DatabaseWrapper database) {
    for (T model : models) {
      update(model, database);
    }
  }

  public void deleteAll(Collection<T> models) {
    deleteAll(models, databaseDefinition.getWritableDatabase());
  }

  public void deleteAll(Collection<T> models, DatabaseWrapper database) {
    for (T model : models) {
      delete(model, database);
    }
  }
}
