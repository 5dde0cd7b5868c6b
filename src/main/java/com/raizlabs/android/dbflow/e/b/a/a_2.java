package com.raizlabs.android.dbflow.e.b.a;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.runtime.BaseTransactionManager;

/**
 * Description: Transaction manager that dispatches {@link f_2} instances to a single
 * {@link b_2} queue thread.
 */
public class a_2 extends BaseTransactionManager {

  public a_2(DatabaseDefinition databaseDefinition) {
    // Each manager built here gets its own new b_2 queue thread, all with this same name.
    super(new b_2("DBFlow Transaction Queue"), databaseDefinition);
  }
}
