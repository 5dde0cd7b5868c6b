package com.elvitro.inspection.model

/**
 * Class to hold data of a category
 */

data class Category(
        var id: Int = 0,
        var name: String? = null,
        var image: InspectionImage? = null
)
