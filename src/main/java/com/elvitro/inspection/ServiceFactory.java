/*
 * Supplies the NavigationHandler made by ServiceModule.provideNavigationHandler. create() wraps a
 * module, and each get() forwards to provideInstance(). The module passed at construction is the
 * only state and is consulted on every call.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.data.NavigationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory<NavigationHandler> {

	private final ServiceModule module;

	@Override
	public NavigationHandler get() {
		return provideInstance();
	}

	public ServiceFactory(ServiceModule module) {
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

	public static ServiceFactory create(ServiceModule module) {
		return new ServiceFactory(module);
	}
}
