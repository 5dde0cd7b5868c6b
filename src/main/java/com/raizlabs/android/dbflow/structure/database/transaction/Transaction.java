package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowLog;

/**
 * Description: A unit of database work with optional success and error callbacks.
 */
public final class Transaction {

  /**
   * Success callback, given the finished transaction.
   */
  public static interface Success {
    void onSuccess(Transaction transaction);
  }

  /**
   * Error callback, given the transaction and what it threw.
   */
  public static interface Error {
    void onError(Transaction transaction, Throwable error);
  }

  /**
   * Builds a {@link Transaction} with the full list of arguments.
   */
  public static final class Builder {

    final DatabaseDefinition databaseDefinition;

    /**
     * The callback upon successful completion of the transaction
     */
    Success successCallback;

    /**
     * The work that will be run.
     */
    final ITransaction transaction;

    /**
     * The callback when an error occurs on this transaction.
     */
    Error errorCallback;

    /**
     * The name of the transaction.
     */
    String name;

    /**
     * Whether callbacks are called directly instead of being posted to the main thread.
     */
    private boolean runCallbacksOnSameThread;

    /**
     * When true the work is passed to the database definition to run; otherwise it is
     * applied directly to the definition's wrapper. Default value is true.
     */
    boolean shouldRunInTransaction = true;

    /**
     * The work and the definition are fixed here; callbacks are optional and set afterwards.
     */
    public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
      this.transaction = transaction;
      this.databaseDefinition = databaseDefinition;
    }

    /**
     * Pass in null to get rid of the callback
     *
     * @param errorCallback The callback executed when an error is thrown inside
     *                      the {@link ITransaction}.
     * @return This builder.
     */
    public Builder error(Error errorCallback) {
      this.errorCallback = errorCallback;
      return this;
    }

    /**
     * Pass in null to get rid of the callback
     *
     * @param successCallback The callback that is executed after the work completes.
     * @return This builder.
     */
    public Builder success(Success successCallback) {
      this.successCallback = successCallback;
      return this;
    }

    /**
     * Builds a {@link Transaction} from this builder.
     */
    public Transaction build() {
      return new Transaction(this);
    }
  }

  /**
   * Handler on the main looper, created lazily. Success and error callbacks are posted through it.
   */
  static private Handler transactionHandler;

  /**
   * Created on first use; every instance targets the main looper.
   */
  static Handler getTransactionHandler() {
    // Handler(Looper.getMainLooper()) can be created from any thread, since it targets the main
    // looper rather than the caller's.
    if (transactionHandler == null) {
      transactionHandler = new Handler(Looper.getMainLooper());
    }
    return transactionHandler;
  }

  final DatabaseDefinition databaseDefinition;

  final Success successCallback;
  final Error errorCallback;

  final ITransaction transaction;

  /**
   * May be null; nothing in this class reads the name.
   */
  final String name;

  final boolean shouldRunInTransaction;

  final boolean runCallbacksOnSameThread;

  /**
   * Every builder field is copied here, so changing the builder afterwards does not affect this
   * transaction.
   */
  Transaction(Builder builder) {
    databaseDefinition = builder.databaseDefinition;
    errorCallback = builder.errorCallback;
    successCallback = builder.successCallback;
    transaction = builder.transaction;
    name = builder.name;
    shouldRunInTransaction = builder.shouldRunInTransaction;
    runCallbacksOnSameThread = builder.runCallbacksOnSameThread;
  }

  /**
   * Hands this transaction to the database definition's transaction manager.
   */
  public void execute() {
    // Only enqueues on the definition's manager; the work itself runs later, on the queue thread.
    databaseDefinition.getTransactionManager().addTransaction(this);
  }

  /**
   * Removes this transaction from the database definition's transaction manager.
   */
  public void cancel() {
    databaseDefinition.getTransactionManager().cancelTransaction(this);
  }

  /**
   * Runs the transaction. Called from the {@link DefaultTransactionQueue} queue thread.
   */
  public void executeSync() {
    // Catches Throwable, so Errors as well as Exceptions reach the error path. A success callback
    // run on this thread that throws is handled the same way.
    try {
      // With shouldRunInTransaction the definition runs the work through executeTransaction;
      // otherwise it runs directly on the wrapper from getWritableDatabase().
      if (shouldRunInTransaction) {
        databaseDefinition.executeTransaction(transaction);
      } else {
        // This is the definition's getWritableDatabase(), which returns a DatabaseWrapper.
        transaction.execute(databaseDefinition.getWritableDatabase());
      }

      // Callback onto UI thread
      if (successCallback != null) {
        // Reached only when the work returned without throwing.
        if (runCallbacksOnSameThread) {
          successCallback.onSuccess(this);
        } else {
          // Posting defers the callback to the main thread, so it can run after executeSync() has
          // returned.
          getTransactionHandler().post(new Runnable() {
            @Override
            public void run() {
              // Transaction.this is needed because inside the Runnable, this is the Runnable.
              successCallback.onSuccess(Transaction.this);
            }
          });
        }
      }
    } catch (final Throwable e) {
      // The error is logged before any callback is invoked.
      FlowLog.logError(e);

      // Callback onto UI thread
      if (errorCallback != null) {
        if (runCallbacksOnSameThread) {
          errorCallback.onError(this, e);
        } else {
          // e is declared final in the catch so the posted Runnable can capture it.
          getTransactionHandler().post(new Runnable() {
            @Override
            public void run() {
              errorCallback.onError(Transaction.this, e);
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
