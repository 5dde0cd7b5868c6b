/*
 * Connects VehicleListFragment to its inflated layout. The vehicle list, empty-state hint, refresh
 * container and footer are stored in the fragment, and the add-vehicle button calls
 * onAddVehicleButtonClicked. unbind undoes both and is allowed only once.
 */
package com.elvitro.inspection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public final class VehicleListFragment_ViewBinding implements Unbinder {
  private VehicleListFragment target;

  /**
   * Kept so unbind can take the listener off the add button.
   */
  private View viewAddVehicle;

  @UiThread
  public VehicleListFragment_ViewBinding(final VehicleListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type, and the
    // message names the field.
    target.vehicleListView = Utils.findRequiredViewAsType(source, R.id.settings_vehicles_list, "field 'vehicleListView'", ListView.class);
    target.tvEmptyStateHint = Utils.findRequiredViewAsType(source, R.id.vehicle_list_empty_state, "field 'tvEmptyStateHint'", TextView.class);
    target.vehiclesRefreshLayout = Utils.findRequiredViewAsType(source, R.id.settings_vehicles_refresh_layout, "field 'vehiclesRefreshLayout'", SwipeRefreshLayout.class);
    target.footerTextView = Utils.findRequiredViewAsType(source, R.id.vehicle_list_footer, "field 'footerTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settings_bt_add_vehicle, "method 'onAddVehicleButtonClicked'");
    viewAddVehicle = view;
    // Debouncing keeps a fast double tap from calling onAddVehicleButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddVehicleButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleListFragment target = this.target;
    // Rejects a second unbind, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleListView = null;
    target.tvEmptyStateHint = null;
    target.vehiclesRefreshLayout = null;
    target.footerTextView = null;

    // Taking the listener off the add button leaves the view without a reference back to the
    // fragment.
    viewAddVehicle.setOnClickListener(null);
    viewAddVehicle = null;
  }
}
