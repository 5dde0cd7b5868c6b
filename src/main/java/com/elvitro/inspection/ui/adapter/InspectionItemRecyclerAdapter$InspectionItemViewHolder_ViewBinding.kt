/*
 * Fills the eight view properties of an inspection-item row holder from its inflated row view, and
 * later releases the holder reference. Every lookup runs in the constructor, so the holder can be
 * used straight after this object is created. unbind may be called only once.
 */
package com.elvitro.inspection.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.elvitro.inspection.R

class `InspectionItemRecyclerAdapter$InspectionItemViewHolder_ViewBinding`(private var target: InspectionItemRecyclerAdapter.InspectionItemViewHolder?, view: View) : Unbinder {

    init {

        // Required lookups throw an exception naming the field when an id is missing from the row
        // layout. The typed lookups also cast the found view, so an id that points to a different
        // widget class fails here instead of at bind time.
        this.target!!.elementView = Utils.findRequiredView(view, R.id.pti_element_item, "field 'elementView'")
        this.target!!.elementTitleTextView = Utils.findRequiredViewAsType(view, R.id.pti_element_title, "field 'elementTitleTextView'", TextView::class.java)
        this.target!!.elementSubtitleTextView = Utils.findRequiredViewAsType(view, R.id.pti_element_subtitle, "field 'elementSubtitleTextView'", TextView::class.java)
        this.target!!.elementVehicleImageView = Utils.findRequiredViewAsType(view, R.id.pti_element_vehicle, "field 'elementVehicleImageView'", ImageView::class.java)
        this.target!!.elementStateView = Utils.findRequiredViewAsType(view, R.id.pti_element_state, "field 'elementStateView'", ImageView::class.java)
        this.target!!.measuredInfoTextView = Utils.findRequiredViewAsType(view, R.id.pti_element_tv_additional_info, "field 'measuredInfoTextView'", TextView::class.java)
        this.target!!.photoRequiredImageView = Utils.findRequiredViewAsType(view, R.id.pti_element_iv_photo_required, "field 'photoRequiredImageView'", ImageView::class.java)
        this.target!!.commentRequiredImageView = Utils.findRequiredViewAsType(view, R.id.pti_element_iv_comment_required, "field 'commentRequiredImageView'", ImageView::class.java)
    }

    override fun unbind() {
        // A second unbind finds target already null and throws IllegalStateException.
        this.target
                ?: throw IllegalStateException("Bindings already cleared.")

        // lateinit view properties cannot be reset to null from Kotlin; only the target reference is released
        this.target = null
    }
}
