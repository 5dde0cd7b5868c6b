// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Property: a column of a model's table, holding values of type T.
 */
public class Property<T> implements IProperty {

  private final String name;

  public Property(Class<?> table, String columnName) {
    this.name = QueryBuilder.quoteIfNeeded(columnName);
  }

  /**
   * @return the condition "column = value".
   */
  public Operator<T> eq(T value) {
    return new Operator<>(name, value);
  }

  @Override
  public String quotedName() {
    return name;
  }
}
