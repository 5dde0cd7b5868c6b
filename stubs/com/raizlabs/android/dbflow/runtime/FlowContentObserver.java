// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.runtime;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * FlowContentObserver: receives the changes a {@link ContentResolverNotifier} with the same authority
 * announces for the registered tables, and tells its listeners which table changed and how.
 * Listeners may be called off the main thread.
 */
public class FlowContentObserver extends ContentObserver {

  public interface OnModelStateChangedListener {
    void onModelStateChanged(Class<?> table, BaseModel.Action action, SQLOperator[] primaryKeyValues);
  }

  private final String authority;
  private final Map<String, Class<?>> tables = new ConcurrentHashMap<>();
  private final Set<OnModelStateChangedListener> listeners = new CopyOnWriteArraySet<>();

  public FlowContentObserver(String authority) {
    super(null);
    this.authority = authority;
  }

  /**
   * Registers for the changes of the table.
   */
  public void registerForContentChanges(Context context, Class<?> table) {
    Uri uri = ContentResolverNotifier.uri(authority, table, null);
    tables.put(uri.getLastPathSegment(), table);
    context.getContentResolver().registerContentObserver(uri, true, this);
  }

  public void unregisterForContentChanges(Context context) {
    context.getContentResolver().unregisterContentObserver(this);
    tables.clear();
  }

  public void addModelChangeListener(OnModelStateChangedListener listener) {
    listeners.add(listener);
  }

  public void removeModelChangeListener(OnModelStateChangedListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onChange(boolean selfChange, Uri uri) {
    List<String> segments = uri == null ? null : uri.getPathSegments();
    if (segments == null || segments.size() < 2) {
      return;
    }
    Class<?> table = tables.get(segments.get(0));
    if (table == null) {
      return;
    }
    BaseModel.Action action = BaseModel.Action.valueOf(segments.get(1));
    for (OnModelStateChangedListener listener : listeners) {
      // This stub always passes no primary key values; DBFlow parses them from the change URI.
      listener.onModelStateChanged(table, action, new SQLOperator[0]);
    }
  }
}
