package com.elvitro.inspection.model

/**
 * Holds informations about the associated driver
 */

data class DriverInfo(
        var driverName: String? = null,
        var driverId: Int? = null
)
