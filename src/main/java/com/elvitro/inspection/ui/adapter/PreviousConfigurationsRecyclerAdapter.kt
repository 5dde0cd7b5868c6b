/*
 * Shows previously used inspection configurations in a RecyclerView, one card per configuration.
 * Each card shows the configuration's last-used time and one inflated row per config item, with
 * the vehicle name, vehicle icon and template name. The adapter's constructor injects Context,
 * AppModel and VehicleService, and onBindViewHolder uses them to resolve those values. Clicks on
 * the card or its buttons go to the supplied listener, together with the bound configuration.
 */
package com.elvitro.inspection.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.data.VehicleService
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.InspectionConfiguration

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

class PreviousConfigurationsRecyclerAdapter(private val previousConfigurations: List<InspectionConfiguration>, private val clickListener: PreviousConfigurationsAdapterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var appModel: AppModel

    @Inject
    lateinit var vehicleService: VehicleService<*>

    init {
        // Injection runs during construction, so the lateinit fields are set before any bind call;
        // reading them earlier would throw UninitializedPropertyAccessException.
        BaseApplication.getComponent().inject(this)
    }

    override fun getItemCount(): Int {
        return previousConfigurations.size
    }

    /**
     * Callbacks for the two user actions; both receive the configuration bound to the clicked
     * card.
     */
    interface PreviousConfigurationsAdapterListener {
        abstract fun onConfigurationSelected(inspectionConfiguration: InspectionConfiguration)

        abstract fun onConfigurationEdit(inspectionConfiguration: InspectionConfiguration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_item_previous_configuration, parent, false)
        return PreviousConfigViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PreviousConfigViewHolder) {
            // The entry is looked up by the holder's adapter position, not by the position
            // parameter.
            val inspectionConfiguration = previousConfigurations[holder.adapterPosition]

            // The month is written out as a name, in the language of the device's default locale.
            val simpleDateFormat = SimpleDateFormat("dd. MMMM yyyy - HH:mm", Locale.getDefault())

            holder.tvConfigItemTime.text = simpleDateFormat.format(inspectionConfiguration.lastTimeUsed)

            // Holders are recycled, so rows from an earlier binding are cleared first; without
            // this, rows from different configurations would pile up in one card.
            holder.layoutPreviousConfigs.removeAllViews()

            for (configItem in inspectionConfiguration.configItems) {
                // Inflating with a null parent drops the root's XML layout params, so the next
                // line sets full width and wrapped height explicitly.
                val vehicleConfigView = LayoutInflater.from(context).inflate(R.layout.view_item_previous_config, null, false) as LinearLayout
                vehicleConfigView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

                val tvVehicleName = vehicleConfigView.findViewById<TextView>(R.id.tv_vehiclename)
                tvVehicleName.text = getVehicleName(configItem.vehicleId)

                val icon = vehicleConfigView.findViewById<ImageView>(R.id.iv_icon_vehicle)
                icon.setImageDrawable(getVehicleIcon(configItem.vehicleType))

                val tvTemplateName = vehicleConfigView.findViewById<TextView>(R.id.tv_templatename)
                tvTemplateName.text = getTemplateName(configItem.templateId)

                holder.layoutPreviousConfigs.addView(vehicleConfigView)
            }

            // Listeners are rebound on every bind so that a recycled card reports its current
            // configuration, not an earlier one.
            holder.bindListeners(inspectionConfiguration, clickListener)

        }
    }

    /**
     * A vehicle missing from the database gives an empty name rather than null.
     */
    private fun getVehicleName(id: Long): String {
        val vehicle = vehicleService.findVehicleInDb(id)
        return if (vehicle == null) "" else vehicle.descriptiveName
    }

    private fun getTemplateName(id: Long): String {
        // A null template name from AppModel is turned into an empty string.
        return appModel.getTemplateNameById(id) ?: return ""

    }

    // Vehicle type: 0 = bus, 1 = truck, 2 = trailer
    private fun getVehicleIcon(vehicleType: Int): Drawable? {
        // Any type outside 0, 1 and 2 falls through to null, and setImageDrawable(null) leaves the
        // icon empty.
        when (vehicleType) {
            0 -> return ContextCompat.getDrawable(context, R.drawable.icon_bus)
            1 -> return ContextCompat.getDrawable(context, R.drawable.icon_truck)
            2 -> return ContextCompat.getDrawable(context, R.drawable.icon_trailer)
        }
        return null
    }


    /**
     * ButterKnife fills the view fields in init. The edit button reports an edit, while the start
     * button and the whole card both report a selection.
     */
    class PreviousConfigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.cv_previous_config)
        lateinit var cvPreviousConfig: CardView

        @BindView(R.id.previous_configitem_layout)
        lateinit var layoutPreviousConfigs: LinearLayout

        @BindView(R.id.tv_configitem_time)
        lateinit var tvConfigItemTime: TextView

        @BindView(R.id.iv_edit_configuration)
        lateinit var btEdit: Button

        @BindView(R.id.iv_start_inspection)
        lateinit var btStart: Button

        init {
            ButterKnife.bind(this, view)
        }

        fun bindListeners(inspectionConfiguration: InspectionConfiguration, listener: PreviousConfigurationsAdapterListener) {
            btEdit.setOnClickListener { listener.onConfigurationEdit(inspectionConfiguration) }
            btStart.setOnClickListener { listener.onConfigurationSelected(inspectionConfiguration) }
            cvPreviousConfig.setOnClickListener { listener.onConfigurationSelected(inspectionConfiguration) }
        }
    }

}
