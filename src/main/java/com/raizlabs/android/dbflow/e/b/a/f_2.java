package com.raizlabs.android.dbflow.e.b.a;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowLog;

/**
 * Description: A unit of database work with optional success and error callbacks.
 */
public final class f_2 {

  /**
   * Success callback, given the finished transaction.
   */
  public static interface c_2 {
    void a(f_2 transaction);
  }

  /**
   * Error callback, given the transaction and what it threw.
   */
  public static interface b_2 {
    void a(f_2 transaction, Throwable error);
  }

  /**
   * Builds a {@link f_2} with the full list of arguments.
   */
  public static final class a_2 {

    final DatabaseDefinition b;

    /**
     * The callback upon successful completion of the transaction
     */
    c_2 d;

    /**
     * The work that will be run.
     */
    final com.raizlabs.android.dbflow.e.b.a.c_2 a;

    /**
     * The callback when an error occurs on this transaction.
     */
    b_2 c;

    /**
     * The name of the transaction.
     */
    String e;

    /**
     * Whether callbacks are called directly instead of being posted to the main thread.
     */
    private boolean g;

    /**
     * When true the work is passed to the database definition to run; otherwise it is
     * applied directly to the definition's wrapper. Default value is true.
     */
    boolean f = true;

    /**
     * The work and the definition are fixed here; callbacks are optional and set afterwards.
     */
    public a_2(com.raizlabs.android.dbflow.e.b.a.c_2 transaction, DatabaseDefinition databaseDefinition) {
      this.a = transaction;
      this.b = databaseDefinition;
    }

    /**
     * Pass in null to get rid of the callback
     *
     * @param errorCallback The callback executed when an error is thrown inside
     *                      the {@link com.raizlabs.android.dbflow.e.b.a.c_2}.
     * @return This builder.
     */
    public a_2 a(b_2 errorCallback) {
      this.c = errorCallback;
      return this;
    }

    /**
     * Pass in null to get rid of the callback
     *
     * @param successCallback The callback that is executed after the work completes.
     * @return This builder.
     */
    public a_2 a(c_2 successCallback) {
      this.d = successCallback;
      return this;
    }

    /**
     * Builds a {@link f_2} from this builder.
     */
    public f_2 a() {
      return new f_2(this);
    }
  }

  /**
   * Handler on the main looper, created lazily. Success and error callbacks are posted through it.
   */
  static private Handler h;

  /**
   * Created on first use; every instance targets the main looper.
   */
  static Handler a() {
    if (h == null) {
      h = new Handler(Looper.getMainLooper());
    }
    return h;
  }

  final DatabaseDefinition d;

  final c_2 b;
  final b_2 a;

  final com.raizlabs.android.dbflow.e.b.a.c_2 c;

  final String e;

  final boolean f;

  final boolean g;

  f_2(a_2 builder) {
    d = builder.b;
    // Letters differ from the builder: here a is the error callback and b the success callback,
    // while the builder holds them in c and d.
    a = builder.c;
    b = builder.d;
    c = builder.a;
    e = builder.e;
    f = builder.f;
    g = builder.g;
  }

  /**
   * Hands this transaction to the database definition's transaction manager.
   */
  public void b() {
    // Only enqueues on the definition's manager; the work itself runs later, on the queue thread.
    d.getTransactionManager().addTransaction(this);
  }

  /**
   * Removes this transaction from the database definition's transaction manager.
   */
  public void c() {
    d.getTransactionManager().cancelTransaction(this);
  }

  /**
   * Runs the transaction. Called from the {@link com.raizlabs.android.dbflow.e.b.a.b_2} queue thread.
   */
  public void d() {
    try {
      // With f true the definition runs the work through d.executeTransaction(c); otherwise c runs
      // directly on the wrapper from d.getWritableDatabase().
      if (f) {
        d.executeTransaction(c);
      } else {
        c.a(d.getWritableDatabase());
      }

      // Callback onto UI thread
      if (b != null) {
        if (g) {
          b.a(this);
        } else {
          // Posting defers the callback to the main thread, so it can run after d() has returned.
          a().post(new Runnable() {
            @Override
            public void run() {
              f_2.this.b.a(f_2.this);
            }
          });
        }
      }
    } catch (final Throwable e) {
      // The error is logged before any callback is invoked.
      FlowLog.logError(e);

      // Callback onto UI thread
      if (a != null) {
        if (g) {
          a.a(this, e);
        } else {
          a().post(new Runnable() {
            @Override
            public void run() {
              f_2.this.a.a(f_2.this, e);
            }
          });
        }
      } else {
        // With no error callback the failure is rethrown wrapped; on the queue thread it escapes
        // run() and ends that thread.
        throw new RuntimeException("An exception occurred while executing a transaction", e);
      }
    }
  }
}
