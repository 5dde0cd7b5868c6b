/*
 * Hands out the InspectionRepository built by ServiceModule.provideInspectionRepository. get()
 * delegates to provideInstance(), so every request calls the module again and nothing is cached.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.data.InspectionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientFactory implements Factory<InspectionRepository> {

	private final ServiceModule module;

	@Override
	public InspectionRepository get() {
		return provideInstance();
	}

	public ApiClientFactory(ServiceModule module) {
		this.module = module;
	}

	/**
	 * Fails fast with NullPointerException if provideInspectionRepository returns null, so callers never
	 * receive null.
	 */
	public InspectionRepository provideInstance() {
		return Preconditions.checkNotNull(module.provideInspectionRepository(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static ApiClientFactory create(ServiceModule module) {
		return new ApiClientFactory(module);
	}

	/**
	 * Makes the same null-checked call without a factory object, for callers that already hold a
	 * ServiceModule. A null result throws NullPointerException.
	 */
	public static InspectionRepository proxyProvideInspectionRepository(ServiceModule instance) {
		return Preconditions.checkNotNull(instance.provideInspectionRepository(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
