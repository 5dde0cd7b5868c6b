package com.elvitro.inspection;

import android.content.Context;

import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.InspectionRepository;
import com.elvitro.inspection.data.LocationTracker;
import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.data.VehicleService;
import com.elvitro.inspection.model.AppModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds an InspectionDataSource by handing seven dependencies to
 * ServiceModule.provideInspectionDataSource. Every get() asks each provider again and calls the module
 * again. Nothing here caches the result.
 */
public final class RepositoryFactory implements Factory<InspectionDataSource> {

	private final ServiceModule module;

	private final Provider<AppModel> appModelProvider;

	private final Provider<InspectionRepository> dataProviderProvider;

	private final Provider<Logger> loggingServiceProvider;

	private final Provider<Context> contextProvider;

	private final Provider<AppPreferences> inspectionAppPreferencesProvider;

	private final Provider<VehicleService<?>> vehicleServiceProvider;

	private final Provider<LocationTracker> locationServiceProvider;

	@Override
	public InspectionDataSource get() {
		return provideInstance();
	}

	public RepositoryFactory(ServiceModule module, Provider<AppModel> appModelProvider,
			Provider<InspectionRepository> dataProviderProvider, Provider<Logger> loggingServiceProvider,
			Provider<Context> contextProvider, Provider<AppPreferences> inspectionAppPreferencesProvider,
			Provider<VehicleService<?>> vehicleServiceProvider, Provider<LocationTracker> locationServiceProvider) {
		this.module = module;
		this.appModelProvider = appModelProvider;
		this.dataProviderProvider = dataProviderProvider;
		this.loggingServiceProvider = loggingServiceProvider;
		this.contextProvider = contextProvider;
		this.inspectionAppPreferencesProvider = inspectionAppPreferencesProvider;
		this.vehicleServiceProvider = vehicleServiceProvider;
		this.locationServiceProvider = locationServiceProvider;
	}

	/**
	 * Pulls all seven dependencies in a fixed order that matches the parameter order of
	 * provideInspectionDataSource. Swapping two providers of compatible types would pass the wrong
	 * object without any compile error. A null result from the module throws NullPointerException
	 * with the given message instead of being returned.
	 */
	public InspectionDataSource provideInstance() {
		return Preconditions.checkNotNull(
			module.provideInspectionDataSource(appModelProvider.get(),
						dataProviderProvider.get(),
						loggingServiceProvider.get(),
						contextProvider.get(),
						inspectionAppPreferencesProvider.get(),
						vehicleServiceProvider.get(),
						locationServiceProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Static entry point that just delegates to the constructor. The providers are stored, not
	 * invoked, so no dependency is created until get() is called.
	 */
	public static RepositoryFactory create(ServiceModule module,
			Provider<AppModel> appModelProvider,
			Provider<InspectionRepository> dataProviderProvider,
			Provider<Logger> loggingServiceProvider,
			Provider<Context> contextProvider,
			Provider<AppPreferences> inspectionAppPreferencesProvider,
			Provider<VehicleService<?>> vehicleServiceProvider,
			Provider<LocationTracker> locationServiceProvider) {
		return new RepositoryFactory(module, appModelProvider, dataProviderProvider,
				loggingServiceProvider, contextProvider, inspectionAppPreferencesProvider, vehicleServiceProvider,
				locationServiceProvider);
	}
}
