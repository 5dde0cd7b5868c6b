/*
 * Declares the backend operations the app relies on. Most are suspend functions called from
 * coroutines, while getImageUrl, uploadPendingInspections, getServerUrl and getSharedImageUrl are
 * plain calls.
 */
package com.elvitro.inspection.data

import com.elvitro.inspection.model.Agency
import com.elvitro.inspection.model.InspectionCombination

import java.io.IOException

/**
 * Login, registration, agencies, data refresh and inspection upload against the backend.
 */
interface InspectionDataSource {
    suspend fun loadBackendInfo()
    /**
     * confirmAgency and declineAgency are the only members that declare IOException.
     */
    @Throws(IOException::class)
    suspend fun confirmAgency(agency: Agency)
    suspend fun refreshCategories()
    @Throws(IOException::class)
    suspend fun declineAgency(agency: Agency)
    suspend fun logoutUser()
    suspend fun refreshVehicles()
    suspend fun submitCombination(combination: InspectionCombination, isArchived: Boolean)
    suspend fun loginUser(username: String, password: String)
    suspend fun refreshTemplates()
    suspend fun resetPassword(username: String)
    /**
     * sharedContainer chooses the shared image location instead of the regular one. Both the name
     * and the returned URL may be null.
     */
    fun getImageUrl(imageName: String?, sharedContainer: Boolean): String?
    fun uploadPendingInspections()
    suspend fun registerUser(username: String, password: String)
    fun getServerUrl(): String
    fun getSharedImageUrl(imageName: String): String?
}
