// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/**
 * DateConverter: a Date is stored as its epoch milliseconds; null stays null.
 */
public class DateConverter extends TypeConverter<Long, Date> {

  @Override
  public Long getDBValue(Date model) {
    return model == null ? null : model.getTime();
  }

  @Override
  public Date getModelValue(Long data) {
    return data == null ? null : new Date(data);
  }
}
