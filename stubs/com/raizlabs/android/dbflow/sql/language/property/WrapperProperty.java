// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * WrapperProperty: a column whose model value (V) is stored as another type (T), e.g. an enum by
 * its name.
 */
public class WrapperProperty<T, V> extends Property<V> {

  public WrapperProperty(Class<?> table, String columnName) {
    super(table, columnName);
  }
}
