package com.elvitro.inspection.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A vehicle. Own vehicles are rows of the `Vehicle` table (VehicleTables, see Vehicle_Table); the
 * agency's fleet vehicles come from the backend, are kept in memory and are not own.
 * Vehicle types: 0 = bus, 1 = truck, 2 = trailer.
 */
public class Vehicle extends BaseModel {

    long id;
    String vehicleName;
    String vehicleLicenseplate;
    int vehicleType;
    int userId;

    // not a column
    boolean own = true;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleLicenseplate() {
        return vehicleLicenseplate;
    }

    public void setVehicleLicenseplate(String vehicleLicenseplate) {
        this.vehicleLicenseplate = vehicleLicenseplate;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    /**
     * The name, with the license plate in brackets when there is one.
     */
    public String getDescriptiveName() {
        // Example: "Van 3" and "AB-12" give "Van 3 (AB-12)". A null name with plate "AB-12" gives
        // " (AB-12)", with a leading space.
        String name = vehicleName != null ? vehicleName : "";
        if (vehicleLicenseplate == null || vehicleLicenseplate.isEmpty()) {
            return name;
        }
        return name + " (" + vehicleLicenseplate + ")";
    }
}
