/*
 * Looks up the archive list and its empty-state text in the inflated layout and stores them in the
 * ArchiveFragment's fields, then clears them on unbind. The constructor must run first, and unbind
 * may run only once.
 */
package com.elvitro.inspection.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public final class ArchiveFragment_ViewBinding implements Unbinder {
  private ArchiveFragment target;

  public ArchiveFragment_ViewBinding(ArchiveFragment target, View source) {
    this.target = target;

    // Fails with an error naming this field when the layout has no view with this id.
    target.archiveItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_archive_list, "field 'archiveItemsRecyclerView'", RecyclerView.class);
    target.archiveEmptyState = Utils.findRequiredViewAsType(source, R.id.archive_tv_emptystate, "field 'archiveEmptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    ArchiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.archiveItemsRecyclerView = null;
    target.archiveEmptyState = null;
  }
}
