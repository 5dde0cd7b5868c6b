// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowConfig: the context and the database configs given to {@link FlowManager#init(FlowConfig)}.
 */
public final class FlowConfig {

  final Context context;
  final List<DatabaseConfig> databaseConfigs;

  private FlowConfig(Builder builder) {
    context = builder.context;
    databaseConfigs = builder.databaseConfigs;
  }

  public static final class Builder {

    private final Context context;
    private final List<DatabaseConfig> databaseConfigs = new ArrayList<>();

    public Builder(Context context) {
      this.context = context;
    }

    public Builder addDatabaseConfig(DatabaseConfig databaseConfig) {
      databaseConfigs.add(databaseConfig);
      return this;
    }

    public FlowConfig build() {
      return new FlowConfig(this);
    }
  }
}
