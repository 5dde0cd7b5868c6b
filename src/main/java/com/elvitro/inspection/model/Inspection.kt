/*
 * Holds one inspection of an agency's vehicle against a template, along with its list of
 * inspection items, and derives progress figures from that list. The counting and lookup members
 * all walk items and treat a null list as empty.
 */
package com.elvitro.inspection.model

import java.util.Date
import java.util.UUID

/**
 * Containing all info about an inspection
 *
 */
data class Inspection(
    val id: UUID = UUID.randomUUID(),
    var agencyId: Long = 0,
    @Transient var template: Template,
    var vehicleId: Long = 0,
    var templateId: Long = 0,
    var vehicle: String? = null,
    var vehicleType: String? = null,
    var vehicleWeight: Int? = null,
    var items: List<InspectionItem>? = null,
    var completionDate: Date? = null,
    var mileage: Int? = null,
    var vehicleIdentificationNumber: String? = null,
    var location: Location? = Location(),
    var driver: DriverInfo? = null,
    var deviceSerial: String? = null,
    var metaData: String? = null,
    var agencyInfo: AgencyInfo = AgencyInfo(),
    var signatureFile: String? = null) {

    /**
     * Counts every item, finished or not; a null list gives zero.
     */
    val numberOfElements: Int
        get() = items?.size ?: 0

    /**
     * Counts items whose isElementDone is true; zero when items is null.
     */
    val numberOfFinishedElements: Int
        get() {
            var counter = 0
            items?.let {
                it.forEach { if(it.isElementDone) counter++  }
            }
            return counter
        }


    /**
     * Returns the first item whose templateItemId equals the argument, or null when none matches
     * or items is null.
     */
    fun getInspectionItemByTemplateId(templateItemId : String): InspectionItem? {
        return items?.find {
           it.templateItemId == templateItemId
        }
    }

    fun getFinishedItemsPerCategory(categoryId : Int) : Int {
        var numberOfFinished = 0
         items?.let { it.forEach {

            // An item matching the category through both ids still counts only once.
            if ((it.templateItem.categoryId == categoryId || it.templateItem.localCategoryId == categoryId) && it.isElementDone) {
                numberOfFinished++
            }
        } }
        return numberOfFinished
    }

}
