/*
 * Shows one inspection configuration as a headline chosen by inspection type above a list of its
 * configuration items, and passes item clicks to the host activity. newInstance stores the
 * configuration as a serialized argument. onCreate reads it back, and onViewCreated uses it to
 * pick the headline and to build the RecyclerView adapter. The host must implement
 * OnConfigOverviewInteractionListener, which onAttach checks. Clicks are passed on only as item
 * positions, and any click after onDetach clears the listener is dropped.
 */
package com.elvitro.inspection.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvitro.inspection.R
import com.elvitro.inspection.ResourceIds.ViewIds
import com.elvitro.inspection.model.InspectionConfiguration
import com.elvitro.inspection.model.InspectionType
import com.elvitro.inspection.ui.adapter.ConfigurationItemsRecyclerAdapter

class ConfigOverviewFragment : Fragment(), ConfigurationItemsRecyclerAdapter.ConfigurationItemClickListener {
    private var inspectionConfig: InspectionConfiguration? = null
    private var listener: OnConfigOverviewInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            // If the arguments lack this key, the cast to a non-null type throws. Without any
            // arguments the configuration stays null, so the headline falls back to a dash and the
            // list gets no adapter.
            inspectionConfig = this.getSerializable(ARG_INSPECTION_CONFIG) as InspectionConfiguration
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment:
        return inflater.inflate(R.layout.fragment_configuration_edit_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateHeadline()

        // Setup RecyclerView:
        view.findViewById<RecyclerView>(ViewIds.configurationItemsRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)

            // The adapter is created only when both the configuration and its items are non-null.
            // This fragment is passed in as the adapter's click listener, so row clicks come back
            // through onVehicleClick and onTemplateClick.
            adapter = inspectionConfig?.configItems?.let { ConfigurationItemsRecyclerAdapter(it, this@ConfigOverviewFragment) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host is checked at attach time, so a host that cannot receive edit events fails at
        // once rather than when the first click happens.
        if (context is OnConfigOverviewInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnConfigOverviewInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    /**
     * A click on the vehicle part of a row asks the host to edit the configuration item at that
     * adapter position.
     */
    override fun onVehicleClick(position: Int) {
        listener?.onConfigItemEdit(position)
    }

    /**
     * Template clicks map to choosing the template of the item at that position.
     */
    override fun onTemplateClick(position: Int) {
        listener?.onConfigItemTemplateEdit(position)
    }

    private fun updateHeadline() {
        // The else branch covers a null configuration, a null type and any type not listed here,
        // and shows a dash for all of them.
        val stringResId: Int = when (inspectionConfig?.inspectionType) {
            InspectionType.BUS -> R.string.inspection_prepare_headline_configoverview_bus
            InspectionType.TRAILER -> R.string.inspection_prepare_headline_configoverview_trailer
            InspectionType.TRUCK -> R.string.inspection_prepare_headline_configoverview_truck
            InspectionType.TRUCK_AND_TRAILER -> R.string.inspection_prepare_headline_configoverview_truck_trailer
            else -> R.string.global_no_content_dash
        }

        // view is only set once onCreateView has returned, so this method must only be called from
        // onViewCreated or later.
        view!!.findViewById<TextView>(ViewIds.configurationEditHeadlineTextView).setText(stringResId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnConfigOverviewInteractionListener {
        fun onConfigItemEdit(itemPosition: Int)
        fun onConfigItemTemplateEdit(itemPosition: Int)
    }

    companion object {
        /**
         * The same key is written by newInstance and read back in onCreate.
         */
        private val ARG_INSPECTION_CONFIG = "inspectionConfig"

        /**
         * Passing the configuration through arguments keeps it available when the system recreates
         * the fragment from its saved state.
         */
        fun newInstance(inspectionConfiguration: InspectionConfiguration): ConfigOverviewFragment {
            val fragment = ConfigOverviewFragment()
            val args = Bundle().apply {
                putSerializable(ARG_INSPECTION_CONFIG, inspectionConfiguration)
            }
            fragment.arguments = args

            return fragment
        }
    }

}
