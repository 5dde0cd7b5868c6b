package com.raizlabs.android.dbflow.e.b.a;

import android.os.Looper;

import com.raizlabs.android.dbflow.config.FlowLog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Description: The thread that runs the queue of transactions. It maintains one {@link LinkedBlockingQueue}
 * to queue up the {@link f_2} when they are placed. As soon as items are placed on the queue
 * they are run.
 */
public class b_2 extends Thread implements d_2 {

  /**
   * Flag that notifies this {@link Thread} to quit when ready
   */
  private boolean b = false;

  private final LinkedBlockingQueue<f_2> a = new LinkedBlockingQueue<>();

  public b_2(String name) {
    super(name);
  }

  public void run() {
    // Gives the queue thread a Looper so work run on it can create Handlers.
    Looper.prepare();
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);


    while (true) {
      f_2 task;
      try {
        // Blocks until a transaction is queued.
        task = a.take();
      } catch (InterruptedException e) {
        synchronized (this) {
          // An interrupt ends the loop only when the quit flag is set; otherwise waiting resumes.
          if (b) {
            break;
          }
        }
        continue;
      }
      if (!b)
        task.d();
    }

    synchronized (a) {
      a.clear();
    }
  }


  @Override
  public void a(f_2 transaction) {
    synchronized (a) {
      // An instance already waiting in the queue is not added again.
      if (!a.contains(transaction)) {
        a.add(transaction);
      }
    }
  }

  @Override
  public void b(f_2 transaction) {
    synchronized (a) {
      if (a.contains(transaction)) {
        a.remove(transaction);
      }
    }
  }

  @Override
  public void a() {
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
