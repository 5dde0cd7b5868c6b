/*
 * Lists the metadata of one inspection combination: the driver, numbered vehicles and templates,
 * and the VIN, mileage and weight of the first inspection when present. onCreate injects the
 * models and picks the combination. In archive mode it looks the combination up by the view
 * model's id, and otherwise it takes the current one, throwing if neither exists. onViewCreated
 * builds the list once through buildMetaItems and hands it to the adapter, so later changes to the
 * models are not shown.
 */
package com.elvitro.inspection.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.ResourceIds.ViewIds
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.model.ViewModel
import com.elvitro.inspection.ui.MetaInfoItem
import com.elvitro.inspection.ui.adapter.InspectionMetaItemAdapter
import javax.inject.Inject
import kotlin.properties.Delegates

class InspectionMetaFragment : Fragment() {
    @Inject
    lateinit var viewModel: ViewModel

    @Inject
    lateinit var appModel: AppModel

    /**
     * Reading this before onCreate assigns it throws, because it is held by a notNull delegate.
     */
    private var inspectionCombination: InspectionCombination by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BaseApplication.getComponent().inject(this)

        if (viewModel.isInArchiveMode) {
            inspectionCombination = appModel.getArchiveInspectionCombinationById(viewModel.inspectionCombinationId) ?: throw Exception()
        } else {
            inspectionCombination = appModel.currentInspectionCombination ?: throw Exception()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment:
        return inflater.inflate(R.layout.fragment_inspection_meta, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup RecyclerView:
        view.findViewById<RecyclerView>(ViewIds.metaInfoRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity)

            adapter = InspectionMetaItemAdapter(buildMetaItems())
        }
    }

    private fun buildMetaItems(): List<MetaInfoItem> {
        val metaItems: MutableList<MetaInfoItem> = mutableListOf()

        // Driver:
        metaItems.add(MetaInfoItem(getString(R.string.inspection_meta_title_driver),
            if (!appModel.user.name.isNullOrEmpty()) {
                // A non-empty display name wins. Otherwise the username is used, and an empty
                // string if that is null.
                appModel.user.name
            } else {
                appModel.user.username
            } ?: "", null))

        // Vehicles & templates:
        var vehicleLines = ""
        var templateLines = ""
        var separator = ""
        // Each pass re-formats the text built so far, together with the separator, the 1-based
        // number and the inspection's fields. The separator is empty on the first pass and a
        // newline after that, so with two inspections the text holds entries 1 and 2 joined by one
        // newline and with no leading newline.
        inspectionCombination.inspectionList.forEachIndexed { index, inspection ->
            vehicleLines = String.format(getString(R.string.inspection_meta_placeholder_vehicles), vehicleLines, separator, index+1, inspection.vehicle, inspection.vehicleType)
            templateLines = String.format(getString(R.string.inspection_meta_placeholder_templates), templateLines, separator, index+1, inspection.template.name)
            // The marker is added only to templates that forbid incomplete inspections.
            if (!inspection.template.allowIncompleteInspections) {
                templateLines += " (${getString(R.string.inspection_disallow_incomplete_inspections)})"
            }
            separator = "\n"
        }
        metaItems.add(MetaInfoItem(getString(R.string.inspection_meta_title_vehicles), vehicleLines, null))
        metaItems.add(MetaInfoItem(getString(R.string.inspection_meta_title_templates), templateLines, null))

        // VIN:
        val vehicleIdentificationNumber = inspectionCombination.inspectionList[0].vehicleIdentificationNumber
        if (!vehicleIdentificationNumber.isNullOrEmpty()) {
            metaItems.add(MetaInfoItem("VIN", vehicleIdentificationNumber, null))
        }

        // Mileage:
        inspectionCombination.inspectionList[0].mileage?.let {
            // Concatenating with an empty string turns the number into text for the item.
            metaItems.add(MetaInfoItem("Mileage", "" + inspectionCombination.inspectionList[0].mileage, null))
        }

        // Vehicle weight:
        inspectionCombination.inspectionList[0].vehicleWeight?.let {
            metaItems.add(MetaInfoItem("Vehicle Weight", "" + inspectionCombination.inspectionList[0].vehicleWeight, null))
        }

        return metaItems
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * No arguments are needed, because onCreate gets all the data from the injected models.
         */
        fun newInstance(): InspectionMetaFragment {
            return InspectionMetaFragment()
        }
    }
}
