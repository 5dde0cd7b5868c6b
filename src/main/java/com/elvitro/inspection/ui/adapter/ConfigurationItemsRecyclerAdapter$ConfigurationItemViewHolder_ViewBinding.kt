/*
 * Fills the seven view properties of a configuration-list row holder from its inflated row view,
 * and later releases the holder reference. The constructor does every lookup at once, so the
 * holder is fully wired as soon as this object exists. unbind works only once: a second call
 * fails.
 */
package com.elvitro.inspection.ui.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.elvitro.inspection.R

class `ConfigurationItemsRecyclerAdapter$ConfigurationItemViewHolder_ViewBinding`
    (private var target: ConfigurationItemsRecyclerAdapter.ConfigurationItemViewHolder?, view: View) : Unbinder {

    init {

        // Each required lookup throws an exception naming the field when the id is absent from the
        // row layout, so a layout missing any of these ids breaks holder creation instead of
        // leaving a property uninitialised.
        this.target!!.ivVehicleIcon = Utils.findRequiredViewAsType(view, R.id.iv_icon_vehicle, "field 'ivVehicleIcon'", ImageView::class.java)
        this.target!!.tvVehicleName = Utils.findRequiredViewAsType(view, R.id.tv_vehiclename, "field 'tvVehicleName'", TextView::class.java)
        this.target!!.tvTemplate = Utils.findRequiredViewAsType(view, R.id.tv_templatename, "field 'tvTemplate'", TextView::class.java)
        this.target!!.layoutVehicle = Utils.findRequiredView(view, R.id.layout_vehicle, "field 'layoutVehicle'")
        this.target!!.layoutTemplate = Utils.findRequiredView(view, R.id.layout_template, "field 'layoutTemplate'")
        this.target!!.editTemplateButton = Utils.findRequiredViewAsType(view, R.id.bt_edit_template, "field 'editTemplateButton'", ImageButton::class.java)
        this.target!!.editVehicleButton = Utils.findRequiredViewAsType(view, R.id.bt_edit_vehicle, "field 'editVehicleButton'", ImageButton::class.java)
    }

    override fun unbind() {
        // The elvis check turns a repeated unbind into an IllegalStateException, because the first
        // call already set target to null.
        this.target
                ?: throw IllegalStateException("Bindings already cleared.")

        // lateinit view properties cannot be reset to null from Kotlin; only the target reference is released
        this.target = null
    }
}
