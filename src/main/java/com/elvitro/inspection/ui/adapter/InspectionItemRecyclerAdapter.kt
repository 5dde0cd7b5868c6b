/*
 * Lists inspection items in a RecyclerView. Each row shows the item's result icon, name,
 * description and optional measured text, plus markers for a photo or comment it still needs.
 * Services are injected at construction, and each holder inflates one row layout. Every bind
 * rewrites all the row's views and click listeners. The vehicle icon comes from the inspection
 * combination's lookup of the vehicle the item belongs to. Clicks report the bound item object
 * itself to the row listener.
 */
package com.elvitro.inspection.ui.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.model.InspectionItem
import com.elvitro.inspection.model.Vehicle
import com.elvitro.inspection.ui.callback.InspectionItemRowListener

import javax.inject.Inject

/**
 * inspectionCombination is used only to find each item's vehicle; the listener receives items, not
 * positions, so the caller never maps indexes back.
 */
class InspectionItemRecyclerAdapter(inspectionItemList: List<InspectionItem>,
                                    private val inspectionItemInteractionHandler: InspectionItemRowListener,
                                    private val inspectionCombination: InspectionCombination) : RecyclerView.Adapter<InspectionItemRecyclerAdapter.InspectionItemViewHolder>() {

    @Inject
    lateinit var context: Context

    /**
     * Items are addressed by bind position alone, so the list's order and size must match what
     * RecyclerView was last told.
     */
    private val items: List<InspectionItem> = inspectionItemList

    init {
        // Injecting here sets context before any bind can call ContextCompat with it.
        BaseApplication.getComponent().inject(this)
    }

    class InspectionItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            @BindView(R.id.pti_element_item)
            lateinit var elementView: View

            @BindView(R.id.pti_element_title)
            lateinit var elementTitleTextView: TextView

            @BindView(R.id.pti_element_subtitle)
            lateinit var elementSubtitleTextView: TextView

            @BindView(R.id.pti_element_vehicle)
            lateinit var elementVehicleImageView: ImageView

            @BindView(R.id.pti_element_state)
            lateinit var elementStateView: ImageView

            @BindView(R.id.pti_element_tv_additional_info)
            lateinit var measuredInfoTextView: TextView

            @BindView(R.id.pti_element_iv_photo_required)
            lateinit var photoRequiredImageView: ImageView

            @BindView(R.id.pti_element_iv_comment_required)
            lateinit var commentRequiredImageView: ImageView

        init {
                // ButterKnife.bind finds this holder's _ViewBinding class, which assigns all eight
                // lateinit views for the row.
                ButterKnife.bind(this, view)
            }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): InspectionItemViewHolder {
        return inflateViewHolder(viewGroup, viewType)
    }

    override fun onBindViewHolder(viewHolder: InspectionItemViewHolder, position: Int) {
        bindViewHolderData(viewHolder, position);
    }

    fun inflateViewHolder(viewGroup: ViewGroup, viewType: Int): InspectionItemViewHolder {
        // Create a new view
        val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_item_inspection_element, viewGroup, false)
        return InspectionItemViewHolder(itemView);
    }

    fun bindViewHolderData(viewHolder: InspectionItemViewHolder, position: Int) {
        // The item is captured once and closed over by both click listeners below, so a click
        // reports the item shown at bind time, not whatever occupies that position later.
        val item = items[position]

        // show result as icon
        // result.drawable has to be a drawable resource id, because ContextCompat.getDrawable
        // throws for an invalid id.
        viewHolder.elementStateView.setImageDrawable(ContextCompat.getDrawable(context, item.result.drawable))
        // main text
        viewHolder.elementTitleTextView.setText(item.templateItem.name)
        // sub text
        viewHolder.elementSubtitleTextView.setText(item.templateItem.description)

        // set required icons
        viewHolder.photoRequiredImageView.setVisibility(if (item.stillNeedsImage()) View.VISIBLE else View.GONE)
        // The two flags are checked independently, so a row can show both icons, either one, or
        // neither; GONE rather than INVISIBLE also removes the hidden icon's space.
        viewHolder.commentRequiredImageView.setVisibility(if (item.stillNeedsComment()) View.VISIBLE else View.GONE)

        // show/hide measured information
        if ((item.measured == null) || (item.measured.isEmpty())) {
            // Null and empty text are treated alike, and the view is hidden so a recycled row
            // keeps no old measurement.
            viewHolder.measuredInfoTextView.setVisibility(View.GONE)
        } else {
            viewHolder.measuredInfoTextView.setVisibility(View.VISIBLE)
            // measured is parsed as HTML, so markup in it is rendered as styled text rather than
            // shown literally.
            viewHolder.measuredInfoTextView.setText(Html.fromHtml(item.measured))
        }

        // adjust background color
        if (item.stillNeedsComment() || item.stillNeedsImage()) {
            // Orange marks any row still missing a required photo or comment; the same two checks
            // drive the icons above, so the background and icons always agree.
            viewHolder.elementView.setBackground(ContextCompat.getDrawable(context,R.drawable.view_item_clickable_background_orange))
        } else {
            viewHolder.elementView.setBackground(ContextCompat.getDrawable(context,R.drawable.view_item_clickable_background_white))
        }

        // show appropriate vehicle icon based on inspection vehicle
        var vehicle: Vehicle? = inspectionCombination.getVehicleForInspectionItem(item)

        if (vehicle == null) {
            // Items the combination cannot place on a vehicle get the ic_delete icon instead of a
            // vehicle icon.
            viewHolder.elementVehicleImageView.setImageResource(R.drawable.ic_delete);
        } else {
            viewHolder.elementVehicleImageView.setImageResource(getVehicleIconRes(vehicle.vehicleType));
        }

        // set click listener to handle selection
        viewHolder.elementStateView.setOnClickListener(object : View.OnClickListener {
            // Tapping the state icon goes to onItemStateClicked; the row-wide listener set below
            // does not fire for this tap.
            override fun onClick(v: View) {
                // A tap on the state icon lets the host change the item's state.
                inspectionItemInteractionHandler.onItemStateClicked(item);
            }
        })

        // set click listener on the whole item view
        viewHolder.elementView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tap anywhere else on the row opens the item.
                inspectionItemInteractionHandler.onItemClicked(item);
            }
        })
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows, so bindViewHolderData is never reached.
        return items.size
    }

    // 0 = bus, 1 = truck, 2 = trailer
    private fun getVehicleIconRes(type: Int): Int {
        // Unknown types map to 0, and setImageResource(0) sets no drawable; type 5, for example,
        // shows an empty vehicle icon.
        return when (type) {
            0 -> R.drawable.icon_bus
            1 -> R.drawable.icon_truck
            2 -> R.drawable.icon_trailer
            else -> 0;
        }
    }
}
