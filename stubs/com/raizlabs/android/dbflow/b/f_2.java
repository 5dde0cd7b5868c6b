// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.b;

import java.util.Date;

/**
 * DateConverter: a Date is stored as its epoch milliseconds; null stays null.
 */
public class f_2 extends h_2<Long, Date> {

  public Long a(Date model) {
    return model == null ? null : model.getTime();
  }

  public Date a(Long data) {
    return data == null ? null : new Date(data);
  }
}
