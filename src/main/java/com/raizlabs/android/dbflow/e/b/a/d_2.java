package com.raizlabs.android.dbflow.e.b.a;

/**
 * Description: Dispatches a transaction to a queue. This is used
 * in the actual queue threads
 */
public interface d_2 {

  /**
   * Enqueues a {@link f_2} into the database queue.
   */
  void a(f_2 transaction);

  /**
   * Dequeues a {@link f_2} from the database queue.
   */
  void b(f_2 transaction);

  /**
   * Ensures the queue has started after tasks are added
   */
  void a();

}
