/*
 * Binds the backend and storage interfaces to their concrete classes. The data source combines the
 * app model, repositories, logger, preferences and location tracker from this module and AppModule
 * into a single service that is set up once.
 */
package com.elvitro.inspection

import android.content.Context

import com.elvitro.inspection.data.FileInspectionRepository
import com.elvitro.inspection.data.InspectionDataSource
import com.elvitro.inspection.data.InspectionRepository
import com.elvitro.inspection.data.LocationTracker
import com.elvitro.inspection.data.Logger
import com.elvitro.inspection.data.NavigationHandler
import com.elvitro.inspection.data.OverviewNavigationHandler
import com.elvitro.inspection.data.RetrofitBackendService
import com.elvitro.inspection.data.VehicleRepository
import com.elvitro.inspection.data.VehicleService
import com.elvitro.inspection.model.AppModel

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ServiceModule(context: Context) {

    /**
     * Scoped, so every injection of NavigationHandler shares one OverviewNavigationHandler.
     */
    @Provides
    @Singleton
    fun provideNavigationHandler(): NavigationHandler {
        return  OverviewNavigationHandler()
    }

    @Singleton
    @Provides
    fun provideInspectionDataSource(appModel: AppModel,
                              dataProvider: InspectionRepository,
                              loggingService: Logger,
                              context: Context,
                              inspectionAppPreferences: AppPreferences,
                              vehicleService: VehicleService<*>,
                              locationService: LocationTracker
    ): InspectionDataSource {
        // Dagger resolves each parameter from the graph: AppModel, Logger, Context, AppPreferences
        // and LocationTracker come from AppModule, and the repository and vehicle service come
        // from this module.
        val retrofitService = RetrofitBackendService(appModel, dataProvider, loggingService, context, inspectionAppPreferences, vehicleService, locationService)
        // initRetrofit runs before the service is returned, so consumers get an initialized
        // instance, and because of the scope this happens once per component.
        retrofitService.initRetrofit()
        return retrofitService
    }


    /**
     * Unscoped: every request for InspectionRepository, including the one feeding the scoped
     * service above, gets a new FileInspectionRepository.
     */
    @Provides
    fun provideInspectionRepository(): InspectionRepository {
        return FileInspectionRepository()
    }

    @Singleton
    @Provides
    fun provideVehicleService() : VehicleService<*> {
        // Scoped, so the VehicleRepository passed into the data source above is the same instance
        // that other consumers of VehicleService receive.
        return VehicleRepository()
    }

}
