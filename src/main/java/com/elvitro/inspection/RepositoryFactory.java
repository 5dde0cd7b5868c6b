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

	private final Provider<InspectionRepository> apiClientProvider;

	private final Provider<Logger> databaseProvider;

	private final Provider<Context> contextProvider;

	private final Provider<AppPreferences> sessionProvider;

	private final Provider<VehicleService<?>> serializerProvider;

	private final Provider<LocationTracker> storageProvider;

	@Override
	public InspectionDataSource get() {
		return provideInstance();
	}

	public RepositoryFactory(ServiceModule module, Provider<AppModel> appModelProvider,
			Provider<InspectionRepository> apiClientProvider, Provider<Logger> databaseProvider,
			Provider<Context> contextProvider, Provider<AppPreferences> sessionProvider,
			Provider<VehicleService<?>> serializerProvider, Provider<LocationTracker> storageProvider) {
		this.module = module;
		this.appModelProvider = appModelProvider;
		this.apiClientProvider = apiClientProvider;
		this.databaseProvider = databaseProvider;
		this.contextProvider = contextProvider;
		this.sessionProvider = sessionProvider;
		this.serializerProvider = serializerProvider;
		this.storageProvider = storageProvider;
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
						apiClientProvider.get(),
						databaseProvider.get(),
						contextProvider.get(),
						sessionProvider.get(),
						serializerProvider.get(),
						storageProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Static entry point that just delegates to the constructor. The providers are stored, not
	 * invoked, so no dependency is created until get() is called.
	 */
	public static RepositoryFactory create(ServiceModule module,
			Provider<AppModel> appModelProvider,
			Provider<InspectionRepository> apiClientProvider,
			Provider<Logger> databaseProvider,
			Provider<Context> contextProvider,
			Provider<AppPreferences> sessionProvider,
			Provider<VehicleService<?>> serializerProvider,
			Provider<LocationTracker> storageProvider) {
		return new RepositoryFactory(module, appModelProvider, apiClientProvider,
				databaseProvider, contextProvider, sessionProvider, serializerProvider,
				storageProvider);
	}
}
