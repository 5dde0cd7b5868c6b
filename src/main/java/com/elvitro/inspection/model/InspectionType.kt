/*
 * Enumerates the vehicle combinations an inspection covers, giving each one a vehicle count and a
 * localized label taken from Android string resources.
 */
package com.elvitro.inspection.model

import android.content.Context
import com.elvitro.inspection.R

enum class InspectionType {
    BUS,
    TRUCK,
    TRAILER,
    TRUCK_AND_TRAILER;

    /**
     * Only TRUCK_AND_TRAILER counts two vehicles; every other type counts one.
     */
    fun getVehicleCount(): Int {
        when (this) {
            BUS -> return 1
            TRUCK_AND_TRAILER -> return 2
            TRAILER, TRUCK -> return 1
        }
    }

    /**
     * Needs a Context to resolve the string resource for each type.
     */
    fun getHumanReadableName(context: Context): String {
        when (this) {
            BUS -> return context.getString(R.string.inspection_configuration_type_bus)
            TRAILER -> return context.getString(R.string.inspection_configuration_type_trailer)
            TRUCK -> return context.getString(R.string.inspection_configuration_type_truck)
            TRUCK_AND_TRAILER -> return context.getString(R.string.inspection_configuration_type_truck_trailer)
        }
    }
}
