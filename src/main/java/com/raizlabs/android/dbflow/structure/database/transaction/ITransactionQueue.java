package com.raizlabs.android.dbflow.structure.database.transaction;

/**
 * Description: Dispatches a transaction to a queue. This is used
 * in the actual queue threads
 */
public interface ITransactionQueue {

  /**
   * Enqueues a {@link Transaction} into the database queue.
   */
  void add(Transaction transaction);

  /**
   * Dequeues a {@link Transaction} from the database queue.
   */
  void cancel(Transaction transaction);

  /**
   * Ensures the queue has started after tasks are added
   */
  void startIfNotAlive();

}
