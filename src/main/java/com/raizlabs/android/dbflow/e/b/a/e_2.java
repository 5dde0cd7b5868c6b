package com.raizlabs.android.dbflow.e.b.a;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description: Runs a callback for each model in a list and reports progress to an
 * optional listener.
 */
public class e_2<TModel> implements com.raizlabs.android.dbflow.e.b.a.c_2 {

  /**
   * current is the zero-based index of the model just processed; total is the list size.
   */
  public static interface b_2<TModel> {
    void a(long current, long total, TModel modifiedModel);
  }

  /**
   * The callback that's called on each model
   *
   * @param <TModel> The class that implements this
   */
  public static interface c_2<TModel> {
    /**
     * Called for each model processed by this transaction.
     *
     * @param model The model we are processing
     */
    void a(TModel model, DatabaseWrapper wrapper);
  }

  /**
   * Builds {@link e_2} with the models to process and an
   * optional {@link b_2}
   *
   * @param <TModel> The model we process.
   */
  public static final class a_2<TModel> {

    /**
     * Models keep insertion order, and a model added twice is processed twice.
     */
    List<TModel> b = new ArrayList<>();

    /*
     * The listener for each model that we modify
     */
    b_2<TModel> a;

    /**
     * The callback where manipulate the model
     */
    private final c_2<TModel> c;

    private boolean d;

    public a_2(c_2<TModel> callback) {
      this.c = callback;
    }

    public a_2<TModel> a(TModel model) {
      b.add(model);
      return this;
    }

    public a_2<TModel> a(Collection<? extends TModel> models) {
      // A null collection is ignored rather than throwing.
      if (models != null) {
        this.b.addAll(models);
      }

      return this;
    }


    public e_2<TModel> a() {
      return new e_2<>(this);
    }
  }

  /*
   * Where we keep the progress of the processed models
   */
  final b_2<TModel> a;

  /**
   * The list of models to act upon
   */
  final List<TModel> b;

  /**
   * The {@link c_2} that will act upon each model.
   */
  final c_2<TModel> c;

  /**
   * When true the listener is called on the processing thread instead of being posted
   * to the main thread.
   */
  final boolean d;

  e_2(a_2<TModel> builder) {
    a = builder.a;
    // The transaction shares the builder's list, so models added to the builder after a() are
    // processed too.
    b = builder.b;
    c = builder.c;
    d = builder.d;
  }

  @Override
  public void a(DatabaseWrapper databaseWrapper) {
    if (b != null) {
      final int size = b.size();
      // size is read once, so the list must not shrink while processing runs.
      for (int i = 0; i < size; i++) {
        final TModel model = b.get(i);
        c.a(model, databaseWrapper);

        // publish progress.
        if (a != null) {
          if (d) {
            // For 3 models, the last call reports (2, 3, model), because current is zero-based.
            a.a(i, size, model);
          } else {
            // Copied into a final local so the posted Runnable keeps this iteration's index.
            final int currentIndex = i;
            // Posted calls run later on the main thread and may arrive after the loop has
            // finished.
            f_2.a()
                .post(new Runnable() {
                  @Override
                  public void run() {
                    e_2.this.a.a(currentIndex, size, model);
                  }
                });
          }
        }
      }
    }
  }
}
