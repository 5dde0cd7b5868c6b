/*
 * Maps InspectionConfigurationItem objects to and from the InspectionConfigurationItem SQLite
 * table for DBFlow. The static properties name the five columns for queries. The bind methods copy
 * fields into ContentValues or prepared-statement slots, and loadFromCursor copies a result row
 * back. The id column is auto-incremented, so inserts use the statement without id and the
 * generated key is written back through updateAutoIncrement. The link to a parent
 * InspectionConfiguration is stored only as that parent's id, and reading a row rebuilds it as a
 * bare InspectionConfiguration holding just that id.
 */
package com.elvitro.inspection.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class InspectionConfigurationItem_Table extends ModelAdapter<InspectionConfigurationItem> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(InspectionConfigurationItem.class, "id");

  public static final Property<Integer> vehicleType = new Property<Integer>(InspectionConfigurationItem.class, "vehicleType");

  public static final Property<Long> vehicleId = new Property<Long>(InspectionConfigurationItem.class, "vehicleId");

  public static final Property<Long> templateId = new Property<Long>(InspectionConfigurationItem.class, "templateId");

  public static final Property<Long> inspectionConfigurationItemForeignKeyContainer_id = new Property<Long>(InspectionConfigurationItem.class, "inspectionConfigurationItemForeignKeyContainer_id");

  /**
   * Order matches the columns in the creation query and the compiled insert: id, vehicleType,
   * vehicleId, templateId, then the parent id.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,vehicleType,vehicleId,templateId,inspectionConfigurationItemForeignKeyContainer_id};

  public InspectionConfigurationItem_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<InspectionConfigurationItem> getModelClass() {
    return InspectionConfigurationItem.class;
  }

  @Override
  public final InspectionConfigurationItem newInstance() {
    return new InspectionConfigurationItem();
  }

  public final Property getProperty(String str) {
    // The name is passed through QueryBuilder.quoteIfNeeded before the switch, and every case is written with
    // backticks, so both spellings of a column resolve to the same property.
    str = QueryBuilder.quoteIfNeeded(str);
    switch (str) {
      case "`id`":
        return id;
      case "`vehicleType`":
        return vehicleType;
      case "`vehicleId`":
        return vehicleId;
      case "`templateId`":
        return templateId;
      case "`inspectionConfigurationItemForeignKeyContainer_id`":
        return inspectionConfigurationItemForeignKeyContainer_id;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Writes back the key SQLite generated for a new row; longValue narrows whatever Number type
   * arrives to the long id field.
   */
  public final void updateAutoIncrement(InspectionConfigurationItem inspectionConfigurationItem, Number number) {
    inspectionConfigurationItem.id = number.longValue();
  }

  public final Number getAutoIncrementingId(InspectionConfigurationItem inspectionConfigurationItem) {
    return inspectionConfigurationItem.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * AutoIncrementModelSaver is used because id is generated by the database rather than supplied
   * by the model.
   */
  public final ModelSaver<InspectionConfigurationItem> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  public final String getCreationQuery() {
    // The foreign key uses NO ACTION for update and delete, so removing a parent row does not
    // remove its items in the database; InspectionConfiguration_Table.delete removes them itself.
    return "CREATE TABLE IF NOT EXISTS `InspectionConfigurationItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `vehicleType` INTEGER, `vehicleId` INTEGER, `templateId` INTEGER, `inspectionConfigurationItemForeignKeyContainer_id` INTEGER, FOREIGN KEY(`inspectionConfigurationItemForeignKeyContainer_id`) REFERENCES " + FlowManager.getTableName(com.elvitro.inspection.model.InspectionConfiguration.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Leaves out id so SQLite can assign it; bindToContentValues adds it when the full row is
   * needed.
   */
  public final void bindToInsertValues(ContentValues contentValues, InspectionConfigurationItem inspectionConfigurationItem) {
    contentValues.put("`vehicleType`", inspectionConfigurationItem.vehicleType);
    contentValues.put("`vehicleId`", inspectionConfigurationItem.vehicleId);
    contentValues.put("`templateId`", inspectionConfigurationItem.templateId);
    // Only the parent's id is stored, and the parent object itself is not written here. With no
    // parent the column gets NULL rather than 0.
    if (inspectionConfigurationItem.inspectionConfigurationItemForeignKeyContainer != null) {
      contentValues.put("`inspectionConfigurationItemForeignKeyContainer_id`", inspectionConfigurationItem.inspectionConfigurationItemForeignKeyContainer.id);
    } else {
      contentValues.putNull("`inspectionConfigurationItemForeignKeyContainer_id`");
    }
  }

  public final void bindToContentValues(ContentValues contentValues, InspectionConfigurationItem inspectionConfigurationItem) {
    contentValues.put("`id`", inspectionConfigurationItem.id);
    bindToInsertValues(contentValues, inspectionConfigurationItem);
  }

  /**
   * Slots are offset by i. With i = 0 they fill positions 1 to 4 of the insert query without id.
   * bindToStatement passes i = 1 after putting id in slot 1, so the same fields land in slots 2 to
   * 5 of the compiled query.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, InspectionConfigurationItem inspectionConfigurationItem, int i) {
    statement.bindLong(i + 1, inspectionConfigurationItem.vehicleType);
    statement.bindLong(i + 2, inspectionConfigurationItem.vehicleId);
    statement.bindLong(i + 3, inspectionConfigurationItem.templateId);
    if (inspectionConfigurationItem.inspectionConfigurationItemForeignKeyContainer != null) {
      statement.bindLong(i + 4, inspectionConfigurationItem.inspectionConfigurationItemForeignKeyContainer.id);
    } else {
      statement.bindNull(i + 4);
    }
  }

  public final void bindToStatement(DatabaseStatement statement, InspectionConfigurationItem inspectionConfigurationItem) {
    statement.bindLong(1, inspectionConfigurationItem.id);
    bindToInsertStatement(statement, inspectionConfigurationItem, 1);
  }

  /**
   * Six slots: 1 to 5 follow the SET list, which also rewrites id with its current value, and 6 is
   * the WHERE id, so id is bound twice.
   */
  public final void bindToUpdateStatement(DatabaseStatement statement, InspectionConfigurationItem inspectionConfigurationItem) {
    statement.bindLong(1, inspectionConfigurationItem.id);
    statement.bindLong(2, inspectionConfigurationItem.vehicleType);
    statement.bindLong(3, inspectionConfigurationItem.vehicleId);
    statement.bindLong(4, inspectionConfigurationItem.templateId);
    if (inspectionConfigurationItem.inspectionConfigurationItemForeignKeyContainer != null) {
      statement.bindLong(5, inspectionConfigurationItem.inspectionConfigurationItemForeignKeyContainer.id);
    } else {
      statement.bindNull(5);
    }
    statement.bindLong(6, inspectionConfigurationItem.id);
  }

  public final void bindToDeleteStatement(DatabaseStatement statement, InspectionConfigurationItem inspectionConfigurationItem) {
    statement.bindLong(1, inspectionConfigurationItem.id);
  }

  /**
   * getLongOrDefault and getIntOrDefault fall back to a default when the column is missing or
   * NULL, so a partial projection still loads.
   */
  public final void loadFromCursor(FlowCursor cursor, InspectionConfigurationItem inspectionConfigurationItem) {
    inspectionConfigurationItem.id = cursor.getLongOrDefault("id");
    inspectionConfigurationItem.vehicleType = cursor.getIntOrDefault("vehicleType");
    inspectionConfigurationItem.vehicleId = cursor.getLongOrDefault("vehicleId");
    inspectionConfigurationItem.templateId = cursor.getLongOrDefault("templateId");
    // A NULL or absent parent id gives a null parent. Otherwise a new InspectionConfiguration is
    // created with only id set, and its other fields stay at their defaults.
    int columnIndex = cursor.getColumnIndex("inspectionConfigurationItemForeignKeyContainer_id");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      inspectionConfigurationItem.inspectionConfigurationItemForeignKeyContainer = new InspectionConfiguration();
      inspectionConfigurationItem.inspectionConfigurationItemForeignKeyContainer.id = cursor.getLong(columnIndex);
    } else {
      inspectionConfigurationItem.inspectionConfigurationItemForeignKeyContainer = null;
    }
  }

  /**
   * Ids of 0 or below return false without any query. For id 7 it counts rows matching id = 7 and
   * returns whether any exist.
   */
  public final boolean exists(InspectionConfigurationItem inspectionConfigurationItem, DatabaseWrapper wrapper) {
    return inspectionConfigurationItem.id > 0 && SQLite.selectCountOf().from(InspectionConfigurationItem.class).where(getPrimaryConditionClause(inspectionConfigurationItem)).hasData(wrapper);
  }

  /**
   * Matches on id alone, the table's only key; exists builds its query from this clause.
   */
  public final OperatorGroup getPrimaryConditionClause(InspectionConfigurationItem inspectionConfigurationItem) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(Long.valueOf(inspectionConfigurationItem.id)));
    return clause;
  }

  public final String getInsertStatementQuery() {
    return "INSERT INTO `InspectionConfigurationItem`(`vehicleType`,`vehicleId`,`templateId`,`inspectionConfigurationItemForeignKeyContainer_id`) VALUES (?,?,?,?)";
  }

  public final String getCompiledStatementQuery() {
    return "INSERT INTO `InspectionConfigurationItem`(`id`,`vehicleType`,`vehicleId`,`templateId`,`inspectionConfigurationItemForeignKeyContainer_id`) VALUES (?,?,?,?,?)";
  }

  public final String getUpdateStatementQuery() {
    return "UPDATE `InspectionConfigurationItem` SET `id`=?,`vehicleType`=?,`vehicleId`=?,`templateId`=?,`inspectionConfigurationItemForeignKeyContainer_id`=? WHERE `id`=?";
  }

  public final String getDeleteStatementQuery() {
    return "DELETE FROM `InspectionConfigurationItem` WHERE `id`=?";
  }

  public final String getTableName() {
    return "`InspectionConfigurationItem`";
  }
}
