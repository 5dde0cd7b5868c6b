package com.elvitro.inspection.model;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A saved configuration of a user and agency: its inspection type and one item (vehicle and
 * template) per vehicle. Stored in the `InspectionConfiguration` table (InspectionTables, see
 * InspectionConfiguration_Table), its items in `InspectionConfigurationItem`.
 */
public class InspectionConfiguration extends BaseModel implements Serializable {

    long id;
    InspectionType inspectionType;
    // a new configuration counts as used when it is made, so the saved list can date and order it
    Date lastTimeUsed = new Date();
    int userId;
    long agencyId;

    List<InspectionConfigurationItem> configItems;

    public long getId() {
        return id;
    }

    public InspectionType getInspectionType() {
        return inspectionType;
    }

    public void setInspectionType(InspectionType inspectionType) {
        this.inspectionType = inspectionType;
    }

    public Date getLastTimeUsed() {
        return lastTimeUsed;
    }

    public void setLastTimeUsed(Date lastTimeUsed) {
        this.lastTimeUsed = lastTimeUsed;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    /**
     * The items, loaded from the database on first use.
     */
    public List<InspectionConfigurationItem> getConfigItems() {
        // Queries only while the list is null, so later calls never see newly stored items. While
        // id is still 0, the query matches items whose foreign key id is 0.
        if (configItems == null) {
            configItems = SQLite.select()
                    .from(InspectionConfigurationItem.class)
                    .where(InspectionConfigurationItem_Table.inspectionConfigurationItemForeignKeyContainer_id.eq(id))
                    .queryList();
        }
        return configItems;
    }

    public void addConfigItem(InspectionConfigurationItem configItem) {
        // Adds to the cached list only; nothing is written to the database here.
        getConfigItems().add(configItem);
    }

    /**
     * Valid when the type is chosen and there is one item per vehicle of the type, each with its
     * vehicle and template.
     */
    public boolean isConfigValid() {
        // getConfigItems() may query the database on the first call. Example: a type with a
        // vehicle count of 2 needs exactly two items.
        if (inspectionType == null || getConfigItems().size() != inspectionType.getVehicleCount()) {
            return false;
        }
        for (InspectionConfigurationItem configItem : getConfigItems()) {
            // Ids of 0 or below are treated as not chosen.
            if (configItem.vehicleId <= 0 || configItem.templateId <= 0) {
                return false;
            }
        }
        return true;
    }
}
