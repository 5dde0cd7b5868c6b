// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.runtime.ContentResolverNotifier;

/**
 * DatabaseConfig: the settings of one database, keyed by its database class.
 */
public final class DatabaseConfig {

  final Class<?> databaseClass;
  final ContentResolverNotifier modelNotifier;

  private DatabaseConfig(Builder builder) {
    databaseClass = builder.databaseClass;
    modelNotifier = builder.modelNotifier;
  }

  public static Builder builder(Class<?> databaseClass) {
    return new Builder(databaseClass);
  }

  public static final class Builder {

    private final Class<?> databaseClass;
    private ContentResolverNotifier modelNotifier;

    Builder(Class<?> databaseClass) {
      this.databaseClass = databaseClass;
    }

    /**
     * Sets the notifier that announces every write to this database's tables.
     */
    public Builder modelNotifier(ContentResolverNotifier notifier) {
      modelNotifier = notifier;
      return this;
    }

    public DatabaseConfig build() {
      return new DatabaseConfig(this);
    }
  }
}
