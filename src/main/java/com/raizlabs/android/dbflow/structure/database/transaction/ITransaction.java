package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Description: Work that a {@link Transaction} applies to a database wrapper.
 */
public interface ITransaction {
  /**
   * Applies the work to the given wrapper. Anything thrown here is caught by Transaction.executeSync() when run
   * inside a transaction.
   */
  void execute(DatabaseWrapper databaseWrapper);
}
