/*
 * Binds and releases the image view of an InspectionImageAdapter.ViewHolder. The constructor finds
 * the view with id pti_detail_iv_image in the source and assigns it, and throws if that view is
 * missing or is not an ImageView. unbind clears the field again.
 */
package com.elvitro.inspection.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class InspectionImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InspectionImageAdapter.ViewHolder target;

  @UiThread
  public InspectionImageAdapter$ViewHolder_ViewBinding(InspectionImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.pti_detail_iv_image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionImageAdapter.ViewHolder target = this.target;
    // The target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
