/*
 * Bundles the caller, fleet, login, driver, vehicle and template settings passed in for a session.
 */
package com.elvitro.inspection.model

data class TransicsUserData(
	val caller: String,
	val fleetId: Int,
	val environment: String,
	val deviceSerial: String,
	val truckName: String?,
	val trailerName: String?,
	val truckTemplateId: Long,
	val trailerTemplateId: Long,
	val login: String,
	val pw: String,
	val language: String,
	val allItemsMandatory: Int,
	val driverName: String,
	val driverId: Int,
	var meta: String) {

	/**
	 * Passes when either name is non-empty, e.g. truckName null with trailerName "T1"; fails when
	 * both are null or empty.
	 */
	fun isDataModelValid(): Boolean = (trailerName.isNullOrEmpty().not() || truckName.isNullOrEmpty().not() )
}
