/*
 * Shows inspection configuration items in a RecyclerView, each row pairing a vehicle with a
 * template. Services are injected when the adapter is built. Each holder inflates one row layout,
 * and every bind fills in three things: the vehicle name from the vehicle service, the template
 * name from the app model, and an icon chosen by vehicle type. Clicks on either half of a row go
 * to the listener with the holder's current adapter position, not the position it was bound with.
 */
package com.elvitro.inspection.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.data.VehicleService
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.InspectionConfigurationItem

import javax.inject.Inject

/**
 * Holds the caller's list reference and never changes it, so any change the caller makes to that
 * list has to be announced to the adapter before RecyclerView sees a new count.
 */
class ConfigurationItemsRecyclerAdapter
    (private val items: List<InspectionConfigurationItem>, private val listener: ConfigurationItemClickListener) :
        RecyclerView.Adapter<ConfigurationItemsRecyclerAdapter.ConfigurationItemViewHolder>() {

    @Inject
    lateinit var appModel: AppModel

    @Inject
    lateinit var vehicleService: VehicleService<*>

    @Inject
    lateinit var context: Context

    init {
        // Injection runs in init, so the three lateinit services are set before RecyclerView can
        // call any bind method; reading one of them before this line would throw
        // UninitializedPropertyAccessException.
        BaseApplication.getComponent().inject(this)
    }

    /**
     * [public] Listener to propagate click events to controller/calling class
     */
    interface ConfigurationItemClickListener {
        // event to be fired when user clicks on template name edit button
        fun onTemplateClick(position: Int)
        // event fired when user clicks on vehicle name edit button
        fun onVehicleClick(position: Int)
    }

/**
 * [static] nested class for view item holder
*/
    class ConfigurationItemViewHolder
        (view: View) : RecyclerView.ViewHolder(view) {

                @BindView(R.id.iv_icon_vehicle)
                lateinit var ivVehicleIcon : ImageView

                @BindView(R.id.tv_vehiclename)
                lateinit var tvVehicleName : TextView

                @BindView(R.id.tv_templatename)
                lateinit var tvTemplate : TextView

                @BindView(R.id.layout_vehicle)
                lateinit var layoutVehicle : View

                @BindView(R.id.layout_template)
                lateinit var layoutTemplate : View

                @BindView(R.id.bt_edit_template)
                lateinit var editTemplateButton : ImageButton

                @BindView(R.id.bt_edit_vehicle)
                lateinit var editVehicleButton : ImageButton

                init {
                    // ButterKnife.bind looks up the matching _ViewBinding class for this holder,
                    // so every lateinit view property is set once per inflated row and bind calls
                    // can read them without checks.
                    ButterKnife.bind(this, view)
                }
            }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ConfigurationItemViewHolder {
        return inflateViewHolder(viewGroup, viewType)
    }

    override fun onBindViewHolder(viewHolder: ConfigurationItemViewHolder, position: Int) {
        bindViewHolderData(viewHolder, position)
    }

    // Inflating with attachToRoot false lets RecyclerView attach the row itself, while passing the
    // parent still resolves the row's layout params against it.
    fun inflateViewHolder(viewGroup: ViewGroup, viewType: Int): ConfigurationItemViewHolder {
        // Create a new view
        val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_item_configuration_item, viewGroup, false)
        return ConfigurationItemViewHolder(itemView)
    }

    // Runs on every bind, including for recycled holders, so each setOnClickListener replaces the
    // previous listener rather than adding one, and all three row views are overwritten so no
    // stale content from an earlier item stays visible.
    fun bindViewHolderData(viewHolder: ConfigurationItemViewHolder, position: Int) {

        // set click listeners on vehicle layout
        viewHolder.layoutVehicle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position is read at click time instead of captured, so it follows later
                // inserts or removals; while an update is pending it can be
                // RecyclerView.NO_POSITION (-1), which is passed to the listener unchanged.
                listener.onVehicleClick(viewHolder.getAdapterPosition())
            }
        })

        // set click listeners on vehicle edit button
        viewHolder.editVehicleButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onVehicleClick(viewHolder.getAdapterPosition())
            }
        })

        // set click listeners on template layout
        viewHolder.layoutTemplate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onTemplateClick(viewHolder.getAdapterPosition())
            }
        })

        // set click listeners on template edit button
        viewHolder.editTemplateButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onTemplateClick(viewHolder.getAdapterPosition())
            }
        })

        // vehicleType picks the icon on its own, so a row still gets an icon even when its vehicle
        // id is not found in the database.
        val vehId = items[position].vehicleId
        val vehType = items[position].vehicleType
        val tempId = items[position].templateId

        // find and set vehicle name
        var vehName = ""
        // A vehicle that cannot be found leaves vehName empty, which clears the name field rather
        // than keeping a recycled row's old text.
        val vehicle = vehicleService.findVehicleInDb(vehId)
        if (vehicle != null) {
            vehName = vehicle.descriptiveName
        }
        // get template name from id
        val tempName = appModel.getTemplateNameById(tempId)

        viewHolder.ivVehicleIcon.setImageDrawable(getVehicleDrawable(vehType))
        viewHolder.tvVehicleName.text = vehName
        viewHolder.tvTemplate.text = tempName
    }

    override fun getItemCount(): Int {
        // The count comes straight from the list, so an empty list shows no rows and bind is never
        // called.
        return items.size
    }

    // 0 = bus, 1 = truck, 2 = trailer
    private fun getVehicleDrawable(type: Int): Drawable? {
        // Any type other than 0, 1 or 2 leaves d null, and setImageDrawable(null) then clears the
        // icon; type 3, for example, shows no image.
        var d: Drawable? = null
        when (type) {
            0 -> d = ContextCompat.getDrawable(context, R.drawable.icon_bus)
            1 -> d = ContextCompat.getDrawable(context, R.drawable.icon_truck)
            2 -> d = ContextCompat.getDrawable(context, R.drawable.icon_trailer)
        }
        if (d != null) {
            // Sets the bounds to the drawable's intrinsic size, so a 24x24 px icon gets the
            // rectangle 0,0 to 24,24.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight())
        }
        return d
    }
}
