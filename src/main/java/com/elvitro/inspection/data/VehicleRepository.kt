/*
 * Serves vehicles from the local DBFlow database merged with an in-memory list supplied through
 * setCachedVehicles. Cached vehicles are marked as not own and get their ids shifted, so id
 * lookups can fall back to the cache when the database has no matching row. In the list and name
 * lookups, a true flag means database only, while false also brings in cached vehicles.
 * createVehicle saves its vehicle straight to the database.
 */
package com.elvitro.inspection.data

import android.content.Context
import android.view.View

import com.raizlabs.android.dbflow.runtime.FlowContentObserver
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.elvitro.inspection.model.Vehicle
import com.elvitro.inspection.model.Vehicle_Table

class VehicleRepository : VehicleService<Vehicle> {
    private var cachedVehicles: List<Vehicle>? = null

    override fun getVehiclesByUser(id: Int, flag: Boolean): List<Vehicle?> {
        val result = SQLite.select()
            .from(Vehicle::class.java)
            .where(Vehicle_Table.userId.eq(id))
            .queryList()
        if (!flag)
            // Cached vehicles are appended without the userId filter, so every cached vehicle is
            // returned for any user id.
            result.addAll(cachedVehicles ?: listOf())
        return result
    }

    override fun getVehiclesByType(id: Int, type: Int, flag: Boolean): List<Vehicle?> {
        val vehicleTypeCondition = OperatorGroup.clause().and(Vehicle_Table.vehicleType.eq(type)).and(Vehicle_Table.userId.eq(id))
        val result = SQLite.select()
                .from(Vehicle::class.java)
                .where(vehicleTypeCondition)
                .queryList()
        if (!flag)
            // The cache is filtered by type only, not by user; a negative type appends the whole
            // cache.
            result.addAll(filterByType(type) ?: listOf())
        return result
    }

    override fun findVehicle(id: Int, vehicleName: String, type: Int, flag: Boolean): Vehicle? {

        val whereCondition = OperatorGroup.clause().and(Vehicle_Table.vehicleName.eq(vehicleName))
            .and(Vehicle_Table.vehicleType.eq(type)).and(Vehicle_Table.userId.eq(id))
        // When flag is false, the cache is searched by name alone, and type and user are checked
        // only on the database fallback.
        val result = if (flag) {
            null
        } else {
            findCachedByName(vehicleName)
        }
        return result
            ?: SQLite.select()
                .from(Vehicle::class.java)
                .where(whereCondition)
                .querySingle()
    }

    override fun getVehicleById(id: Long): Vehicle {
        // Never returns null. findVehicleInDb already falls back to the cache, so a miss in both
        // places yields an unsaved, empty Vehicle.
        return findVehicleInDb(id) ?: findCachedById(id) ?: Vehicle()
    }

    override fun findVehicleInDb(id: Long): Vehicle? {
        return SQLite.select()
                .from(Vehicle::class.java)
                .where(Vehicle_Table._id.eq(id))
                .querySingle()
                ?: findCachedById(id)
    }

    override fun registerObserver(observer: FlowContentObserver, context: Context) {
        observer.registerForContentChanges(context, Vehicle::class.java)
    }

    override fun setCachedVehicles(vehicles: List<Vehicle>) {
        for (vehicle in vehicles) {
            // For example, a cached vehicle with id 42 becomes 10000042. The list passed in is
            // changed in place and kept by reference.
            vehicle.setOwn(false)
            // cached vehicles get their ids offset by 10000000
            vehicle.setId(10000000 + vehicle.getId())
        }
        cachedVehicles = vehicles
    }

    override fun isSelectable(vehicle: Vehicle): Boolean {
        // In this implementation every vehicle is selectable.
        return true
    }

    private fun filterByType(vehicleType: Int): List<Vehicle>? {
        // A negative type means any type, so the whole cache is returned.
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
