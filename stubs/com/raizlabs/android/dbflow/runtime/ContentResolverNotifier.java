// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.runtime;

import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * ContentResolverNotifier: announces each write as a content change of
 * content://authority/Table/ACTION, which a {@link FlowContentObserver} registered for that table
 * receives.
 */
public class ContentResolverNotifier {

  private final String authority;

  public ContentResolverNotifier(String authority) {
    this.authority = authority;
  }

  public void notifyModelChanged(Class<?> table, BaseModel.Action action) {
    FlowManager.getContext().getContentResolver().notifyChange(uri(authority, table, action), null);
  }

  /**
   * @return content://authority/Table, with the action as a last segment when it is not null.
   */
  static Uri uri(String authority, Class<?> table, BaseModel.Action action) {
    Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority)
        .appendPath(FlowManager.getTableName(table).replace("`", ""));
    if (action != null) {
      builder.appendPath(action.name());
    }
    return builder.build();
  }
}
