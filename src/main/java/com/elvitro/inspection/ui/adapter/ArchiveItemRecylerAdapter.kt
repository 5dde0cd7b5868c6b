package com.elvitro.inspection.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder
import com.elvitro.inspection.AppPreferences
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.data.VehicleService
import com.elvitro.inspection.model.Inspection
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.ui.callback.InspectionCombinationListener
import java.text.SimpleDateFormat
import java.util.UUID
import javax.inject.Inject

/**
 * Parent items are expected to be InspectionCombinationSection instances, and child items
 * Inspection instances. The casts in the bind methods throw on any other type.
 * inspectionCombinations is kept only to map a clicked inspection back to its combination.
 */
class ArchiveItemRecylerAdapter(archiveItemParentList: List<out ParentListItem>, inspectionCombinationList: MutableList<InspectionCombination>, listener: InspectionCombinationListener?) : ExpandableRecyclerAdapter<ArchiveItemRecylerAdapter.ArchiveParentViewHolder, ArchiveItemRecylerAdapter.ArchiveChildViewHolder>(archiveItemParentList) {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var vehicleService: VehicleService<*>

    @Inject
    lateinit var inspectionAppPreferences: AppPreferences

    private val inspectionCombinations: MutableList<InspectionCombination> = inspectionCombinationList

    private val listener: InspectionCombinationListener? = listener

    /*
    Inject
     */
    init {
        // The fields marked @Inject stay uninitialised until this call. It must run before any
        // view holder is created or bound, or the lateinit fields will throw.
        BaseApplication.getComponent().inject(this)
    }

