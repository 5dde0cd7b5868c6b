/*
 * Turns a JSON object into a Vehicle for Gson. The name and licensePlate fields may be JSON null
 * and then become empty strings, vehicleType's text is mapped to an integer type id, and id is
 * read as a long. deserialize only forwards to parseVehicle, which can also be called directly.
 */
package com.elvitro.inspection.cleanup;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.elvitro.inspection.model.Vehicle;

import java.lang.reflect.Type;

public class VehicleDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseVehicle(json, typeOfT, context);
    }

    public Vehicle parseVehicle(JsonElement json, Type typeOfT,
            JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jo = json.getAsJsonObject();
        // All four keys must be present in the object. name and licensePlate may hold JSON null,
        // while vehicleType must hold a string and id a number.
        JsonElement vehicleNameJson = jo.get("name");
        JsonElement vehicleLicensePlateJson = jo.get("licensePlate");
        JsonElement vehicleTypeJson = jo.get("vehicleType");
        JsonElement vehicleIdJson = jo.get("id");
        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleName(vehicleNameJson.isJsonNull() ? "" : vehicleNameJson.getAsString());
        vehicle.setVehicleLicenseplate(vehicleLicensePlateJson.isJsonNull() ? "" : vehicleLicensePlateJson.getAsString());
        vehicle.setVehicleType(toVehicleTypeId(vehicleTypeJson.getAsString()));
        vehicle.setId(vehicleIdJson.getAsLong());
        return vehicle;
    }

    /**
     * Maps the backend type name to the stored id: "TRUCK" gives 1, "TRAILER" gives 2 and "BUS"
     * gives 0. Any other text, for example "VAN" or the lower-case "truck", falls to the default
     * and also gives 1. Matching is case-sensitive.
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
