// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

/**
 * DatabaseConfig: the settings of one database, keyed by its database class.
 */
public final class a_2 {

  final Class<?> a;
  final com.raizlabs.android.dbflow.runtime.b_2 b;

  private a_2(Builder builder) {
    a = builder.a;
    b = builder.b;
  }

  public static Builder a(Class<?> databaseClass) {
    return new Builder(databaseClass);
  }

  public static final class Builder {

    private final Class<?> a;
    private com.raizlabs.android.dbflow.runtime.b_2 b;

    Builder(Class<?> databaseClass) {
      a = databaseClass;
    }

    /**
     * Sets the notifier that announces every write to this database's tables.
     */
    public Builder a(com.raizlabs.android.dbflow.runtime.b_2 notifier) {
      b = notifier;
      return this;
    }

    public a_2 a() {
      return new a_2(this);
    }
  }
}
