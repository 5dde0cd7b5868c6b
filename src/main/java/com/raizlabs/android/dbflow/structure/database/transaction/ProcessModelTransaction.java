package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description: Runs a callback for each model in a list and reports progress to an
 * optional listener.
 */
public class ProcessModelTransaction<TModel> implements ITransaction {

  /**
   * current is the zero-based index of the model just processed; total is the list size.
   */
  public static interface OnModelProcessListener<TModel> {
    void onModelProcessed(long current, long total, TModel modifiedModel);
  }

  /**
   * The callback that's called on each model
   *
   * @param <TModel> The class that implements this
   */
  public static interface ProcessModel<TModel> {
    /**
     * Called for each model processed by this transaction.
     *
     * @param model The model we are processing
     */
    void processModel(TModel model, DatabaseWrapper wrapper);
  }

  /**
   * Builds {@link ProcessModelTransaction} with the models to process and an
   * optional {@link OnModelProcessListener}
   *
   * @param <TModel> The model we process.
   */
  public static final class Builder<TModel> {

    /**
     * Models keep insertion order, and a model added twice is processed twice.
     */
    List<TModel> models = new ArrayList<>();

    /*
     * The listener for each model that we modify
     */
    OnModelProcessListener<TModel> processListener;

    /**
     * The callback where manipulate the model
     */
    private final ProcessModel<TModel> processModel;

    private boolean runProcessListenerOnSameThread;

    /**
     * The callback is required for a non-empty list, because execute() calls it for every model.
     */
    public Builder(ProcessModel<TModel> callback) {
      this.processModel = callback;
    }

    /**
     * A null model is added as is and later passed to the callback.
     */
    public Builder<TModel> add(TModel model) {
      models.add(model);
      return this;
    }

    /**
     * The parameter shadows the field, so this.models names the target list.
     */
    public Builder<TModel> addAll(Collection<? extends TModel> models) {
      // A null collection is ignored rather than throwing.
      if (models != null) {
        this.models.addAll(models);
      }

      return this;
    }


    public ProcessModelTransaction<TModel> build() {
      return new ProcessModelTransaction<>(this);
    }
  }

  /*
   * Where we keep the progress of the processed models
   */
  final OnModelProcessListener<TModel> processListener;

  /**
   * The list of models to act upon
   */
  final List<TModel> models;

  /**
   * The {@link ProcessModel} that will act upon each model.
   */
  final ProcessModel<TModel> processModel;

  /**
   * When true the listener is called on the processing thread instead of being posted
   * to the main thread.
   */
  final boolean runProcessListenerOnSameThread;

  /**
   * Package-private; Builder.build() is the public way to create one.
   */
  ProcessModelTransaction(Builder<TModel> builder) {
    processListener = builder.processListener;
    // The transaction shares the builder's list, so models added to the builder after build()
    // are processed too.
    models = builder.models;
    processModel = builder.processModel;
    runProcessListenerOnSameThread = builder.runProcessListenerOnSameThread;
  }

  @Override
  public void execute(DatabaseWrapper databaseWrapper) {
    // An empty list calls neither the callback nor the listener.
    if (models != null) {
      final int size = models.size();
      // size is read once, so the list must not shrink while processing runs.
      for (int i = 0; i < size; i++) {
        final TModel model = models.get(i);
        // The callback runs before the listener, so progress always refers to a model already
        // processed. If it throws, the loop stops and later models are neither processed nor
        // reported.
        processModel.processModel(model, databaseWrapper);

        // publish progress.
        if (processListener != null) {
          if (runProcessListenerOnSameThread) {
            // For 3 models, the last call reports (2, 3, model), because current is zero-based.
            processListener.onModelProcessed(i, size, model);
          } else {
            // Copied into a final local so the posted Runnable keeps this iteration's index.
            final int currentIndex = i;
            // Posted calls run later on the main thread and may arrive after the loop has
            // finished.
            Transaction.getTransactionHandler()
                .post(new Runnable() {
                  @Override
                  public void run() {
                    processListener.onModelProcessed(currentIndex, size, model);
                  }
                });
          }
        }
      }
    }
  }
}
