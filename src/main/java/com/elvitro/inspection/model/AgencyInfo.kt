/*
 * Mutable holder for an optional fleet id and environment name.
 */
package com.elvitro.inspection.model

data class AgencyInfo(
    var fleetId: Int? = null,
    var environment: String? = null
)
