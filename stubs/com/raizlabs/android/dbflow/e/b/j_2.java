// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.e.b;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * FlowCursor: reads columns by name; a missing column or NULL gives null, 0 or 0.
 */
public class j_2 extends CursorWrapper {

  public j_2(Cursor cursor) {
    super(cursor);
  }

  public String a(String columnName) {
    int index = getColumnIndex(columnName);
    return index == -1 || isNull(index) ? null : getString(index);
  }

  public int b(String columnName) {
    int index = getColumnIndex(columnName);
    return index == -1 || isNull(index) ? 0 : getInt(index);
  }

  public long c(String columnName) {
    int index = getColumnIndex(columnName);
    return index == -1 || isNull(index) ? 0 : getLong(index);
  }
}
