/*
 * Serves the VehicleService<?> from ServiceModule.provideVehicleService through get(), which calls
 * the module again on each request. A null from the module throws NullPointerException with the
 * given message instead of being returned.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.data.VehicleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SerializerFactory implements Factory<VehicleService<?>> {

	private final ServiceModule module;

	@Override
	public VehicleService<?> get() {
		return provideInstance();
	}

	public SerializerFactory(ServiceModule module) {
		this.module = module;
	}

	public VehicleService<?> provideInstance() {
		return Preconditions.checkNotNull(module.provideVehicleService(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static SerializerFactory create(ServiceModule module) {
		return new SerializerFactory(module);
	}
}
