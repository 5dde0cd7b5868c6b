/*
 * Looks up five views in a saved-configuration card, stores them in the holder, and releases them
 * on unbind. Every lookup is required, so a missing id, or a view of another kind where a Button
 * is expected, makes construction throw and name the field. A second unbind throws.
 */
package com.elvitro.inspection.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

/**
 * Binds the card, its vehicle rows container, the time and the edit and start buttons of a saved
 * configuration.
 */
public class PreviousConfigurationsRecyclerAdapter$PreviousConfigViewHolder_ViewBinding implements Unbinder {
  private PreviousConfigurationsRecyclerAdapter.PreviousConfigViewHolder target;

  @UiThread
  public PreviousConfigurationsRecyclerAdapter$PreviousConfigViewHolder_ViewBinding(
      PreviousConfigurationsRecyclerAdapter.PreviousConfigViewHolder target, View source) {
    this.target = target;

    target.cvPreviousConfig = Utils.findRequiredViewAsType(source, R.id.cv_previous_config, "field 'cvPreviousConfig'", CardView.class);
    target.layoutPreviousConfigs = Utils.findRequiredViewAsType(source, R.id.previous_configitem_layout, "field 'layoutPreviousConfigs'", LinearLayout.class);
    target.tvConfigItemTime = Utils.findRequiredViewAsType(source, R.id.tv_configitem_time, "field 'tvConfigItemTime'", TextView.class);
    // Both controls have ids starting with iv_ yet must be Buttons; the type check follows the
    // class given here, not the id.
    target.btEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit_configuration, "field 'btEdit'", Button.class);
    target.btStart = Utils.findRequiredViewAsType(source, R.id.iv_start_inspection, "field 'btStart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviousConfigurationsRecyclerAdapter.PreviousConfigViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvPreviousConfig = null;
    target.layoutPreviousConfigs = null;
    // Nulling the fields lets the holder outlive its views without keeping references to them.
    target.tvConfigItemTime = null;
    target.btEdit = null;
    target.btStart = null;
  }
}
