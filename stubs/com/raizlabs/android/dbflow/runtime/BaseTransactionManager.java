// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.e.b.a.f_2;

/**
 * BaseTransactionManager: hands transactions to a queue.
 */
public class BaseTransactionManager {

  private final com.raizlabs.android.dbflow.e.b.a.d_2 queue;

  public BaseTransactionManager(com.raizlabs.android.dbflow.e.b.a.d_2 transactionQueue,
      com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    queue = transactionQueue;
  }

  /**
   * Queues the transaction and makes sure the queue runs.
   */
  public void addTransaction(f_2 transaction) {
    queue.a(transaction);
    queue.a();
  }

  /**
   * Takes the transaction off the queue if it has not run yet.
   */
  public void cancelTransaction(f_2 transaction) {
    queue.b(transaction);
  }
}
