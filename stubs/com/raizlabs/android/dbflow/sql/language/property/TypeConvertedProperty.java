// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * TypeConvertedProperty: a column whose model value (V) is stored converted (as T). The app only
 * orders by such a column, so the converter (got through the callback) is not needed here.
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

  /**
   * Gives the converter of the column's table.
   */
  public interface TypeConverterGetter {
    TypeConverter getTypeConverter(Class<?> modelClass);
  }

  public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
      TypeConverterGetter getter) {
    // Unlike DBFlow's, eq here skips the converter.
    super(table, columnName);
  }
}
