/*
 * Maps the Vehicle model to the SQLite table Vehicle for the DBFlow library, which calls these
 * overrides to read and write rows. The Property constants name each column for typed queries. The
 * bind methods copy model fields into statements or ContentValues in the column order of the
 * matching query strings below, and loadFromCursor copies a row back into a model. The _id column
 * is an autoincrement key: the plain insert leaves it out, and the new row id is written back into
 * model.id through updateAutoIncrement. The positions in every bind method must stay aligned with
 * the placeholders of its query string.
 */
package com.elvitro.inspection.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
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

public final class Vehicle_Table extends ModelAdapter<Vehicle> {
	public static final Property<Long> _id = new Property(Vehicle.class, "_id");
	public static final Property<String> vehicleName = new Property(Vehicle.class, "vehicleName");
	public static final Property<String> vehicleLicenseplate = new Property(Vehicle.class, "vehicleLicenseplate");
	public static final Property<Integer> vehicleType = new Property(Vehicle.class, "vehicleType");
	public static final Property<Integer> userId = new Property(Vehicle.class, "userId");

	/**
	 * Lists the five columns in the same order as the creation query; getAllColumnProperties hands
	 * out this one shared array, so callers must not change its entries.
	 */
	public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, vehicleName, vehicleLicenseplate, vehicleType, userId};

	public Vehicle_Table(DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<Vehicle> getModelClass() {
		return Vehicle.class;
	}

	@Override
	public final Vehicle newInstance() {
		return new Vehicle();
	}

	@Override
	public final Property getProperty(String quoting) {
		// quoteIfNeeded adds backticks only when they are missing, so both vehicleName and
		// `vehicleName` reach the same case; any other name, such as a column of another table,
		// throws IllegalArgumentException.
		final String rootName = QueryBuilder.quoteIfNeeded(quoting);
		switch (rootName) {
      case "`_id`":
          return _id;
      case "`vehicleName`":
          return vehicleName;
      case "`vehicleLicenseplate`":
          return vehicleLicenseplate;
      case "`vehicleType`":
          return vehicleType;
      case "`userId`":
          return userId;
			default:
			  throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
		}
	}

	@Override
	public final void updateAutoIncrement(Vehicle model, Number id) {
		// Receives the row id SQLite assigned on insert; longValue accepts any Number type, so an
		// Integer 7 is stored as 7L.
		model.id = id.longValue();
	}

	@Override
	public final Number getAutoIncrementingId(Vehicle model) {
		return model.id;
	}

	@Override
	public final String getAutoIncrementingColumnName() {
		return "_id";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return ALL_COLUMN_PROPERTIES;
	}

	@Override
	public final ModelSaver<Vehicle> createSingleModelSaver() {
		// Pairs with the autoincrement methods above, so new rows take their key from SQLite and
		// the model receives it afterwards.
		return new AutoIncrementModelSaver<>();
	}

	@Override
	public final void bindToInsertValues(ContentValues values, Vehicle model) {
		// Leaves out _id, so an insert made from these values lets SQLite assign the key;
		// bindToContentValues adds _id for full writes.
		values.put("`vehicleName`", model.vehicleName != null ? model.vehicleName : null);
		values.put("`vehicleLicenseplate`", model.vehicleLicenseplate != null ? model.vehicleLicenseplate : null);
		values.put("`vehicleType`", model.vehicleType);
		values.put("`userId`", model.userId);
	}

	@Override
	public final void bindToContentValues(ContentValues values, Vehicle model) {
		// Puts _id first and then reuses the insert values, so all five columns are set.
		values.put("`_id`", model.id);
		bindToInsertValues(values, model);
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, Vehicle model, int start) {
		// Positions are start plus 1 to 4: with start 0 they fill the four placeholders of
		// getInsertStatementQuery, and bindToStatement passes 1 so they land on 2 to 5, after _id.
		statement.bindStringOrNull(start + 1, model.vehicleName != null ? model.vehicleName : null);
		statement.bindStringOrNull(start + 2, model.vehicleLicenseplate != null ? model.vehicleLicenseplate : null);
		statement.bindLong(start + 3, model.vehicleType);
		statement.bindLong(start + 4, model.userId);
	}

	@Override
	public final void bindToStatement(DatabaseStatement statement, Vehicle model) {
		// Binds _id to placeholder 1 of getCompiledStatementQuery; the call below shifts the other
		// columns by one.
		statement.bindLong(1, model.id);
		bindToInsertStatement(statement, model, 1);
	}

	@Override
	public final void bindToUpdateStatement(DatabaseStatement statement, Vehicle model) {
		// The update query sets all five columns and then filters by _id, so the id is bound
		// twice, at 1 for SET and at 6 for WHERE; for a model with id 4, the row with _id 4 is
		// rewritten and keeps id 4.
		statement.bindLong(1, model.id);
		statement.bindStringOrNull(2, model.vehicleName != null ? model.vehicleName : null);
		statement.bindStringOrNull(3, model.vehicleLicenseplate != null ? model.vehicleLicenseplate : null);
		statement.bindLong(4, model.vehicleType);
		statement.bindLong(5, model.userId);
		statement.bindLong(6, model.id);
	}

	@Override
	public final void bindToDeleteStatement(DatabaseStatement statement, Vehicle model) {
		statement.bindLong(1, model.id);
	}

	@Override
	public final void loadFromCursor(FlowCursor cursor, Vehicle model) {
		// Reads each column by name; a column that is missing from the cursor or null falls back
		// to the cursor's default value.
		model.id = cursor.getLongOrDefault("_id");
		model.vehicleName = cursor.getStringOrDefault("vehicleName");
		model.vehicleLicenseplate = cursor.getStringOrDefault("vehicleLicenseplate");
		model.vehicleType = cursor.getIntOrDefault("vehicleType");
		model.userId = cursor.getIntOrDefault("userId");
	}

	@Override
	public final boolean exists(Vehicle model, DatabaseWrapper wrapper) {
		// An id of 0 or less means the model was never saved, so the method returns false without
		// running the count query; otherwise it counts the rows with the same _id.
		return model.id > 0
		&& SQLite.selectCountOf().from(Vehicle.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(Vehicle model) {
		// Matches rows by _id alone, the table's only key column.
		OperatorGroup clause = OperatorGroup.clause();
    	clause.and(_id.eq(model.id));
		return clause;
	}

	@Override
	public final String getCreationQuery() {
		// AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
		return "CREATE TABLE IF NOT EXISTS `Vehicle`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `vehicleName` TEXT, `vehicleLicenseplate` TEXT, `vehicleType` INTEGER, `userId` INTEGER)";
	}

	@Override
	public final String getTableName() {
		return "`Vehicle`";
	}
	@Override
	public final String getInsertStatementQuery() {
		// Omits _id so that SQLite assigns it; the four placeholders are filled by
		// bindToInsertStatement with start 0.
		return "INSERT INTO `Vehicle`(`vehicleName`,`vehicleLicenseplate`,`vehicleType`,`userId`) VALUES (?,?,?,?)";
	}

	@Override
	public final String getCompiledStatementQuery() {
		return "INSERT INTO `Vehicle`(`_id`,`vehicleName`,`vehicleLicenseplate`,`vehicleType`,`userId`) VALUES (?,?,?,?,?)";
	}

	@Override
	public final String getUpdateStatementQuery() {
		// Placeholder 6 is the WHERE key, bound after the five SET values in
		// bindToUpdateStatement.
		return "UPDATE `Vehicle` SET `_id`=?,`vehicleName`=?,`vehicleLicenseplate`=?,`vehicleType`=?,`userId`=? WHERE `_id`=?";
	}
	@Override
	public final String getDeleteStatementQuery() {
		// bindToDeleteStatement binds model.id to the single placeholder.
		return "DELETE FROM `Vehicle` WHERE `_id`=?";
	}
}
