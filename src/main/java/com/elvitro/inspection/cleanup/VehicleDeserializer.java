package com.elvitro.inspection.cleanup;

import com.google.gson.j_2;
import com.google.gson.k;
import com.google.gson.l;
import com.google.gson.o;
import com.google.gson.p;
import com.elvitro.inspection.model.Vehicle;

import java.lang.reflect.Type;

/**
 * Builds a Vehicle from its JSON object, mapping the vehicleType string to an int id.
 */
public class VehicleDeserializer implements k {

    @Override
    public Object a(l json, Type typeOfT, j_2 context) throws p {
        return parseVehicle(json, typeOfT, context);
    }

    public Vehicle parseVehicle(l json, Type typeOfT,
            j_2 context)
            throws p {
        // Throws if the element is not a JSON object; missing fields give null and then fail
        // below.
        o jo = json.k();
        l vehicleNameJson = jo.a("name");
        l vehicleLicensePlateJson = jo.a("licensePlate");
        l vehicleTypeJson = jo.a("vehicleType");
        l vehicleIdJson = jo.a("id");
        Vehicle vehicle = new Vehicle();
        // JSON null name or plate becomes an empty string; vehicleType and id have no such guard.
        vehicle.setVehicleName(vehicleNameJson.j() ? "" : vehicleNameJson.b());
        vehicle.setVehicleLicenseplate(vehicleLicensePlateJson.j() ? "" : vehicleLicensePlateJson.b());
        vehicle.setVehicleType(toVehicleTypeId(vehicleTypeJson.b()));
        vehicle.setId(vehicleIdJson.d());
        return vehicle;
    }

    /**
     * Unknown types fall back to 1, the same id as TRUCK; a null type throws in the switch.
     */
    private int toVehicleTypeId(String vehicleType) {
        switch (vehicleType) {
            case "TRUCK":
                return 1;
            case "TRAILER":
                return 2;
            case "BUS":
                return 0;
            default:
                return 1;
        }
    }

}
