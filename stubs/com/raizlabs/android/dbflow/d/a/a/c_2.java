// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.d.a.a;

import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * TypeConvertedProperty: a column whose model value (V) is stored converted (as T). The app only
 * orders by such a column, so the converter (got through the callback) is not needed here.
 */
public class c_2<T, V> extends b_2<V> {

  /**
   * Gives the converter of the column's table.
   */
  public interface a_2 {
    TypeConverter getTypeConverter(Class<?> modelClass);
  }

  public c_2(Class<?> table, String columnName, boolean convertToDB, a_2 getter) {
    super(table, columnName);
  }
}
