/*
 * Binds a TemplateViewHolder's name text and location icon by their ids in the source view. Each
 * lookup throws if its view is missing or has the wrong type. unbind drops the target and then
 * sets both fields to null.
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

public class TemplateRecyclerAdapter$TemplateViewHolder_ViewBinding implements Unbinder {
  private TemplateRecyclerAdapter.TemplateViewHolder target;

  @UiThread
  public TemplateRecyclerAdapter$TemplateViewHolder_ViewBinding(
      TemplateRecyclerAdapter.TemplateViewHolder target, View source) {
    this.target = target;

    target.templateName = Utils.findRequiredViewAsType(source, R.id.pti_item_tv_name, "field 'templateName'", TextView.class);
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.pti_item_iv_location, "field 'locationImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateRecyclerAdapter.TemplateViewHolder target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templateName = null;
    target.locationImageView = null;
  }
}
