package com.elvitro.inspection.data

import com.elvitro.inspection.model.Agency
import com.elvitro.inspection.model.InspectionCombination

import java.io.IOException

/**
 * Sync, upload and template operations against the backend, plus clearing of local data.
 */
interface InspectionDataSource {
    suspend fun refreshData()
    /**
     * syncAgency and uploadAgency are the only members that declare IOException.
     */
    @Throws(IOException::class)
    suspend fun syncAgency(agency: Agency)
    suspend fun syncAll()
    @Throws(IOException::class)
    suspend fun uploadAgency(agency: Agency)
    suspend fun uploadAll()
    suspend fun cancelSync()
    suspend fun submitCombination(config: InspectionCombination, timingOnly: Boolean)
    suspend fun saveTemplate(name: String, content: String)
    suspend fun countPending()
    suspend fun fetchTemplate(templateName: String)
    fun resolveName(nameOnDevice: String?, isTemplate: Boolean): String?
    fun clearLocalData()
    suspend fun renameTemplate(oldName: String, newName: String)
    fun getServerUrl(): String
    fun getTemplateName(templateName: String): String?
}
