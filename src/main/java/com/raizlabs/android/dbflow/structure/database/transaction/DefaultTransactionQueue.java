package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Looper;

import com.raizlabs.android.dbflow.config.FlowLog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Description: The thread that runs the queue of transactions. It maintains one {@link LinkedBlockingQueue}
 * to queue up the {@link Transaction} when they are placed. As soon as items are placed on the queue
 * they are run.
 */
public class DefaultTransactionQueue extends Thread implements ITransactionQueue {

  /**
   * Flag that notifies this {@link Thread} to quit when ready
   */
  private boolean isQuitting = false;

  /**
   * Unbounded, so add() never waits for capacity.
   */
  private final LinkedBlockingQueue<Transaction> queue = new LinkedBlockingQueue<>();

  public DefaultTransactionQueue(String name) {
    super(name);
  }

  public void run() {
    // Gives the queue thread a Looper so work run on it can create Handlers.
    Looper.prepare();
    // Set on the queue thread itself, so every transaction it runs uses background priority.
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);


    while (true) {
      Transaction task;
      try {
        // Blocks until a transaction is queued.
        task = queue.take();
      } catch (InterruptedException e) {
        synchronized (this) {
          // An interrupt ends the loop only when the quit flag is set; otherwise waiting resumes.
          if (isQuitting) {
            break;
          }
        }
        continue;
      }
      // A transaction taken after the quit flag is set is dropped without running.
      if (!isQuitting)
        task.executeSync();
    }

    // Transactions still queued when the loop ends are discarded, not run.
    synchronized (queue) {
      queue.clear();
    }
  }


  @Override
  public void add(Transaction transaction) {
    // Transaction defines no equals(), so contains() compares by identity; two distinct
    // transactions with the same work are both queued.
    synchronized (queue) {
      // An instance already waiting in the queue is not added again.
      if (!queue.contains(transaction)) {
        queue.add(transaction);
      }
    }
  }

  @Override
  public void cancel(Transaction transaction) {
    synchronized (queue) {
      if (queue.contains(transaction)) {
        queue.remove(transaction);
      }
    }
  }

  @Override
  public void startIfNotAlive() {
    // Synchronized on the thread object so two callers cannot both reach start().
    synchronized (this) {
      if (!isAlive()) {
        try {
          // A thread that has already finished cannot be restarted; that exception is logged
          // instead of thrown.
          start();
        } catch (IllegalThreadStateException e) {
          FlowLog.log(FlowLog.Level.E, e);
        }
      }
    }
  }
}
