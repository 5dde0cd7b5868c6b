/*
 * Wraps the file name of one image attached to an inspection item.
 */
package com.elvitro.inspection.model

data class InspectionImage(

    var file: String

)
