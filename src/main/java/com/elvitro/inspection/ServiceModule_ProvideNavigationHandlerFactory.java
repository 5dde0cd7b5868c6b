package com.elvitro.inspection;

import com.elvitro.inspection.data.NavigationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideNavigationHandlerFactory implements Factory<NavigationHandler> {

	private final ServiceModule module;

	@Override
	public NavigationHandler get() {
		return provideInstance();
	}

	public ServiceModule_ProvideNavigationHandlerFactory(ServiceModule module) {
		this.module = module;
	}

	/**
	 * Each call invokes provideNavigationHandler again. A null result throws NullPointerException rather
	 * than being returned.
	 */
	public NavigationHandler provideInstance() {
		return Preconditions.checkNotNull(module.provideNavigationHandler(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static ServiceModule_ProvideNavigationHandlerFactory create(ServiceModule module) {
		return new ServiceModule_ProvideNavigationHandlerFactory(module);
	}
}
