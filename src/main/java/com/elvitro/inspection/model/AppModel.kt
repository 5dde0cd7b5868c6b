/*
 * Holds the in-memory application state: the user session, the inspection in progress, templates,
 * categories, archived inspections and backend info. Lookups search these lists linearly by id and
 * return null when a list is null or has no match. The init block asks the application component
 * to inject user, so that component must exist before an AppModel is created.
 */
package com.elvitro.inspection.model

import com.elvitro.inspection.BaseApplication
import java.util.UUID
import javax.inject.Inject

/**
 * All data for this application is stored here.
 */
data class AppModel(var userSession: UserSession? = null,
               var currentInspectionCombination: InspectionCombination? = null,
               var availableTemplates: MutableList<Template>? = null,
               var archivedInspectionCombinations: MutableList<InspectionCombination> = ArrayList(),
                    var categories: MutableList<Category>? = null,
                    var backendInfo: BackendInfo? = null) {

    enum class InspectionSortType { SORT_BY_DATE_ASC,  SORT_BY_DATE_DES }

    @Inject
    lateinit var user: User

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun createCurrentInspectionCombination(config: InspectionConfiguration?) {
        // A null config clears the current inspection rather than building one.
        currentInspectionCombination = if (config == null) null else InspectionCombination(config)
    }

    fun getAvailableTemplates(forScope: Template.Scope?): List<Template>? {
        return if(forScope == null) {
            availableTemplates
        } else {
            // Templates with no scope or with GENERAL scope match any requested scope, so a
            // request for scope X keeps X, GENERAL and unscoped templates. This branch returns a
            // new list, while a null scope returns the stored list itself.
            availableTemplates?.filter { it.scope == null || it.scope == forScope || it.scope == Template.Scope.GENERAL }?.toMutableList()
        }
    }

    fun getCategoryById(id: Int): Category? = categories?.find { id == it.id }

    fun getArchiveInspectionCombinationById(id: UUID?): InspectionCombination? = archivedInspectionCombinations.find{ id == it.id }

    fun getSortedArchivedInspections(sortType: InspectionSortType): MutableList<InspectionCombination> {
        return when(sortType) {
            // Entries without a completion date come first here and last in the descending branch,
            // because sortedBy orders null keys before non-null ones.
            AppModel.InspectionSortType.SORT_BY_DATE_ASC -> archivedInspectionCombinations.sortedBy { it.completionDate?.getTime() }
                .toMutableList()
            AppModel.InspectionSortType.SORT_BY_DATE_DES -> archivedInspectionCombinations.sortedByDescending { it.completionDate?.getTime() }
                .toMutableList()
        }
    }

    fun getTemplateForInspection(inspection: Inspection?): Template? {
        return if (inspection == null) null else {
            availableTemplates?.find {
                it.id == inspection.templateId
            }
        }
    }

    fun getTemplateNameById(id: Long): String? {
        return getTemplateById(id)?.name
    }

    fun getTemplateById(id: Long): Template? = availableTemplates?.find { it.id == id }

}
