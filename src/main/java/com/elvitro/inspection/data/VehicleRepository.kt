package com.elvitro.inspection.data

import android.content.Context
import android.view.View

import com.raizlabs.android.dbflow.d.a.n
import com.raizlabs.android.dbflow.d.a.q
import com.raizlabs.android.dbflow.runtime.d_2
import com.elvitro.inspection.model.Vehicle
import com.elvitro.inspection.model.Vehicle_Table

/**
 * Vehicles are read from DBFlow tables and merged with a cached list of vehicles that are not
 * owned by the user.
 */
class VehicleRepository : VehicleService<Vehicle> {
    private var cachedVehicles: List<Vehicle>? = null

    /**
     * When flag is false, cached vehicles are appended whatever their userId, so the list may hold
     * entries for other users.
     */
    override fun getVehiclesByUser(id: Int, flag: Boolean): List<Vehicle?> {
        val result = q.a()
            .a(Vehicle::class.java)
            .a(Vehicle_Table.userId.a(id))
            .c()
        if (!flag)
            result.addAll(cachedVehicles ?: listOf())
        return result
    }

    override fun getVehiclesByType(id: Int, type: Int, flag: Boolean): List<Vehicle?> {
        val vehicleTypeCondition = n.h().a(Vehicle_Table.vehicleType.a(type)).a(Vehicle_Table.userId.a(id))
        val result = q.a()
                .a(Vehicle::class.java)
                .a(vehicleTypeCondition)
                .c()
        // A negative type matches no rows in the database query but returns every cached vehicle.
        if (!flag)
            result.addAll(filterByType(type) ?: listOf())
        return result
    }

    override fun findVehicle(id: Int, vehicleName: String, type: Int, flag: Boolean): Vehicle? {

        val whereCondition = n.h().a(Vehicle_Table.vehicleName.a(vehicleName))
            .a(Vehicle_Table.vehicleType.a(type)).a(Vehicle_Table.userId.a(id))
        // The cache is checked by name first, and unlike the query it ignores type and user.
        val result = if (flag) {
            null
        } else {
            findCachedByName(vehicleName)
        }
        return result
            ?: q.a()
                .a(Vehicle::class.java)
                .a(whereCondition)
                .d()
    }

    override fun getVehicleById(id: Long): Vehicle {
        // Returns an empty Vehicle rather than null when the id is unknown.
        return findVehicleInDb(id) ?: findCachedById(id) ?: Vehicle()
    }

    override fun findVehicleInDb(id: Long): Vehicle? {
        return q.a()
                .a(Vehicle::class.java)
                .a(Vehicle_Table._id.a(id))
                .d()
                ?: findCachedById(id)
    }

    override fun registerObserver(observer: d_2, context: Context) {
        observer.a(context, Vehicle::class.java)
    }

    override fun setCachedVehicles(vehicles: List<Vehicle>) {
        for (vehicle in vehicles) {
            vehicle.setOwn(false)
            // cached vehicles get their ids offset by 10000000
            vehicle.setId(10000000 + vehicle.getId())
        }
        // The same list is held, not a copy.
        cachedVehicles = vehicles
    }

    override fun isSelectable(vehicle: Vehicle): Boolean {
        return true
    }

    private fun filterByType(vehicleType: Int): List<Vehicle>? {
        return if (vehicleType >= 0) {
            cachedVehicles?.filter { vehicle -> vehicle.vehicleType == vehicleType }
        } else {
            cachedVehicles
        }
    }

    private fun findCachedById(id: Long): Vehicle? {
        return cachedVehicles?.firstOrNull { vehicle -> vehicle.getId() == id }
    }

    private fun findCachedByName(vehicleName: String): Vehicle? {
        return cachedVehicles?.firstOrNull { vehicle -> vehicle.vehicleName == vehicleName }
    }

    override fun createVehicle(numberPlate: String, userId: Int, vehicleType: Int): Vehicle {
        val newVehicle = Vehicle()
        newVehicle.setVehicleName(numberPlate)
        newVehicle.setUserId(userId)
        newVehicle.vehicleType = vehicleType
        newVehicle.save()
        return newVehicle
    }

    override fun onVehicleViewBound(context: Context, vehicle: Vehicle, rootView: View) {
    }

}
