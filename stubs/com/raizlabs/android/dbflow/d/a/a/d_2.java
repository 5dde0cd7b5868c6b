// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.d.a.a;

/**
 * WrapperProperty: a column whose model value (V) is stored as another type (T), e.g. an enum by
 * its name.
 */
public class d_2<T, V> extends b_2<V> {

  public d_2(Class<?> table, String columnName) {
    super(table, columnName);
  }
}
