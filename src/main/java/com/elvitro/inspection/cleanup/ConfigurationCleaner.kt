/*
 * Deletes stored inspection configurations that refer to templates or vehicles which can no longer
 * be resolved. The init block injects the dependencies from the application component, so
 * appModel, vehicleService and loggingService can be used once construction finishes.
 * deleteDeprecatedTemplates queries the current user's configurations itself.
 * filterValidConfigurations checks a list the caller passes in and returns the entries that
 * survive.
 */
package com.elvitro.inspection.cleanup

import com.raizlabs.android.dbflow.sql.language.SQLite
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.data.Logger
import com.elvitro.inspection.data.VehicleService
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.InspectionConfiguration
import com.elvitro.inspection.model.InspectionConfiguration_Table

import javax.inject.Inject

class ConfigurationCleaner {
    init {
        // The lateinit fields below have no initializers, so this injection is what fills them;
        // reading one before injection throws.
        BaseApplication.getComponent().inject(this)
    }

    @Inject lateinit var appModel: AppModel
    @Inject lateinit var vehicleService: VehicleService<*>
    @Inject lateinit var loggingService: Logger

    fun deleteDeprecatedTemplates() {
        // If there is no signed-in user or no active agency, there is nothing to scope the query
        // to, so the method returns without doing anything.
        val username = appModel.userSession?.userId ?: return
        val agencyId = appModel.userSession?.activeAgency?.id ?: return
        // The false argument orders by lastTimeUsed descending, so the most recently used
        // configurations are checked first.
        val configs = SQLite.select().from(InspectionConfiguration::class.java)
                .where(InspectionConfiguration_Table.userId.eq(username)
                        .and(InspectionConfiguration_Table.agencyId.eq(agencyId)))
                .orderBy(InspectionConfiguration_Table.lastTimeUsed, false)
                .queryList()
        for (config in configs) {
            for (configItem in config.getConfigItems()) {
                val deviceName = appModel.getTemplateNameById(configItem.getTemplateId())
                // A null name means appModel no longer knows this template id. One such item is
                // enough to delete the whole configuration, and the break skips its remaining
                // items.
                if (deviceName == null) {
                    loggingService.warn("deleting deprecated template with id: ${configItem.getTemplateId()}")
                    config.delete()
                    break
                } else {
                    loggingService.warn("found persisted template with name: $deviceName")
                }
            }
        }
    }

    // removes and deletes configurations that are invalid or refer to a missing template or vehicle
    fun filterValidConfigurations(inspectionConfigurationList: List<InspectionConfiguration>): List<InspectionConfiguration> {
        // The method removes from this copy while it iterates the caller's list, so that list is
        // never modified.
        val result = ArrayList(inspectionConfigurationList)
        for (cfg in inspectionConfigurationList) {
            if (cfg.isConfigValid()) {
                for (configItem in cfg.getConfigItems()) {
                    val deviceName = appModel.getTemplateNameById(configItem.getTemplateId())
                    // A vehicle counts as present only if findVehicleInDb returns it and it has a
                    // non-null name.
                    val vehicleName = if (vehicleService.findVehicleInDb(configItem.getVehicleId()) != null)
                        vehicleService.findVehicleInDb(configItem.getVehicleId())?.getVehicleName() else null
                    // A single unresolved template or vehicle drops the configuration from the
                    // result and also deletes it from storage.
                    if (deviceName == null || vehicleName == null) {
                        result.remove(cfg)
                        cfg.delete()
                    }
                }
            } else {
                // Configurations that fail isConfigValid are removed without their items being
                // looked at.
                result.remove(cfg)
                cfg.delete()
            }
        }
        return result
    }

}
