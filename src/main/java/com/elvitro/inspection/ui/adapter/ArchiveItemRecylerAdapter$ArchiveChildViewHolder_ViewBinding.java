/*
 * Stores three row views in the holder and releases them again on unbind. Construction throws,
 * naming the field, when an id is missing from the row or the view there has another type. unbind
 * works only once.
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
 * Binds the vehicle icon, vehicle name and template name of an archived inspection row.
 */
public class ArchiveItemRecylerAdapter$ArchiveChildViewHolder_ViewBinding implements Unbinder {
  private ArchiveItemRecylerAdapter.ArchiveChildViewHolder target;

  @UiThread
  public ArchiveItemRecylerAdapter$ArchiveChildViewHolder_ViewBinding(
      ArchiveItemRecylerAdapter.ArchiveChildViewHolder target, View source) {
    this.target = target;

    // The quoted text serves only to name the field in the error raised when the lookup fails.
    target.iconVehicle = Utils.findRequiredViewAsType(source, R.id.iv_icon_vehicle, "field 'iconVehicle'", ImageView.class);
    target.tvVehicleName = Utils.findRequiredViewAsType(source, R.id.tv_vehiclename, "field 'tvVehicleName'", TextView.class);
    target.tvTemplateName = Utils.findRequiredViewAsType(source, R.id.tv_templatename, "field 'tvTemplateName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveItemRecylerAdapter.ArchiveChildViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding keeps no holder
    // afterwards.
    this.target = null;

    target.iconVehicle = null;
    target.tvVehicleName = null;
    target.tvTemplateName = null;
  }
}
