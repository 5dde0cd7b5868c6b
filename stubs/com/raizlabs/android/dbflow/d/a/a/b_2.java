// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.d.a.a;

import com.raizlabs.android.dbflow.d.a.Operator;

/**
 * Property: a column of a model's table, holding values of type T.
 */
public class b_2<T> implements a_2 {

  private final String name;

  public b_2(Class<?> table, String columnName) {
    this.name = com.raizlabs.android.dbflow.d.c_2.c(columnName);
  }

  /**
   * @return the condition "column = value" (eq()).
   */
  public Operator<T> a(T value) {
    return new Operator<>(name, value);
  }

  @Override
  public String quotedName() {
    return name;
  }
}
