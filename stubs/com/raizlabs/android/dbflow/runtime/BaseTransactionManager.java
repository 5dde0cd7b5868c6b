// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransactionQueue;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

/**
 * BaseTransactionManager: hands transactions to a queue.
 */
public class BaseTransactionManager {

  private final ITransactionQueue queue;

  public BaseTransactionManager(ITransactionQueue transactionQueue,
      DatabaseDefinition databaseDefinition) {
    // This stub ignores databaseDefinition; DBFlow builds its batch save queue from it.
    queue = transactionQueue;
  }

  /**
   * Queues the transaction and makes sure the queue runs.
   */
  public void addTransaction(Transaction transaction) {
    queue.add(transaction);
    queue.startIfNotAlive();
  }

  /**
   * Takes the transaction off the queue if it has not run yet.
   */
  public void cancelTransaction(Transaction transaction) {
    queue.cancel(transaction);
  }
}
