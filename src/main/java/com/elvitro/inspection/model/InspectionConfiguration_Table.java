/*
 * Maps InspectionConfiguration objects to and from the InspectionConfiguration SQLite table for
 * DBFlow. inspectionType is stored as its enum constant name, and lastTimeUsed as a number
 * produced by a Date converter the adapter holds. The bind methods write fields into ContentValues
 * or statement slots, and loadFromCursor reads them back, turning unknown enum text into null. The
 * save, insert, update and delete overrides first run the base operation on the configuration row.
 * They then apply the same operation to the list from getConfigItems through the
 * InspectionConfigurationItem adapter, returning only the configuration's own result.
 */
package com.elvitro.inspection.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.language.property.WrapperProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class InspectionConfiguration_Table extends ModelAdapter<InspectionConfiguration> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(InspectionConfiguration.class, "id");

  /**
   * Stored as TEXT holding the enum's name(), not its ordinal. Reordering constants keeps old rows
   * readable, while renaming one makes those rows load with a null type.
   */
  public static final WrapperProperty<String,InspectionType> inspectionType = new WrapperProperty<String,InspectionType>(InspectionConfiguration.class, "inspectionType");

  /**
   * The converter is fetched through the adapter registered for the model class and cast to this
   * class to reach its private dateTypeConverter. The property therefore works only while that
   * adapter is an InspectionConfiguration_Table.
   */
  public static final TypeConvertedProperty<Long,Date> lastTimeUsed = new TypeConvertedProperty<Long,Date>(InspectionConfiguration.class, "lastTimeUsed", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> clazz) {
        return ((InspectionConfiguration_Table)FlowManager.getInstanceAdapter(clazz)).dateTypeConverter;
      }
    });

  public static final Property<Integer> userId = new Property<Integer>(InspectionConfiguration.class, "userId");

  public static final Property<Long> agencyId = new Property<Long>(InspectionConfiguration.class, "agencyId");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,inspectionType,lastTimeUsed,userId,agencyId};

  private final DateConverter dateTypeConverter;

  public InspectionConfiguration_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The Date converter comes from the database holder and is held for the adapter's
    // lifetime. Every read and write of lastTimeUsed goes through it.
    dateTypeConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  public final Class<InspectionConfiguration> getModelClass() {
    return InspectionConfiguration.class;
  }

  public final InspectionConfiguration newInstance() {
    return new InspectionConfiguration();
  }

  public final Property getProperty(String str) {
    str = QueryBuilder.quoteIfNeeded(str);
    switch (str) {
      case "`id`":
        return id;
      case "`inspectionType`":
        return inspectionType;
      case "`lastTimeUsed`":
        return lastTimeUsed;
      case "`userId`":
        return userId;
      case "`agencyId`":
        return agencyId;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final void updateAutoIncrement(InspectionConfiguration inspectionConfiguration, Number number) {
    inspectionConfiguration.id = number.longValue();
  }

  public final Number getAutoIncrementingId(InspectionConfiguration inspectionConfiguration) {
    return inspectionConfiguration.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final ModelSaver<InspectionConfiguration> createSingleModelSaver() {
    // The insert query omits id, so SQLite assigns it and the saver stores the result through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  public final String getCreationQuery() {
    // No foreign keys here; item rows point to this table's id instead.
    return "CREATE TABLE IF NOT EXISTS `InspectionConfiguration`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `inspectionType` TEXT, `lastTimeUsed` INTEGER, `userId` INTEGER, `agencyId` INTEGER)";
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * A null inspectionType or lastTimeUsed is put as NULL instead of calling name() or the
   * converter on it. userId and agencyId are always written as numbers.
   */
  public final void bindToInsertValues(ContentValues contentValues, InspectionConfiguration inspectionConfiguration) {
    contentValues.put("`inspectionType`", inspectionConfiguration.inspectionType != null ? inspectionConfiguration.inspectionType.name() : null);
    contentValues.put("`lastTimeUsed`", inspectionConfiguration.lastTimeUsed != null ? dateTypeConverter.getDBValue(inspectionConfiguration.lastTimeUsed) : null);
    contentValues.put("`userId`", inspectionConfiguration.userId);
    contentValues.put("`agencyId`", inspectionConfiguration.agencyId);
  }

  public final void bindToContentValues(ContentValues contentValues, InspectionConfiguration inspectionConfiguration) {
    contentValues.put("`id`", inspectionConfiguration.id);
    bindToInsertValues(contentValues, inspectionConfiguration);
  }

  /**
   * bindStringOrNull and bindNumberOrNull bind NULL for a null argument, so the same null handling
   * as the ContentValues path carries over to statements. Slots i+1 to i+4 line up with the four
   * columns after id.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, InspectionConfiguration inspectionConfiguration, int i) {
    statement.bindStringOrNull(i + 1, inspectionConfiguration.inspectionType != null ? inspectionConfiguration.inspectionType.name() : null);
    statement.bindNumberOrNull(i + 2, inspectionConfiguration.lastTimeUsed != null ? dateTypeConverter.getDBValue(inspectionConfiguration.lastTimeUsed) : null);
    statement.bindLong(i + 3, inspectionConfiguration.userId);
    statement.bindLong(i + 4, inspectionConfiguration.agencyId);
  }

  public final void bindToStatement(DatabaseStatement statement, InspectionConfiguration inspectionConfiguration) {
    statement.bindLong(1, inspectionConfiguration.id);
    bindToInsertStatement(statement, inspectionConfiguration, 1);
  }

  /**
   * Slot 6 repeats id for the WHERE clause after the five SET values.
   */
  public final void bindToUpdateStatement(DatabaseStatement statement, InspectionConfiguration inspectionConfiguration) {
    statement.bindLong(1, inspectionConfiguration.id);
    statement.bindStringOrNull(2, inspectionConfiguration.inspectionType != null ? inspectionConfiguration.inspectionType.name() : null);
    statement.bindNumberOrNull(3, inspectionConfiguration.lastTimeUsed != null ? dateTypeConverter.getDBValue(inspectionConfiguration.lastTimeUsed) : null);
    statement.bindLong(4, inspectionConfiguration.userId);
    statement.bindLong(5, inspectionConfiguration.agencyId);
    statement.bindLong(6, inspectionConfiguration.id);
  }

  public final void bindToDeleteStatement(DatabaseStatement statement, InspectionConfiguration inspectionConfiguration) {
    statement.bindLong(1, inspectionConfiguration.id);
  }

  public final void loadFromCursor(FlowCursor cursor, InspectionConfiguration inspectionConfiguration) {
    inspectionConfiguration.id = cursor.getLongOrDefault("id");
    // The cursor may lack the column or hold NULL; both give a null type.
    int columnIndex = cursor.getColumnIndex("inspectionType");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      // valueOf throws IllegalArgumentException for text that names no constant. Catching it sets
      // that row's type to null instead of failing the whole load.
      try {
        inspectionConfiguration.inspectionType = InspectionType.valueOf(cursor.getString(columnIndex));
      } catch (IllegalArgumentException e) {
        inspectionConfiguration.inspectionType = null;
      }
    } else {
      inspectionConfiguration.inspectionType = null;
    }
    columnIndex = cursor.getColumnIndex("lastTimeUsed");
    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
      inspectionConfiguration.lastTimeUsed = dateTypeConverter.getModelValue(Long.valueOf(cursor.getLong(columnIndex)));
    } else {
      // A NULL or absent column still passes through the converter with null as input, so the
      // field gets whatever the converter returns for null.
      inspectionConfiguration.lastTimeUsed = dateTypeConverter.getModelValue(null);
    }
    inspectionConfiguration.userId = cursor.getIntOrDefault("userId");
    inspectionConfiguration.agencyId = cursor.getLongOrDefault("agencyId");
    // Called only once the row's fields, including id, are filled in; its return value is not
    // kept.
    inspectionConfiguration.getConfigItems();
  }

  /**
   * Ids of 0 or below return false without touching the database; any other id is checked with a
   * COUNT query on id.
   */
  public final boolean exists(InspectionConfiguration inspectionConfiguration, DatabaseWrapper wrapper) {
    return inspectionConfiguration.id > 0 && SQLite.selectCountOf().from(InspectionConfiguration.class).where(getPrimaryConditionClause(inspectionConfiguration)).hasData(wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(InspectionConfiguration inspectionConfiguration) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(Long.valueOf(inspectionConfiguration.id)));
    return clause;
  }

  public final String getInsertStatementQuery() {
    return "INSERT INTO `InspectionConfiguration`(`inspectionType`,`lastTimeUsed`,`userId`,`agencyId`) VALUES (?,?,?,?)";
  }

  public final String getCompiledStatementQuery() {
    return "INSERT INTO `InspectionConfiguration`(`id`,`inspectionType`,`lastTimeUsed`,`userId`,`agencyId`) VALUES (?,?,?,?,?)";
  }

  public final String getUpdateStatementQuery() {
    return "UPDATE `InspectionConfiguration` SET `id`=?,`inspectionType`=?,`lastTimeUsed`=?,`userId`=?,`agencyId`=? WHERE `id`=?";
  }

  public final String getDeleteStatementQuery() {
    return "DELETE FROM `InspectionConfiguration` WHERE `id`=?";
  }

  public final String getTableName() {
    return "`InspectionConfiguration`";
  }

  /**
   * The configuration row is written before its items, and the boolean returned reflects only that
   * row, discarding the items' results. A null list skips the items.
   */
  public final boolean save(InspectionConfiguration inspectionConfiguration, DatabaseWrapper wrapper) {
    boolean save = super.save(inspectionConfiguration, wrapper);
    if (inspectionConfiguration.getConfigItems() != null) {
      FlowManager.getModelAdapter(InspectionConfigurationItem.class).saveAll(inspectionConfiguration.getConfigItems(), wrapper);
    }
    return save;
  }

  /**
   * Same steps as the wrapper version, but without an explicit DatabaseWrapper, leaving the choice
   * of database to the base adapter.
   */
  public final boolean save(InspectionConfiguration inspectionConfiguration) {
    boolean save = super.save(inspectionConfiguration);
    if (inspectionConfiguration.getConfigItems() != null) {
      FlowManager.getModelAdapter(InspectionConfigurationItem.class).saveAll(inspectionConfiguration.getConfigItems());
    }
    return save;
  }

  /**
   * The configuration row is deleted first, then each item in its list. The item table's foreign
   * key is NO ACTION, so this step is what removes the items.
   */
  public final boolean delete(InspectionConfiguration inspectionConfiguration, DatabaseWrapper wrapper) {
    boolean delete = super.delete(inspectionConfiguration, wrapper);
    if (inspectionConfiguration.getConfigItems() != null) {
      FlowManager.getModelAdapter(InspectionConfigurationItem.class).deleteAll(inspectionConfiguration.getConfigItems(), wrapper);
    }
    // configItems is cleared whether or not the delete succeeded, so the object no longer carries
    // the deleted items.
    inspectionConfiguration.configItems = null;
    return delete;
  }

  public final boolean delete(InspectionConfiguration inspectionConfiguration) {
    boolean delete = super.delete(inspectionConfiguration);
    if (inspectionConfiguration.getConfigItems() != null) {
      FlowManager.getModelAdapter(InspectionConfigurationItem.class).deleteAll(inspectionConfiguration.getConfigItems());
    }
    inspectionConfiguration.configItems = null;
    return delete;
  }

  /**
   * Returns the configuration's insert result; items are inserted afterwards with insertAll and
   * their results are ignored.
   */
  public final long insert(InspectionConfiguration inspectionConfiguration, DatabaseWrapper wrapper) {
    long insert = super.insert(inspectionConfiguration, wrapper);
    if (inspectionConfiguration.getConfigItems() != null) {
      FlowManager.getModelAdapter(InspectionConfigurationItem.class).insertAll(inspectionConfiguration.getConfigItems(), wrapper);
    }
    return insert;
  }

  public final long insert(InspectionConfiguration inspectionConfiguration) {
    long insert = super.insert(inspectionConfiguration);
    if (inspectionConfiguration.getConfigItems() != null) {
      FlowManager.getModelAdapter(InspectionConfigurationItem.class).insertAll(inspectionConfiguration.getConfigItems());
    }
    return insert;
  }

  /**
   * Only items present in the list are updated; item rows missing from it are left unchanged in
   * the table.
   */
  public final boolean update(InspectionConfiguration inspectionConfiguration) {
    boolean update = super.update(inspectionConfiguration);
    if (inspectionConfiguration.getConfigItems() != null) {
      FlowManager.getModelAdapter(InspectionConfigurationItem.class).updateAll(inspectionConfiguration.getConfigItems());
    }
    return update;
  }

  /**
   * Wrapper variant of the update above, running both the configuration update and the item
   * updates on the given connection.
   */
  public final boolean update(InspectionConfiguration inspectionConfiguration, DatabaseWrapper wrapper) {
    boolean update = super.update(inspectionConfiguration, wrapper);
    if (inspectionConfiguration.getConfigItems() != null) {
      FlowManager.getModelAdapter(InspectionConfigurationItem.class).updateAll(inspectionConfiguration.getConfigItems(), wrapper);
    }
    return update;
  }
}
