/*
 * Finds the edit-vehicle form's input layout, text fields, type spinner and type label in the
 * given root view and assigns them to the EditVehicleFragment. A later unbind sets each of those
 * fields back to null so the fragment no longer holds the views.
 */
package com.elvitro.inspection.ui.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public final class EditVehicleFragment_ViewBinding implements Unbinder {
  private EditVehicleFragment target;

  public EditVehicleFragment_ViewBinding(EditVehicleFragment target, View source) {
    this.target = target;

    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.add_vehicle_til_name, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.etVehiclename = Utils.findRequiredViewAsType(source, R.id.add_vehicle_et_name, "field 'etVehiclename'", EditText.class);
    target.etLicensePlate = Utils.findRequiredViewAsType(source, R.id.add_vehicle_et_licenseplate, "field 'etLicensePlate'", EditText.class);
    target.spSelectVehicleType = Utils.findRequiredViewAsType(source, R.id.add_vehicle_spinner_type, "field 'spSelectVehicleType'", Spinner.class);
    target.tvVehicleType = Utils.findRequiredViewAsType(source, R.id.add_vehicle_tv_type, "field 'tvVehicleType'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the binding already counts as
    // cleared while the fragment's views are released. A null target here means unbind already
    // ran, so a second call throws.
    EditVehicleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextInputLayout = null;
    target.etVehiclename = null;
    target.etLicensePlate = null;
    target.spSelectVehicleType = null;
    target.tvVehicleType = null;
  }
}
