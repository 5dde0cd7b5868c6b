package com.elvitro.inspection.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * One vehicle of a configuration and the template it is inspected with. Stored in the
 * `InspectionConfigurationItem` table (see InspectionConfigurationItem_Table).
 * Vehicle types: 0 = bus, 1 = truck, 2 = trailer.
 */
public class InspectionConfigurationItem extends BaseModel implements Serializable {

    long id;
    int vehicleType;
    long vehicleId;
    long templateId;
    // the configuration this item belongs to, by its id only
    InspectionConfiguration inspectionConfigurationItemForeignKeyContainer;

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    /**
     * Makes this item belong to the (saved) configuration. Only its id is kept, as when the item
     * is loaded, so the item does not refer back to the configuration's items.
     */
    public void associateConfig(InspectionConfiguration configuration) {
        // The id is copied now. For a configuration that has not been saved yet, the item keeps id
        // 0, so call this after saving.
        inspectionConfigurationItemForeignKeyContainer = new InspectionConfiguration();
        inspectionConfigurationItemForeignKeyContainer.id = configuration.id;
    }

    /**
     * The template scope that fits the vehicle type.
     */
    public Template.Scope getTemplateScopeForVehicleType() {
        switch (vehicleType) {
            case 0:
                return Template.Scope.BUS;
            case 1:
                return Template.Scope.TRUCK;
            case 2:
                return Template.Scope.TRAILER;
            // Any other type, such as 3 or -1, falls back to GENERAL.
            default:
                return Template.Scope.GENERAL;
        }
    }

    /**
     * The vehicle type as the backend names it: BUS, TRUCK or TRAILER.
     */
    public String getVehicleTypeName() {
        // Relies on the enum constant names: renaming a Template.Scope constant changes this
        // string, and an unknown type gives "GENERAL".
        return getTemplateScopeForVehicleType().name();
    }
}
