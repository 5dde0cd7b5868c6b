/*
 * Groups several inspections built from one configuration and presents them to callers as one
 * combined checklist. The constructor that takes a configuration looks up each item's template
 * through the injected app model, creates an inspection with one item per template item, and fills
 * in the vehicle name from the vehicle service, so injection has to happen before that list is
 * built. Counts, category lists and item lookups are recomputed on each call by walking
 * inspectionList, so they reflect later changes to any inspection. Setting completionDate pushes
 * the same date down to the inspections currently in the list.
 */
package com.elvitro.inspection.model

import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.data.VehicleService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.UUID
import javax.inject.Inject

class InspectionCombination {
    /**
     * The setter only reaches inspections already in inspectionList, so an inspection assigned
     * afterwards keeps its own date.
     */
    var completionDate: Date? = null
        set(value) {
            field = value
            // set date to all inspections
            for (inspection in inspectionList) {
                inspection.completionDate = value
            }
        }
    /**
     * Transient keeps the injected services out of serialized state; both are filled by the
     * component injection in each constructor.
     */
    @Transient
    @Inject
    lateinit var appModel: AppModel
    @Transient
    @Inject
    lateinit var vehicleService: VehicleService<*>

    var inspectionList : List<Inspection> = ArrayList()

    var configuration : InspectionConfiguration? = null
    val id: UUID

    /**
     * Formats with the platform's short date style for the default locale.
     */
    val formattedFinishDate: String
        get() = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(completionDate)

    /**
     * A template whose flag is null counts as allowing voice comments, and an empty template list
     * yields true.
     */
    val allowVoiceComments: Boolean
        get() = templateList.all { it.allowVoiceComments ?: true }

    val numberOfFinishedElements: Int
        get() = inspectionList.sumOf { it.numberOfFinishedElements }

    val numberOfElements: Int
        get() = inspectionList.sumOf { it.numberOfElements }

    /**
     * A list of the templates of all inspections of this combination.
     */
    val templateList: List<Template>
        get() = inspectionList.mapNotNull { it.template }

    /**
     * A list of all inspectionItems of all Inspections
     */
    val unifiedInspectionItems : List<InspectionItem>
        get() = inspectionList.flatMap { it.items ?: emptyList() }

    /**
     * Inspections whose items are null count as not needing a comment.
     */
    val isCommentNeeded: Boolean
        get() = inspectionList.any { inspection ->
            inspection.items?.any {inspectionItem ->
                inspectionItem.stillNeedsComment()
            } == true
        }

    constructor() {
        id = UUID.randomUUID()
        BaseApplication.getComponent().inject(this)
    }

    /**
     * Injection comes first here because the mapping below calls appModel and vehicleService.
     */
    constructor(inspectionConfiguration: InspectionConfiguration) {
        BaseApplication.getComponent().inject(this)
        id = UUID.randomUUID()
        configuration = inspectionConfiguration

        // an item whose template is missing is left out
        inspectionList = inspectionConfiguration.getConfigItems().mapNotNull { item ->
            val template = appModel.getTemplateById(item.templateId) ?: return@mapNotNull null

            val inspection = Inspection(template = template)
            inspection.vehicleId = item.vehicleId
            inspection.vehicle = resolveVehicleName(item.vehicleId)
            inspection.vehicleType = item.vehicleTypeName
            // The agency is set only when a session with an active agency exists; otherwise the
            // inspection keeps its default.
            appModel.userSession?.activeAgency?.id?.let { inspection.agencyId = it }
            inspection.templateId = item.templateId
            // A template with null items yields an inspection with an empty item list.
            inspection.items = template.items?.map { templateItem ->
                val inspectionItem = InspectionItem()

                inspectionItem.templateItemId = templateItem.id
                inspectionItem.templateItem = templateItem
                inspectionItem
            } ?: mutableListOf()

            inspection

        }
    }

    /**
     * Gives the index within the list from getUnifiedInspectionItemsForCategoryId, or -1 when no
     * item has that id, so positions follow inspection order first and sortKey second.
     */
    fun getPositionOfInspectionItemInCategory(inspectionItemId: UUID, categoryId: Int): Int {
        val inspectionItems = getUnifiedInspectionItemsForCategoryId(categoryId)
        return inspectionItems.indexOfFirst { it.id == inspectionItemId }
    }

    fun getFinishedItemsPerCategory(categoryId: Int) =
        inspectionList.sumOf { it.getFinishedItemsPerCategory(categoryId) }

    /**
     * An item matches when either its category id or its local category id equals the argument.
     * Each inspection's matches are sorted by sortKey, with null treated as 0, and then appended,
     * so sorting is per inspection. For example, keys 3 and 1 in inspection A and key 2 in B give
     * the order 1, 3, 2.
     */
    fun getUnifiedInspectionItemsForCategoryId(categoryId: Int): List<InspectionItem> {
        val list = LinkedList<InspectionItem>()

        inspectionList.forEach { inspection ->
            inspection.items?.filter { inspectionItem ->
                inspectionItem.templateItem!!.categoryId== categoryId || inspectionItem.templateItem!!.localCategoryId== categoryId

                }?.sortedBy { inspectionItem ->
                    inspectionItem.templateItem?.sortKey ?: 0
                }?.let { list.addAll(it) }
            }

        return list
    }

    /**
     * Collects distinct ids in the order they are first seen, skipping items whose chosen id is
     * null.
     */
    fun getCategoryIds(localCategory: Boolean) : List<Int> {
        val list = ArrayList<Int>()

        inspectionList.forEach { inspection ->
            inspection.items?.forEach { inspectionItem ->
                val categoryId = if(localCategory) { inspectionItem.templateItem?.localCategoryId } else { inspectionItem.templateItem?.categoryId }

                categoryId?.let {
                    if(!list.contains(categoryId)) {
                        list.add(it)
                    }
                }
            }
        }

        return list
    }

    /**
     * The position indexes into the list from getCategoryIds, so it must be below that list's size
     * or an IndexOutOfBoundsException is thrown.
     */
    fun getCategoryIdByPosition(position: Int, localCategory: Boolean): Int? {
        return getCategoryIds(localCategory)[position]
    }

    fun getCategoryById(categoryId: Int): Category? {
        return appModel.getCategoryById(categoryId)
    }

    /**
     * Matches by item id rather than by reference and loads the owning inspection's vehicle from
     * the database; returns null when no inspection holds the item.
     */
    fun getVehicleForInspectionItem(inspectionItem: InspectionItem): Vehicle? {
        inspectionList.forEach { inspection ->
            inspection.items?.forEach { inspectionItemOfInspection ->
                if (inspectionItemOfInspection.id == inspectionItem.id) {
                    return resolveVehicle(inspection.vehicleId)
                }
            }
        }
        return null
    }

    private fun resolveVehicle(vehicleId: Long) = vehicleService.findVehicleInDb(vehicleId)
    /**
     * Falls back to an empty name when the vehicle is not found.
     */
    private fun resolveVehicleName(vehicleId: Long) = resolveVehicle(vehicleId)?.descriptiveName ?: ""
}
