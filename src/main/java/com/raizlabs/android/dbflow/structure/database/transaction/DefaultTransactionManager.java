package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.runtime.BaseTransactionManager;

/**
 * Description: Transaction manager that dispatches {@link Transaction} instances to a single
 * {@link DefaultTransactionQueue} queue thread.
 */
public class DefaultTransactionManager extends BaseTransactionManager {

  /**
   * The definition is passed on to BaseTransactionManager; this class only chooses the queue.
   */
  public DefaultTransactionManager(DatabaseDefinition databaseDefinition) {
    // Each manager built here gets its own new DefaultTransactionQueue thread, all with this same
    // name.
    super(new DefaultTransactionQueue("DBFlow Transaction Queue"), databaseDefinition);
  }
}
