package com.raizlabs.android.dbflow.e.b;

/**
 * Description: Implemented by the open helpers; gives access to the wrapped database.
 */
public interface l {

  /**
   * On the primary helper this runs e_2.b(); the secondary helper leaves it empty.
   */
  void a();

  /**
   * @return the {@link i_2} that wraps the writable database.
   */
  i_2 b();

}
