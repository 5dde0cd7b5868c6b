/*
 * Describes one stored file by container, name, type, original file name and size.
 */
package com.elvitro.inspection.model

data class InspectionFile(

    var container: String? = null,

    var name: String? = null,

    var type: String? = null,

    internal var originalFilename: String? = null,

    var size: Int = 0

)
