/*
 * Binds an InspectionMetaItemViewHolder's title and value text views by id from the source view,
 * and throws if either is missing or is not a TextView. unbind clears both references.
 */
package com.elvitro.inspection.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class InspectionMetaItemAdapter$InspectionMetaItemViewHolder_ViewBinding implements Unbinder {
  private InspectionMetaItemAdapter.InspectionMetaItemViewHolder target;

  @UiThread
  public InspectionMetaItemAdapter$InspectionMetaItemViewHolder_ViewBinding(
      InspectionMetaItemAdapter.InspectionMetaItemViewHolder target, View source) {
    this.target = target;

    target.metaItemTitleTextView = Utils.findRequiredViewAsType(source, R.id.inspection_meta_item_tv_title, "field 'metaItemTitleTextView'", TextView.class);
    target.metaItemValueTextView = Utils.findRequiredViewAsType(source, R.id.inspection_meta_item_tv_value, "field 'metaItemValueTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionMetaItemAdapter.InspectionMetaItemViewHolder target = this.target;
    // unbind can run only once: the target is set to null before the fields are cleared, so a
    // second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.metaItemTitleTextView = null;
    target.metaItemValueTextView = null;
  }
}
