package com.raizlabs.android.dbflow.e.b.a;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Description: Work that a {@link f_2} applies to a database wrapper.
 */
public interface c_2 {
  /**
   * Applies the work to the given wrapper. Anything thrown here is caught by f_2.d() when run
   * inside a transaction.
   */
  void a(DatabaseWrapper databaseWrapper);
}
