/*
 * Binds TemplateSelectionFragment's list, pull-to-refresh container and footer text to views in
 * the inflated layout; no click handlers are wired. unbind clears the three fields and throws if
 * called a second time.
 */
package com.elvitro.inspection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public final class TemplateSelectionFragment_ViewBinding implements Unbinder {
  private TemplateSelectionFragment target;

  @UiThread
  public TemplateSelectionFragment_ViewBinding(TemplateSelectionFragment target, View source) {
    this.target = target;

    // These lookups are required: a missing id or a wrong view type throws, and the quoted text
    // names the field.
    target.ptiListRecyclerView = Utils.findRequiredViewAsType(source, R.id.pti_list, "field 'ptiListRecyclerView'", RecyclerView.class);
    target.ptiRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pti_refresh_layout, "field 'ptiRefreshLayout'", SwipeRefreshLayout.class);
    target.footerTextView = Utils.findRequiredViewAsType(source, R.id.template_selection_footer, "field 'footerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.ptiListRecyclerView = null;
    target.ptiRefreshLayout = null;
    target.footerTextView = null;
  }
}
