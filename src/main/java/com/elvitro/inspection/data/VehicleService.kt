/*
 * Contract for looking up, listing and creating vehicles, generic in the Vehicle subtype T that
 * lookups return. createVehicle and the methods that take a vehicle use the base Vehicle type. The
 * flag arguments let a caller choose which sources a lookup uses.
 */
package com.elvitro.inspection.data

import android.content.Context
import android.view.View

import com.raizlabs.android.dbflow.runtime.FlowContentObserver
import com.elvitro.inspection.model.Vehicle

interface VehicleService<T : Vehicle> {
    fun findVehicle(userId: Int, vehicleName: String, vehicleType: Int, flag: Boolean): T?
    fun getVehicleById(id: Long): T
    fun createVehicle(numberPlate: String, userId: Int, type: Int): Vehicle
    fun getVehiclesByType(id: Int, type: Int, flag: Boolean): List<T?>
    fun getVehiclesByUser(id: Int, flag: Boolean): List<T?>
    fun onVehicleViewBound(context: Context, vehicle: Vehicle, rootView: View)
    fun registerObserver(observer: FlowContentObserver, context: Context)
    fun setCachedVehicles(vehicles: List<Vehicle>)
    fun isSelectable(vehicle: Vehicle): Boolean
    fun findVehicleInDb(id: Long): T?
}
