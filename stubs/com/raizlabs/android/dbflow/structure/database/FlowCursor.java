// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * FlowCursor: reads columns by name; a missing column or NULL gives null, 0 or 0.
 */
public class FlowCursor extends CursorWrapper {

  public FlowCursor(Cursor cursor) {
    super(cursor);
  }

  public String getStringOrDefault(String columnName) {
    int index = getColumnIndex(columnName);
    return index == -1 || isNull(index) ? null : getString(index);
  }

  public int getIntOrDefault(String columnName) {
    int index = getColumnIndex(columnName);
    return index == -1 || isNull(index) ? 0 : getInt(index);
  }

  public long getLongOrDefault(String columnName) {
    int index = getColumnIndex(columnName);
    return index == -1 || isNull(index) ? 0 : getLong(index);
  }
}
