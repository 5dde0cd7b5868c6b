// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowConfig: the context and the database configs given to {@link FlowManager#a(d_2)}.
 */
public final class d_2 {

  final Context a;
  final List<com.raizlabs.android.dbflow.config.a_2> b;

  private d_2(a_2 builder) {
    a = builder.a;
    b = builder.b;
  }

  public static final class a_2 {

    private final Context a;
    private final List<com.raizlabs.android.dbflow.config.a_2> b = new ArrayList<>();

    public a_2(Context context) {
      a = context;
    }

    public a_2 a(com.raizlabs.android.dbflow.config.a_2 databaseConfig) {
      b.add(databaseConfig);
      return this;
    }

    public d_2 a() {
      return new d_2(this);
    }
  }
}
