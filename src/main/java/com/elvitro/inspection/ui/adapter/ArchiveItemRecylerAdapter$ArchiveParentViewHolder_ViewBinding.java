/*
 * Stores the four header views of an archive section in the holder and releases them on unbind. A
 * missing id, or a view of another type, in the header layout makes construction throw with the
 * quoted field name. unbind throws if it runs a second time.
 */
package com.elvitro.inspection.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

/**
 * Binds the state icon, date, type and expand icon of an archive section header.
 */
public class ArchiveItemRecylerAdapter$ArchiveParentViewHolder_ViewBinding implements Unbinder {
  private ArchiveItemRecylerAdapter.ArchiveParentViewHolder target;

  /**
   * Marked to run on the UI thread, where the views are touched.
   */
  @UiThread
  public ArchiveItemRecylerAdapter$ArchiveParentViewHolder_ViewBinding(
      ArchiveItemRecylerAdapter.ArchiveParentViewHolder target, View source) {
    this.target = target;

    target.archiveItemState = Utils.findRequiredViewAsType(source, R.id.archive_item_state, "field 'archiveItemState'", ImageView.class);
    target.archiveItemDate = Utils.findRequiredViewAsType(source, R.id.archive_item_date, "field 'archiveItemDate'", TextView.class);
    target.archiveItemInspectionType = Utils.findRequiredViewAsType(source, R.id.archive_item_inspection_type, "field 'archiveItemInspectionType'", TextView.class);
    // The view behind this id has to be an ImageView in the layout, or the lookup fails.
    target.expandCollapseView = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expandCollapseView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first while the views are still nulled through it.
    ArchiveItemRecylerAdapter.ArchiveParentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.archiveItemState = null;
    target.archiveItemDate = null;
    target.archiveItemInspectionType = null;
    target.expandCollapseView = null;
  }
}
