/*
 * Binds PreviousConfigurationsFragment's list and empty-state text to the inflated layout and
 * routes clicks on the add button to onNewConfigurationFabClicked. The constructor must receive
 * the fragment's root view. unbind clears the two fields and the click listener, and may be called
 * only once.
 */
package com.elvitro.inspection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class PreviousConfigurationsFragment_ViewBinding implements Unbinder {
  private PreviousConfigurationsFragment target;

  private View viewAddConfiguration;

  @UiThread
  public PreviousConfigurationsFragment_ViewBinding(final PreviousConfigurationsFragment target,
      View source) {
    this.target = target;

    View view;
    // A view that is missing from the layout or of another type makes this throw, and the message
    // names the field.
    target.rvPreviousConfigurations = Utils.findRequiredViewAsType(source, R.id.rv_previous_configurations, "field 'rvPreviousConfigurations'", RecyclerView.class);
    target.emptyStateTextView = Utils.findRequiredViewAsType(source, R.id.previous_configuration_list_empty_state, "field 'emptyStateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.previous_configurations_bt_add_configuration, "method 'onNewConfigurationFabClicked'");
    viewAddConfiguration = view;
    // Debounced, so repeated taps made before the first is handled reach the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewConfigurationFabClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviousConfigurationsFragment target = this.target;
    // Guards against a second unbind after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPreviousConfigurations = null;
    target.emptyStateTextView = null;

    viewAddConfiguration.setOnClickListener(null);
    viewAddConfiguration = null;
  }
}
