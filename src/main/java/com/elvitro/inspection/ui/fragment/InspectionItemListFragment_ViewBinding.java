/*
 * Binds the fragment's RecyclerView field from the inflated layout and clears it on unbind. A
 * missing or differently typed view throws at bind time, and a second unbind throws
 * IllegalStateException.
 */
package com.elvitro.inspection.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class InspectionItemListFragment_ViewBinding implements Unbinder {
  private InspectionItemListFragment target;

  public InspectionItemListFragment_ViewBinding(InspectionItemListFragment target, View source) {
    this.target = target;

    target.ptiElementsRecyclerView = Utils.findRequiredViewAsType(source, R.id.pti_element_list, "field 'ptiElementsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InspectionItemListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptiElementsRecyclerView = null;
  }
}