    /**
     * Creates a view holder for every parent Object.
     * @param parentViewGroup
     * *                        the ViewGroup for the parent view holder
     * *
     * @return an instance of your parent view holder
     */
    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup): ArchiveParentViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_archive_item_parent, parentViewGroup, false)
        return ArchiveParentViewHolder(view)
    }

    /**
     * Creates a view holder for every Child Object.
     * @param childViewGroup
     * *                       the ViewGroup for the child view holder
     * *
     * @return an newly created instance of your child view holder
     */
    override fun onCreateChildViewHolder(childViewGroup: ViewGroup): ArchiveChildViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_archive_item_child, childViewGroup, false)

        return ArchiveChildViewHolder(view)
    }

    /**
     * Binds a Child ViewHolder to its view.
     * @param childViewHolder
     * *                        the instance of your child view holder
     * *
     * @param position
     * *                        the position of your child view holder
     * *
     * @param childListItem
     * *                        the instance of your Child Object,
     * *                        use this to bind your View Objects to the data you got from the object.
     */
    override fun onBindChildViewHolder(childViewHolder: ArchiveChildViewHolder, position: Int, childListItem: Any) {

        // Child items are assumed to be Inspection; any other type makes this cast throw. Only the
        // uuid, template, vehicle id and vehicle name components are read.
        val (uuid, _, template, vehicleId, _, vehicleName) = childListItem as Inspection

        childViewHolder.iconVehicle.setImageDrawable(getVehicleIcon(vehicleId))
        childViewHolder.tvVehicleName.text = vehicleName
        childViewHolder.tvTemplateName.text = template.name
        childViewHolder.itemView.setOnClickListener {
            if (listener != null) {
                // The combination is looked up when the row is clicked, not when it is bound, so
                // the click reflects the current contents of inspectionCombinations.
                val combination = findCombination(uuid)
                // A click on an inspection that belongs to no known combination does nothing.
                if (combination != null) {
                    listener?.onCombinationSelected(combination)
                }
            }
        }
    }

    /**
     * Binds the ParentViewHolder to its View.
     * @param parentViewHolder
     * *                         the instance of your ParentView
     * *
     * @param position
     * *                         the position of your ParentViewHolder
     * *
     * @param parentListItem
     * *                         the instance of the Object.
     * *                         use this to bind the information you got from the Object to your Views.
     */
    override fun onBindParentViewHolder(parentViewHolder: ArchiveParentViewHolder, position: Int, parentListItem: ParentListItem) {
        val combination = (parentListItem as InspectionCombinationSection).combination
        // Formats the completion date with the default locale's short date and time style.
        parentViewHolder.archiveItemDate.text = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(combination.completionDate)
        parentViewHolder.archiveItemInspectionType.text = combination.configuration?.inspectionType?.getHumanReadableName(context)

        // The state icon is shown in both branches; only the icon and its tint differ, so a
        // recycled holder never keeps the previous row's look.
        if(allInspectionsUploaded(combination)) {
            parentViewHolder.archiveItemState.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cloud_done))
            parentViewHolder.archiveItemState.setColorFilter(ContextCompat.getColor(context, R.color.grey))
            parentViewHolder.archiveItemState.visibility = View.VISIBLE

        } else {
            parentViewHolder.archiveItemState.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cloud_upload))
            parentViewHolder.archiveItemState.setColorFilter(ContextCompat.getColor(context, R.color.blue_1))
            parentViewHolder.archiveItemState.visibility = View.VISIBLE
        }

        parentViewHolder.itemView.setOnClickListener {
            listener?.onCombinationSelected(combination)
        }

        // Tapping the state icon asks for an upload only while at least one inspection is not yet
        // uploaded. The upload state is checked again at tap time, so an upload that finished
        // after binding blocks a second upload.
        parentViewHolder.archiveItemState.setOnClickListener({ _ ->
            if (listener != null && !allInspectionsUploaded(combination)) {
                listener?.onUploadCombination(combination)
            }
        })
    }

    /**
     * An empty inspection list counts as fully uploaded, because the loop finds nothing to reject.
     */
    private fun allInspectionsUploaded(combination: InspectionCombination): Boolean {
        for(inspection in combination.inspectionList) {
            if (!inspectionAppPreferences.isInspectionUploaded(inspection.id)) {
                return false
            }
        }
        return true
    }

    /**
     * An unknown vehicle id shows the delete icon. A known vehicle whose type is not 0, 1 or 2
     * gets a null drawable, which clears the icon.
     */
    private fun getVehicleIcon(vehicleId: Long): Drawable? {
        var vehicleIcon: Drawable? = null
        val vehicle = vehicleService.findVehicleInDb(vehicleId)
        if (vehicle == null) {
            vehicleIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete)

        } else {
            when (vehicle.vehicleType) {
                0 -> vehicleIcon = ContextCompat.getDrawable(context, R.drawable.icon_bus)

                1 -> vehicleIcon = ContextCompat.getDrawable(context, R.drawable.icon_truck)

                2 -> vehicleIcon = ContextCompat.getDrawable(context, R.drawable.icon_trailer)
            }
        }
        return vehicleIcon
    }

    /**
     * Returns the first combination that contains an inspection with this uuid, or null if none
     * does. The search is linear over all combinations and their inspections. The non-local return
     * exits this method from inside the forEach lambda.
     */
    private fun findCombination(uuid: UUID): InspectionCombination? {
        inspectionCombinations
                .forEach { comb -> comb.inspectionList.forEach({ insp -> if (insp.id == uuid) return comb }) }
        return null
    }

    class ArchiveParentViewHolder(parentView: View) : ParentViewHolder(parentView) {
        @BindView(R.id.archive_item_state)
        lateinit var archiveItemState: ImageView

        @BindView(R.id.archive_item_date)
        lateinit var archiveItemDate: TextView

        @BindView(R.id.archive_item_inspection_type)
        lateinit var archiveItemInspectionType: TextView

        @BindView(R.id.expand_collapse)
        lateinit var expandCollapseView: ImageView

        /**
         * bind must run before the click listener is set, because expandCollapseView is lateinit
         * and assigned by ButterKnife.
         */
        init {
            ButterKnife.bind(this, parentView)
            // After expanding or collapsing, the icon is switched to match the new state. It shows
            // expand_more when collapsed and expand_less when expanded.
            expandCollapseView.setOnClickListener {
                if (isExpanded) {
                    collapseView()
                    expandCollapseView.setImageResource(R.drawable.ic_expand_more)
                } else {
                    expandView()
                    expandCollapseView.setImageResource(R.drawable.ic_expand_less)
                }
            }
        }

        override fun shouldItemViewClickToggleExpansion(): Boolean {
            return false
        }
    }

    class ArchiveChildViewHolder(itemView: View) : ChildViewHolder(itemView) {
        @BindView(R.id.iv_icon_vehicle)
        lateinit var iconVehicle: ImageView

        @BindView(R.id.tv_vehiclename)
        lateinit var tvVehicleName: TextView

        @BindView(R.id.tv_templatename)
        lateinit var tvTemplateName: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
